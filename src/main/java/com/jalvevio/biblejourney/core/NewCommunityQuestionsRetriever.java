/*
 * Asks the server for community questions beyond the highest level stored on the device. On a
 * non-empty reply it inserts the new levels, hands the recounted level sizes to the sync manager
 * and calls publishProgress. onProgressUpdate shows a toast that says new community questions are
 * available. An empty reply changes nothing and shows no toast.
 */
package com.jalvevio.biblejourney.core;

import android.view.Gravity;
import android.widget.Toast;

import app.bible.util.UserSync;

import com.android.volley.VolleyError;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.rest.client.IRestCallback;
import com.jalvevio.biblejourney.rest.output.CommunityQuestionOutput;

import org.json.JSONObject;

/**
 * Polls the server for new community questions
 */
public class NewCommunityQuestionsRetriever extends GatedTask {
    public NewCommunityQuestionsRetriever(ApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public void runTask() {
        // Gives 0 when the CommunityQuestion table has no rows, so the first request sends level
        // 0.
        int maxSavedCommunityLevel = controller.getDatabase().getMaxCommunityLevel();

        IRestCallback callback = new IRestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                saveNewCommunityQuestions(result);
            }

            @Override
            public void onError(VolleyError error) {
                if (controller.isNetworkAvailable()) {
                    controller.getLogger().logAsyncTaskError("NewCommunityQuestionsRetriever", error);
                }
            }
        };
        controller.getRestClient().getCommunityQuestions(maxSavedCommunityLevel, callback);
    }

    /**
     * Parse the new community questions from the server, insert them into
     * the database and refresh the community level counts.
     */
    private void saveNewCommunityQuestions(JSONObject result) {
        CommunityQuestionOutput output = controller.getJsonMapper().fromJson(result, CommunityQuestionOutput.class);

        // Returning here also skips the recount and the toast.
        if (output.getLevels().isEmpty())
            return;

        // The insert must finish before the counts are read again, so that the new levels are
        // included in them.
        controller.getDatabase().insertCommunityQuestions(output.getLevels());

        UserSync syncManager = controller.getSyncManager();
        syncManager.setCommunityLevels(controller.getDatabase().getCommunityLevelCounts());
        syncManager.updateCommunityLevels();
        publishProgress();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Uses the application context and a long duration, and is placed at the top of the screen
        // with no offset.
        Toast toast = Toast.makeText(controller, controller.getString(R.string.community_questions_updated_snackbar), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
}
