/*
 * Requests a password reset email for the typed address; the button is enabled only while the
 * email field is non-empty. Success opens the screen for entering the token and new password, and
 * failure shows the server error through ErrorResponseHandler.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.SendPasswordResetEmailBinding;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.rest.client.ErrorResponseHandler;
import com.jalvevio.biblejourney.rest.client.IRestCallback;

import org.json.JSONObject;

public class SendPasswordResetEmailActivity extends InternetRequiredActivity {

	private SendPasswordResetEmailBinding binding;

	private void setupEmailWatcher() {
		binding.emailText.getEditText().addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(String text) {
				// Only emptiness is checked here.
				binding.sendResetButton.setEnabled(binding.emailText.getEditText().length() > 0);
			}});
	}

	private IRestCallback createSendCallback() {
		return new IRestCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				startActivity(new Intent(SendPasswordResetEmailActivity.this, ResetPasswordActivity.class));
			}

			@Override
			public void onError(VolleyError error) {
				showSendError(error.networkResponse);
			}};
	}

	private void showSendError(NetworkResponse resp) {
		new ErrorResponseHandler().showError(resp, binding.resetErrorText, getUiHelper());
		// Stays enabled only when the error text was shown inline; otherwise it is disabled until
		// the email changes.
		binding.sendResetButton.setEnabled(binding.resetErrorText.getVisibility() == View.VISIBLE);
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		binding = SendPasswordResetEmailBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setUpToolbar();

		setupEmailWatcher();
	}

	public void sendPasswordResetEmail(View view) {
		getApplicationController().getRestClient().sendPasswordResetEmail(this, binding.emailText.getEditText().getText().toString(), createSendCallback());
	}

}
