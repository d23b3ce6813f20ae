/*
 * Turns a failed network response into user feedback. Only a 400 response whose body parses as an
 * error object has its message shown in the given text view. Anything else, including a missing
 * response, falls back to the UI's generic connection error. Parsing uses Gson set for lower-case,
 * underscore-separated field names.
 */
package com.jalvevio.biblejourney.rest.client;

import android.view.View;
import android.widget.TextView;

import app.bible.util.ActivityUi;

import com.android.volley.NetworkResponse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvevio.biblejourney.rest.output.BaseJsonOutput;
import com.jalvevio.biblejourney.rest.output.ErrorOutput;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseHandler {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping()
            .create();

    public void showError(NetworkResponse response, TextView errorTextView, ActivityUi ui) {
        if (response == null || response.statusCode != 400) {
            ui.showConnectionError();
        } else {
            ErrorOutput errorOutput = parseError(response);
            // the body could not be read as an error message
            if (errorOutput == null) {
                ui.showConnectionError();
                return;
            }
            String message = errorOutput.getMessage();
            errorTextView.setText(message);
            errorTextView.setVisibility(View.VISIBLE);
        }
    }

    public ErrorOutput parseError(NetworkResponse error) {
        ErrorOutput result = null;

        // With no body there is nothing to parse, so the caller gets null and shows the connection
        // error.
        if(error.data == null) return result;

        try {
            // The bytes are decoded with the platform default charset. A body that is not a JSON
            // object throws here and leaves result null.
            JSONObject json = new JSONObject(new String(error.data));
            result = fromJson(json, ErrorOutput.class);
        } catch(JSONException e) {
        }

        return result;
    }

    public <T extends BaseJsonOutput> T fromJson(JSONObject jsonObject, Class<T> cls) {
        // The org.json object is turned back into text so that Gson can map it onto the target
        // class.
        return GSON.fromJson(jsonObject.toString(), cls);
    }
}
