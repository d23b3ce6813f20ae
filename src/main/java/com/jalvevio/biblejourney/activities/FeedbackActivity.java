/*
 * Runs a feedback form whose send button is enabled only while the message has non-whitespace
 * text. Sending posts the message, the optional email and the app user's id. Success finishes the
 * activity, while an error shows a connection message and keeps the form.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import app.binding.FeedbackBinding;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.input.CreateFeedbackInput;

import org.json.JSONObject;

public class FeedbackActivity extends InternetRequiredActivity
{
    private FeedbackBinding binding;

    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);
        binding = FeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();
        initializeLeftDrawer();
        watchMessageField();
    }

    private void watchMessageField()
    {
        binding.userInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                String trimmed = org.apache.commons.lang3.StringUtils.trim(s);
                // Whitespace-only text such as "   " trims to empty and disables sending.
                binding.sendButton.setEnabled(!trimmed.isEmpty());
            }
        });
    }

    public void sendFeedback(View view)
    {
        IRestCallback callback = new IRestCallback() {
            @Override
            public void onError(VolleyError error) {
                getUiHelper().showConnectionError();
            }

            @Override
            public void onSuccess(JSONObject response) {
                finish();
            }
        };

        CreateFeedbackInput request = buildFeedbackInput();
        getApplicationController().getRestClient().sendFeedback(this, request, callback);
    }

    private CreateFeedbackInput buildFeedbackInput(){
        Editable emailEditable = binding.emailField.getEditText().getText();
        // An empty email field gives "", not null; null is passed only when the field has no
        // Editable.
        String email = emailEditable == null ? null : emailEditable.toString();

        // The message text is sent untrimmed, even though the button check uses trimmed text.
        return new CreateFeedbackInput()
                .setEmail(email)
                .setText(binding.userInput.getEditText().getText().toString())
                .setUserId(getAppUser().getId());
    }
}
