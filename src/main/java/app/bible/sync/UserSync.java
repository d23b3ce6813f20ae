/*
 * Uploads the signed-in user's data through the REST client and merges the server's reply into the
 * sync manager. sync sends a request only when a user is present. The callback parses the reply
 * into a UserOutput, then either records just the new last-sync time or applies the whole server
 * copy. It reports progress to a SyncListener.
 */
package app.bible.sync;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.core.ApplicationController;
import com.jalvevio.biblejourney.rest.client.ErrorResponseHandler;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.output.UserOutput;

import org.json.JSONObject;

public class UserSync {

  /**
   * onStart fires only once a successful reply arrives, not when the request is sent. If the user
   * is gone by then, the method returns after onStart without calling onSyncComplete or onFailure.
   */
  private IRestCallback createCallback(final ApplicationController controller, final SyncListener listener) {
    return new IRestCallback() {

      @Override
      public void onSuccess(JSONObject response) {
        listener.onStart();
        ErrorResponseHandler handler = new ErrorResponseHandler();
        UserOutput output = handler.fromJson(response, UserOutput.class);
        if (!controller.getSyncManager().hasUser()) {
          return;
        }
        // An updated reply means the server accepted the local data, so only the sync time is
        // stored and saved. Otherwise the server's copy replaces the local user through
        // applyUserOutput.
        if (output.isUpdated()) {
          controller.getSyncManager().getProfile().setLastSync(output.getLastSync());
          controller.getSyncManager().saveUser();
        } else {
          controller.getSyncManager().applyUserOutput(output);
        }
        listener.onSyncComplete();
      }

      @Override
      public void onError(VolleyError error) {
        listener.onFailure();
      }
    };
  }

  /**
   * No-op listener for callers that don't need to react to sync progress.
   */
  public static SyncListener emptyListener() {
    return new SyncListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSyncComplete() {

        }

        @Override
        public void onFailure() {

        }
    };
  }

  public interface SyncListener {

      void onStart();

      void onSyncComplete();

      void onFailure();
  }

  /**
   * With no user in the sync manager, nothing is sent and the listener never hears back.
   */
  public void sync(ApplicationController controller, SyncListener listener) {
    if (controller.getSyncManager().hasUser()) {
      controller.getRestClient().updateUser(controller.getSyncManager(), createCallback(controller, listener));
    }
  }
}
