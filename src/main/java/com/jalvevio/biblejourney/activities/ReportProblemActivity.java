/*
 * Sends a problem report about one question as feedback. The submit button is enabled only while
 * the text is not blank; a click disables it and shows a processing label, and the REST callback
 * either closes the screen on success or restores the button and shows a connection error.
 */
package com.jalvevio.biblejourney.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import app.binding.ReportProblemBinding;
import app.bible.util.AddressUtils;
import app.bible.util.SimpleTextWatcher;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.input.CreateFeedbackInput;

import org.json.JSONObject;

public class ReportProblemActivity extends ReliappActivity {

    private ReportProblemBinding binding;
    private int questionId;

    private void setupFeedbackWatcher() {
        binding.reportProblemInput.getEditText().addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(String text) {
                // Blank text, such as only spaces, keeps the button disabled.
                binding.submitButton.setEnabled(!AddressUtils.isBlank(text));
            }});
    }

    private IRestCallback createSubmitCallback() {
        return new IRestCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                finish();
            }
            @Override
            public void onError(VolleyError error) {
                binding.submitButton.setEnabled(true);
                binding.submitButton.setText(getString(R.string.submit_button));

                getUiHelper().showConnectionError();
            }};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ReportProblemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // -1 when the opening intent carried no question id; the value is sent unchanged.
        questionId = getIntent().getIntExtra("questionId", -1);

        setupFeedbackWatcher();
    }

    public void onSubmitClick(View view) {
        // Disabling first keeps repeated taps from sending duplicate reports while the request is
        // pending.
        binding.submitButton.setEnabled(false);
        binding.submitButton.setText(getString(R.string.processing_message));

        CreateFeedbackInput input = new CreateFeedbackInput();
        input.setText(binding.reportProblemInput.getEditText().getText().toString());
        // Requires a loaded profile; the user id comes from the sync manager.
        input.setUserId(getApplicationController().getSyncManager().getProfile().getId());
        input.setQuestionId(questionId);

        getApplicationController().getRestClient().sendFeedback(this, input, createSubmitCallback());
    }

}
