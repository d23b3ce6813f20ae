/*
 * Assembles a Volley JSON request from fluent settings. When built with an activity, it wraps the
 * listeners so the activity's progress bar and the pending snackbar message are handled around the
 * caller's own callbacks. The body is serialized with Gson into a JSON object, the headers mark it
 * as JSON, and response parsing can be switched off. The timeout is five seconds, with Volley's
 * default retry count and backoff.
 */
package com.jalvevio.biblejourney.rest.client;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping()
            .create();

    private static final String TAG = RequestBuilder.class.getSimpleName();

    private final ReliappActivity activity;

    private Integer methodCode;
    private String url;
    private Response.Listener<JSONObject> successListener;
    private Response.ErrorListener errorListener;
    private String snackbarMessage;
    /**
     * When false, the response body is not read and the success listener receives null.
     */
    private boolean parseEnabled;
    private Object body;
    private boolean showProgress;

    public RequestBuilder() {
        this(null);
    }

    /**
     * With an activity, progress display defaults to on and the snackbar message to a default
     * string. Without one, progress stays off and the message stays null. Parsing defaults to on
     * either way.
     */
    public RequestBuilder(ReliappActivity activity) {
        this.activity = activity;

        if(activity!=null) {
            snackbarMessage = activity.getString(R.string.default_snackbar_message);
            showProgress = true;
        }
        parseEnabled = true;
    }

    public RequestBuilder setMethodCode(int methodCode) {
        this.methodCode = methodCode;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setBody(Object o) {
        this.body = o;
        return this;
    }

    public RequestBuilder setSuccessListener(Response.Listener<JSONObject> successListener) {
        this.successListener = successListener;
        return this;
    }

    public RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public RequestBuilder setSnackbarMessage(String snackbarMessage) {
        this.snackbarMessage = snackbarMessage;
        return this;
    }

    public RequestBuilder setParseEnabled(boolean parseEnabled) {
        this.parseEnabled = parseEnabled;
        return this;
    }

    public RequestBuilder setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public Request build() {
        if(methodCode==null || url==null)
            throw new IllegalArgumentException("Method and path must be specified");

        // Precondition: showing progress needs an activity, since the progress bar is shown on it.
        if(showProgress) {
            activity.showProgressBar();
        }

        // The caller's listener is captured before the field is overwritten, so the wrapper calls
        // the original and not itself.
        final Response.Listener<JSONObject> givenSuccessListener = successListener;
        // Without an activity the default handlers have nothing to act on, so a missing listener
        // stays missing, which Volley skips.
        if(givenSuccessListener == null && activity != null) {
            // With no caller listener, success only stores the pending message and hides progress.
            this.successListener = response -> handleSuccess(response);
        } else if(activity!=null){
            this.successListener = response -> deliverSuccess(givenSuccessListener, response);
        }

        final Response.ErrorListener givenErrorListener = errorListener;
        if(givenErrorListener == null && activity != null) {
            this.errorListener = error -> handleError(error);
        } else if(activity!=null){
            this.errorListener = error -> deliverError(givenErrorListener, error);
        }

        // A null body sends no JSON payload. Gson output that is not an object, such as a
        // serialized list or string, makes the JSONObject constructor throw.
        JSONObject jsonObject = null;
        if(body!=null) {
            try {
                String jsonString = RequestBuilder.GSON.toJson(body);
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                throw new IllegalArgumentException("The body must serialize to a JSON object", e);
            }
        }

        Request request = new JsonObjectRequest(methodCode,
                url,
                jsonObject,
                successListener,
                errorListener
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Response.success(null, null) hands null to the success listener without touching
                // the body and with no cache entry, so an empty or non-object reply causes no
                // parse error.
                return parseEnabled ?
                        super.parseNetworkResponse(response) : Response.success(null, null);
            }
        };

        // The initial timeout is 5000 ms; Volley's default retry count and backoff multiplier
        // govern any retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        return request;
    }

    private void handleSuccess(JSONObject response) {
        // Stores the message as pending on the application controller instead of showing it here.
        activity.getApplicationController().setPendingMessage(snackbarMessage);
        hideProgressIfShown();
    }

    /**
     * Progress is hidden and the message stored before the caller's listener runs.
     */
    private void deliverSuccess(Response.Listener<JSONObject> delegate, JSONObject response) {
        activity.getApplicationController().setPendingMessage(snackbarMessage);
        hideProgressIfShown();
        delegate.onResponse(response);
    }

    private void hideProgressIfShown() {
        if(showProgress) activity.hideProgressBar();
    }

    /**
     * The error path never sets the pending message; it only hides progress and hands the error
     * on.
     */
    private void deliverError(Response.ErrorListener delegate, VolleyError error) {
        hideProgressIfShown();
        delegate.onErrorResponse(error);
    }

    private void handleError(VolleyError error) {
        hideProgressIfShown();
        showErrorMessage(error);
    }

    /**
     * The error details are not used, so every failure shows the same connection error.
     */
    private void showErrorMessage(VolleyError error) {
        activity.getUiHelper().showConnectionError();
    }

}
