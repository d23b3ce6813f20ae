/*
 * Lets a user set a new password with a reset token. Both fields are watched so the send button is
 * enabled only with a non-empty token and a password of at least 6 characters, and any edit hides
 * the previous server error. A too-short password gets a field error when the field loses focus,
 * cleared once it reaches 6 characters. resetPassword posts token and password, and the callback
 * opens the login screen on success or shows the server's error.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.binding.PasswordResetBinding;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.rest.client.ErrorResponseHandler;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.input.PasswordResetInput;

import org.json.JSONObject;

public class ResetPasswordActivity extends InternetRequiredActivity {

	private PasswordResetBinding binding;

	private void setupListeners() {
		binding.tokenField.getEditText().addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(String text) {
				updateResetButton();
			}});

		final EditText passwordEdit = binding.passwordField.getEditText();
		passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(String text) {
				if (text.length() >= 6){
					binding.passwordField.setError(null);
				}
				updateResetButton();
			}});
		// The length warning appears only on focus loss, not while the user is typing.
		passwordEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(passwordEdit, v, hasFocus));
	}

	private IRestCallback createResetCallback() {
		return new IRestCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
			}

			@Override
			public void onError(VolleyError error) {
				showResetError(error.networkResponse);
			}};
	}

	private void onPasswordFocusChanged(EditText passwordEdit, View v, boolean hasFocus) {
		if (!hasFocus) {
			if (passwordEdit.length() < 6){
				binding.passwordField.setError(getString(R.string.create_account_password_too_short_warning));
			}
		}
	}

	private void showResetError(NetworkResponse resp) {
		new ErrorResponseHandler().showError(resp, binding.errorText, getUiHelper());
		// The button is re-enabled only when the handler displayed the error text inline;
		// otherwise it stays disabled until the next edit recalculates it.
		binding.sendButton.setEnabled(binding.errorText.getVisibility() == View.VISIBLE);
	}

	private void updateResetButton() {
		// Any edit hides the last server error before the button state is recalculated.
		binding.errorText.setVisibility(View.GONE);
		// For example a token "a" with a 5-character password leaves it disabled; a sixth
		// character enables it.
		binding.sendButton.setEnabled(binding.tokenField.getEditText().length() > 0 && binding.passwordField.getEditText().length() >= 6);
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		binding = PasswordResetBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setUpToolbar();

		setupListeners();
	}

	public void resetPassword(View view) {
		getApplicationController().getRestClient()
				.resetPassword(this, new PasswordResetInput()
						.setToken(binding.tokenField.getEditText().getText().toString())
						.setPassword(binding.passwordField.getEditText().getText().toString()),
						createResetCallback());
	}

}
