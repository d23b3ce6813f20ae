/*
 * Runs the login screen, with two ways to sign in: a user name and password sent through the REST
 * client's login call, or a Google account whose ID token goes to googleLogin together with the
 * app user's key. The Google path runs button click, then googleSignInHelper.startSignIn, then
 * onActivityResult, which hands any returned account to signInWithGoogle. Both paths turn the JSON
 * reply into a UserOutput and end in handleLoginSuccess, which applies it to the sync manager,
 * stores a snackbar message and opens ProfileActivity. Text watchers keep the login button enabled
 * only while both fields hold acceptable input. onStart signs out of Google when the launching
 * intent carries the "signOutGoogle" extra, which ProfileActivity sets on sign-out.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.binding.LoginBinding;
import app.bible.util.GoogleSignInHelper;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.output.UserOutput;

import org.json.JSONObject;

public class LoginActivity extends InternetRequiredActivity {

  private static final String TAG = LoginActivity.class.getSimpleName();
  private GoogleSignInHelper googleSignInHelper;

  private LoginBinding binding;

  /**
   * Runs on every edit to either field, so any stale invalid-credentials text is hidden as soon as
   * the user types. The button is enabled only when the user name has at least one character and
   * the password at least six, counted on the raw text.
   */
  private void updateSubmitButtonState() {
    binding.invalidCredentialsText.setVisibility(View.GONE);
    binding.loginButton.setEnabled(
        binding.userCredentials.usernameField.getEditText().length()
            > 0 && binding.userCredentials.passwordField.getEditText().length() >= 6);
  }

  private void fadeInViews() {
    getUiHelper().startAnimation(binding.forgotPasswordText, R.anim.anim_alpha);
    getUiHelper().startAnimation(binding.createAccountText, R.anim.anim_alpha);
  }

  private void setupTextWatchers() {
    binding.userCredentials.usernameField.getEditText()
        .addTextChangedListener(
            new SimpleTextWatcher() {
              @Override
              public void onTextChanged(String s) {
                updateSubmitButtonState();
              }
            });
    EditText passwordEditText = binding.userCredentials.passwordField.getEditText();
    passwordEditText.addTextChangedListener(
        new SimpleTextWatcher() {
          @Override
          public void onTextChanged(String s) {
            // Clears the too-short error once the trimmed password reaches six characters. Shorter
            // input keeps any error set when focus was lost, but never adds one while typing.
            if (s.trim().length() >= 6) {
              binding.userCredentials.passwordField.setError(null);
            }
            updateSubmitButtonState();
          }
        });
    // Checks the length only when focus leaves, so the warning doesn't appear on every keystroke.
    passwordEditText.setOnFocusChangeListener(
        (v, hasFocus) -> validatePasswordOnFocusLost(passwordEditText, v, hasFocus));
  }

  /**
   * Any failure of the Google login request, whatever its status, shows the generic connection
   * error and not the invalid-credentials text.
   */
  private void signInWithGoogle(GoogleSignInAccount account) {
    String idToken = account.getIdToken();

    IRestCallback callback =
        new IRestCallback() {
          @Override
          public void onError(VolleyError error) {
            getUiHelper().showConnectionError();
          }

          @Override
          public void onSuccess(JSONObject response) {
            UserOutput output =
                getApplicationController().getJsonMapper().fromJson(response, UserOutput.class);
            handleLoginSuccess(output, true);
          }
        };

    getApplicationController()
        .getRestClient()
        .googleLogin(this, idToken, getAppUser().getUserKey(), callback);
  }

  private void setupGoogleSignInButton() {
    SignInButton signInButton = binding.signInButton;
    signInButton.setSize(SignInButton.SIZE_STANDARD);

    // Set click listener
    signInButton.setOnClickListener(this::onGoogleSignInClick);
  }

  /**
   * Sets the error only on focus loss and only when the trimmed text is under six characters.
   * Gaining focus never clears it; the text watcher does that.
   */
  private void validatePasswordOnFocusLost(EditText editText, View view, boolean hasFocus) {
    if (!hasFocus) {
      if (editText.getText().toString().trim().length() < 6) {
        binding.userCredentials.passwordField.setError(
            getString(R.string.create_account_password_too_short_warning));
      }
    }
  }

  private void onGoogleSignInClick(View view) {
    googleSignInHelper.startSignIn();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The helper is asked on every activity result and the request code is passed through. Only a
    // non-null account goes on to the server login.
    GoogleSignInAccount account = googleSignInHelper.onActivityResult(requestCode, data);
    if (account != null) {
      signInWithGoogle(account);
    }
  }

  /**
   * A 400 reply means the server rejected the credentials, so the inline text is shown. Any other
   * status, or a null response when no reply arrived, hides that text and shows the connection
   * error.
   */
  private void handleLoginError(NetworkResponse response) {
    if (response != null && response.statusCode == 400) {
      binding.invalidCredentialsText.setVisibility(View.VISIBLE);
    } else {
      binding.invalidCredentialsText.setVisibility(View.GONE);
      getUiHelper().showConnectionError();
    }
  }

  private void handleLoginSuccess(UserOutput output, boolean isGoogleSignIn) {
    getApplicationController().getSyncManager().applyUserOutput(output);
    String message;
    // When the output is flagged as updated, the first-time Google message is used and stored quiz
    // state is kept. Otherwise every saved quiz state and the in-memory QuizSession are wiped
    // before the success message is built.
    if (output.isUpdated()) {
      message = String.format(getString(R.string.login_google_first_time_snackbar), output.getUsername());
    } else {
      new QuizStateCleaner(getReliappPreferences()).clearAllQuizStates();
      QuizSession.reset();
      message = String.format(getString(R.string.login_success_snackbar), output.getUsername());
    }
    trackLogin(isGoogleSignIn);
    // The message is stored on the application controller, not shown here, because this activity
    // is about to be replaced by ProfileActivity.
    getApplicationController().setPendingMessage(message);
    startActivity(new Intent(this, ProfileActivity.class));
  }

  private boolean shouldSignOutOfGoogle() {
    return getIntent().getBooleanExtra("signOutGoogle", false);
  }

  private void trackLogin(boolean isGoogleSignIn) {
    if (isGoogleSignIn)  {
      getTracker().logGoogleLogin();
    } else {
      getTracker().logRegularLogin();
    }
  }

  /**
   * Called when the user clicks on the 'Login' button. Hides the login error text view, sends a
   * request to log in, and starts the profile activity with the retrieved user profile info.
   */
  public void loginUser(View view) {
    // Hides the previous error before a new attempt, so a stale message doesn't stay on screen
    // while the request is pending.
    findViewById(R.id.login_invalid_credentials_text).setVisibility(View.GONE);

    IRestCallback callback =
        new IRestCallback() {

          @Override
          public void onError(VolleyError error) {
            handleLoginError(error.networkResponse);
          }

          @Override
          public void onSuccess(JSONObject response) {
            UserOutput output =
                getApplicationController().getJsonMapper().fromJson(response, UserOutput.class);
            handleLoginSuccess(output, false);
          }
        };
    // Sends the field text exactly as typed, untrimmed, unlike the length checks in the password
    // watcher.
    getApplicationController()
        .getRestClient()
        .login(
            this,
            binding.userCredentials.usernameField.getEditText().getText().toString(),
            binding.userCredentials.passwordField.getEditText().getText().toString(),
            callback);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = LoginBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());
    setUpToolbar();
    // The helper is built before the button listener is attached and before onStart, both of which
    // use it.
    googleSignInHelper = new GoogleSignInHelper(this);
    setupTextWatchers();
    fadeInViews();
    initializeLeftDrawer();
    setupGoogleSignInButton();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reads the launching intent's extra on each start. It defaults to false, so a plain launch
    // leaves the Google session alone.
    if (shouldSignOutOfGoogle()) {
      googleSignInHelper.signOut();
    }
  }

  public void redirectToCreateAccount(View view) {
    startActivity(new Intent(this, CreateAccountActivity.class));
  }


  public void redirectToSendPasswordResetEmail(View view) {
    startActivity(new Intent(this, SendPasswordResetEmailActivity.class));
  }
}
