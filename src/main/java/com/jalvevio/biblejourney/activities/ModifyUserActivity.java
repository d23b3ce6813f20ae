/*
 * Lets the user change the user name of the profile held by the sync manager. The field starts
 * with the current name, and the submit button is enabled while the trimmed text is non-empty.
 * onModifyUser sends the trimmed name and the user key to updateUsername for the user's id. On
 * success the in-memory user and the "username" preference are updated and the screen closes. A
 * 400 reply marks the name as taken.
 */
package com.jalvevio.biblejourney.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import app.bible.model.User;
import app.binding.ModifyUserBinding;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.input.UpdateUsernameInput;

import org.json.JSONObject;

public class ModifyUserActivity extends ReliappActivity {
  private User user;
  private ModifyUserBinding binding;

  /**
   * On a 400 the submit button is also disabled, and it is enabled again only when the text
   * watcher sees a new non-empty edit. Any other failure, or a null response, clears the field
   * error and shows the connection error.
   */
  private void handleModifyError(NetworkResponse response) {
    if (response != null && response.statusCode == 400) {
      binding.usernameField.setError(getString(R.string.create_account_username_already_taken_warning));
      binding.submitButton.setEnabled(false);
    } else {
      binding.usernameField.setError(null);
      getUiHelper().showConnectionError();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ModifyUserBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());
    setUpToolbar();
    initializeLeftDrawer();

    user = getApplicationController().getSyncManager().getProfile();
    binding.usernameField.getEditText().setText(user.getUsername());

    // Attached after the field is prefilled, so setting the current name does not fire it. A
    // whitespace-only name keeps the button disabled.
    binding.usernameField.getEditText().addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(String s) {
        binding.submitButton.setEnabled(s.trim().length() > 0);
      }
    });
  }

  public void onModifyUser(View view) {
    IRestCallback callback =
        new IRestCallback() {

          @Override
          public void onError(VolleyError error) {
            handleModifyError(error.networkResponse);
          }

          @Override
          public void onSuccess(JSONObject response) {
            // Reads and trims the field again when the reply arrives, the same way the request
            // value was built.
            user.setUsername(
                binding.usernameField.getEditText().getText().toString().trim());

            // The preference uses apply, so the write is queued in the background while finish
            // closes the screen right away.
            SharedPreferences.Editor editor = getReliappPreferences().edit();
            editor.putString("username", user.getUsername());
            editor.apply();
            finish();
          }
        };

    UpdateUsernameInput input = new UpdateUsernameInput();
    input.setUserKey(user.getUserKey());
    input.setUsername(binding.usernameField.getEditText().getText().toString().trim());

    getApplicationController()
        .getRestClient()
        .updateUsername(this, user.getId(), input, callback);
  }
}
