/*
 * Runs the account creation form with username, email and password fields. Each change
 * re-evaluates the submit button, which is enabled only when username and email are non-empty and
 * the password has at least 6 characters. Submitting posts the raw field texts together with the
 * current profile's user key. On success the returned user data is applied to the sync manager and
 * the profile screen opens. On failure ErrorResponseHandler shows the error in the form's error
 * text.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.binding.CreateAccountBinding;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.rest.client.ErrorResponseHandler;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.output.UserOutput;

import org.json.JSONObject;

public class CreateAccountActivity extends InternetRequiredActivity
{
    private CreateAccountBinding binding;

    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);
        binding = CreateAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();

        setupValidation();
    }

    public void createUser(View view){

        IRestCallback callback = new IRestCallback() {
            @Override
            public void onError(VolleyError error) {
                handleError(error.networkResponse);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The JSON reply is mapped to UserOutput before it is applied to the local
                // profile.
                UserOutput result = getApplicationController().getJsonMapper().fromJson(response, UserOutput.class);
                onUserCreated(result);
            }
        };

        getApplicationController().getRestClient().createUser(this,
            binding.userCredentials.usernameField.getEditText().getText().toString(),
            binding.userCredentials.passwordField.getEditText().getText().toString(),
            binding.emailField.getEditText().getText().toString(),
            getApplicationController().getSyncManager().getProfile().getUserKey(), callback);
    }

    private void setupValidation() {

        binding.userCredentials.usernameField.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                updateSubmitState();
            }
        }); 
        
        binding.emailField.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                updateSubmitState();
            }
        });

        EditText passwordEditText = binding.userCredentials.passwordField.getEditText();
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                // The short-password error is only cleared while typing; it is set when the field
                // loses focus.
                if (s.length() >= 6)
                    binding.userCredentials.passwordField.setError(null);

                updateSubmitState();
            }
        });
        // Focus loss is the only point where the too-short error appears, so it is not shown while
        // the user is still typing.
        passwordEditText.setOnFocusChangeListener((view, hasFocus) -> onPasswordFocusChanged(passwordEditText, view, hasFocus) );
    }

    private void onPasswordFocusChanged(EditText passwordEditText, View view, boolean hasFocus) {
        if (!hasFocus) {
            int passwordLength = passwordEditText.length();
            if (passwordLength < 6) {
                binding.userCredentials.passwordField.setError(getString(R.string.create_account_password_too_short_warning));
            }
        }
    }

    private void handleError(NetworkResponse err) {
        new ErrorResponseHandler().showError(err, binding.errorText, getUiHelper());
    }

    private void onUserCreated(UserOutput response) {
        // Applying the returned user data comes before the profile screen starts, so that screen
        // reads the new account; this activity is not finished here.
        getApplicationController().getSyncManager().applyUserOutput(response);
        Intent nextActivity = new Intent(this, ProfileActivity.class);
        startActivity(nextActivity);
    }

    private void updateSubmitState() {
        // Any edit hides the previous server error.
        binding.errorText.setVisibility(View.GONE);
        // Example: username "a", email "b" and password "abcde" keep submit disabled; "abcdef"
        // enables it.
        boolean isUsernameEmpty = binding.userCredentials.usernameField.getEditText().length() == 0;
        boolean isEmailEmpty = binding.emailField.getEditText().length() == 0;
        boolean isPasswordTooShort = binding.userCredentials.passwordField.getEditText().length() < 6;
        binding.submitButton.setEnabled(!isUsernameEmpty && !isEmailEmpty && !isPasswordTooShort);
    }
}
