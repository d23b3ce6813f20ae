/*
 * Asks the server for community questions changed since the last stored time and applies them as
 * updates to existing rows. runTask reads the stored time, taking 0 when there is none, and
 * records the request time before sending. The success callback parses the reply, updates the
 * database and then stores that request time as the new start of the window. Failures are logged
 * only while the network is available.
 */
package com.jalvevio.biblejourney.core;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.output.UpdatedCommunityQuestionsOutput;

import org.json.JSONObject;

/**
 * Polls the server for updated community questions
 */
public class CommunityQuestionsUpdater extends GatedTask {

    public CommunityQuestionsUpdater(ApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public void runTask() {
        SharedPreferences prefs = controller.getPreferences();
        final long lastUpdatedTime = prefs.getLong("community_questions_last_updated_time", 0);
        // Captured before the request is sent, so changes made on the server while the reply is in
        // flight fall into the next window and are not skipped.
        final long requestTime = System.currentTimeMillis();
        IRestCallback callback = new IRestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                saveCommunityQuestions(result, requestTime);
            }

            @Override
            public void onError(VolleyError error) {
                // Errors while offline are expected and are not logged.
                if (controller.isNetworkAvailable()) {
                    controller.getLogger().logAsyncTaskError("CommunityQuestionsUpdater", error);
                }
            }
        };
        controller.getRestClient().getCommunityQuestionsUpdatedSince(lastUpdatedTime, callback);
    }

    private void saveCommunityQuestions(JSONObject result, long requestTime) {
        UpdatedCommunityQuestionsOutput output = controller.getJsonMapper().fromJson(result, UpdatedCommunityQuestionsOutput.class);

        // An empty list skips the database, but the stored time still advances below.
        if (!output.getQuestions().isEmpty()) {
            controller.getDatabase().updateCommunityQuestions(output.getQuestions());
        }

        // The window moves to the time the request was sent, and only once the questions are
        // stored, so a failed parse or update asks for the same questions again.
        SharedPreferences.Editor editor = controller.getPreferences().edit();
        editor.putLong("community_questions_last_updated_time", requestTime);
        editor.apply();
    }
}
