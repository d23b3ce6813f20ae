/*
 * Asks the server for journey questions changed since the last stored time and writes them over
 * the matching rows of the Question table, including both compatibility flags. runTask reads the
 * stored time, taking 0 when there is none, and records the request time before sending. The
 * success callback updates the database and then stores that request time. Failures are logged
 * only while the network is available.
 */
package com.jalvevio.biblejourney.core;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.output.UpdatedQuestionsOutput;

import org.json.JSONObject;

/**
 * Polls the server for updated questions
 */
public class JourneyQuestionsUpdater extends GatedTask {

    public JourneyQuestionsUpdater(ApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public void runTask() {
        SharedPreferences prefs = controller.getPreferences();
        final long lastUpdatedTime = prefs.getLong("questions_last_updated_time", 0);
        // Taken before the request, so edits made on the server during the round trip are fetched
        // again next time.
        final long requestTime = System.currentTimeMillis();
        IRestCallback callback = new IRestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                saveJourneyQuestions(result, requestTime);
            }

            @Override
            public void onError(VolleyError error) {
                if (controller.isNetworkAvailable()) {
                    controller.getLogger().logAsyncTaskError("JourneyQuestionsUpdater", error);
                }
            }
        };
        controller.getRestClient().getQuestionsUpdatedSince(lastUpdatedTime, callback);
    }

    private void saveJourneyQuestions(JSONObject result, long requestTime) {
        UpdatedQuestionsOutput output = controller.getJsonMapper().fromJson(result, UpdatedQuestionsOutput.class);

        // With no changes the database is left untouched, yet the stored time below still moves
        // forward.
        if (!output.getQuestions().isEmpty())
            controller.getDatabase().updateQuestions(output.getQuestions());

        // The window moves to the time the request was sent, and only once the questions are
        // stored, so a failed parse or update asks for the same questions again.
        SharedPreferences.Editor editor = controller.getPreferences().edit();
        editor.putLong("questions_last_updated_time", requestTime);
        editor.apply();
    }
}
