/*
 * Shows the user's journey statistics in a grid, with the value column chosen from the "statsView"
 * argument. onCreateView sets the header and starts an asynchronous REST request using the synced
 * profile's id and key. A successful response is parsed into JourneyStatsOutput and shown through
 * an adapter together with that column. The activity's progress bar stays visible while the
 * request is in flight.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.BibleJourneyStatsPageBinding;
import app.bible.model.User;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.adapters.JourneyStatsAdapter;
import com.jalvevio.biblejourney.adapters.StatsColumn;
import com.jalvevio.biblejourney.adapters.StatsColumnFactory;
import com.jalvevio.biblejourney.adapters.JourneyStatsPagerAdapter;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.client.ErrorResponseHandler;
import com.jalvevio.biblejourney.rest.output.JourneyStatsOutput;

import org.json.JSONObject;

public class JourneyStatsFragment extends Fragment {

  private ReliappActivity activity;
  private StatsColumn column;
  private BibleJourneyStatsPageBinding binding;

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    binding = BibleJourneyStatsPageBinding.inflate(inflater, container, /* attachToRoot= */ false);
    activity = (ReliappActivity) getActivity();
    // With no arguments the column falls back to BY_COINS; otherwise the "statsView" int is mapped
    // through fromValue.
    column = StatsColumnFactory.create(
      JourneyStatsPagerAdapter.StatsType.fromValue(
        getArguments() == null
          ? JourneyStatsPagerAdapter.StatsType.BY_COINS.getValue()
          : getArguments().getInt("statsView")
      )
    );
    binding.valueHeader.setText(column.getTitle(activity));
    loadStats();
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the binding lets onSuccess detect that the view is gone.
    binding = null;
  }

  private void loadStats() {
    // The progress bar is shown before the request is sent and hidden in both callbacks, whatever
    // the outcome.
    showProgress();
    IRestCallback callback = new IRestCallback() {
      @Override
      public void onError(VolleyError error) {
        hideProgress();
        activity.getUiHelper().showConnectionError();
      }

      @Override
      public void onSuccess(JSONObject response) {
        hideProgress();
        // The screen may have been left while the request was in flight.
        if (binding == null) {
          return;
        }
        // The JSON response is converted with ErrorResponseHandler before the adapter is built.
        JourneyStatsOutput output = new ErrorResponseHandler()
          .fromJson(response, JourneyStatsOutput.class);
        showStats(output);
      }
    };
    // The request is keyed by the id and user key of the profile held by the sync manager.
    User user = activity.getApplicationController().getSyncManager().getProfile();
    activity
      .getApplicationController()
      .getRestClient()
      .getUserJourneyStats(user.getId(), user.getUserKey(), callback);
  }

  private void showStats(JourneyStatsOutput output) {
    JourneyStatsAdapter adapter = new JourneyStatsAdapter(
      activity,
      output,
      column
    );
    binding.statsGrid.setAdapter(adapter);
  }

  private void showProgress() {
    setProgressVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    setProgressVisibility(View.GONE);
  }

  private void setProgressVisibility(int visibility) {
    // The activity may have no progress bar, so visibility changes are skipped in that case.
    if (activity.getProgressBar() != null) {
      activity.getProgressBar().setVisibility(visibility);
    }
  }
}
