/*
 * Implements the app's REST calls on one Volley request queue created from the application
 * controller. Each public method builds a URL under the base address, wraps the IRestCallback in
 * Volley listeners, assembles the request with RequestBuilder and queues it. Calls given an
 * activity also get progress handling and a pending success message; calls without one report only
 * to the callback. HTTPS connections get a hostname verifier that also accepts one fixed
 * certificate name for the app server, while a few local addresses are passed through untouched,
 * and some calls fill query and path parameters from annotated fields read by reflection.
 */
package com.jalvevio.biblejourney.rest.client;

import app.bible.util.UserSync;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.core.ApplicationController;
import com.jalvevio.biblejourney.rest.input.CreateFeedbackInput;
import com.jalvevio.biblejourney.rest.input.CreateUserInput;
import com.jalvevio.biblejourney.rest.input.GetUserQueryParam;
import com.jalvevio.biblejourney.rest.input.GoogleLoginInput;
import com.jalvevio.biblejourney.rest.input.LoginUserInput;
import com.jalvevio.biblejourney.rest.input.NewCommunityQuestionInput;
import com.jalvevio.biblejourney.rest.input.PasswordResetInput;
import com.jalvevio.biblejourney.rest.input.PathParam;
import com.jalvevio.biblejourney.rest.input.QueryParam;
import com.jalvevio.biblejourney.rest.input.SendPasswordResetEmailInput;
import com.jalvevio.biblejourney.rest.input.UpdateUserInput;
import com.jalvevio.biblejourney.rest.input.UpdateUsernameInput;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class RestClientImpl implements RestService {
    private static final String TAG = RestClientImpl.class.getSimpleName();
    /**
     * The server address; the system property "biblejourney.server" points runs and tests at a
     * local server.
     */
    private static final String BASE_URL = System.getProperty("biblejourney.server", "https://appmaker.example/bible-journey/v1");
    /**
     * A single queue is shared by all calls; Volley runs requests on its own threads and delivers
     * listener callbacks on the main thread.
     */
    private final RequestQueue requestQueue;

    public RestClientImpl(final ApplicationController controller) {
        HurlStack hurlStack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // Local addresses here are plain HTTP, so they skip the HTTPS cast below.
                if(isLocalUrl(url)) return super.createConnection(url);
                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) super.createConnection(url);
                    // The verifier is set on this connection only, so other HTTPS connections in
                    // the app keep the default check.
                    connection.setHostnameVerifier(createHostnameVerifier());
                } catch (Exception ignored) {
                }
                return connection;
            }
        };
        this.requestQueue = Volley.newRequestQueue(controller, hurlStack);
    }

    /**
     * Matches by prefix on the whole URL string. Only plain-HTTP URLs whose host starts with a
     * listed local-network, loopback or emulator-host prefix count; an HTTPS URL or a named host
     * never matches.
     */
    private boolean isLocalUrl(URL url) {
        String str = url.toString();
        return str.startsWith("http://192.168")
                || str.startsWith("http://127.0.0.1")
                || str.startsWith("http://10.0.2.2")
                || str.startsWith("http://10.0.0");
    }

    private UserSync getSyncManager(ReliappActivity a) {
        return a.getApplicationController().getSyncManager();
    }

    /**
     * The fallback applies only when the requested host is the server name, compared
     * case-insensitively. Any other host must pass the default check on its own.
     */
    private HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // accept the session if its certificate is valid for the requested host,
                // or if the requested host is the app server and it presents the hosting certificate
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                if (hv.verify(s, sslSession)) return true;
                return "appmaker.example".equalsIgnoreCase(s) && hv.verify("webfaction.com", sslSession);
            }
        };
    }

    /**
     * Replaces every "{id}" occurrence; for example, ".../users/{id}/details" with 42 gives
     * ".../users/42/details".
     */
    private String replaceIdPlaceholder(String original, int userId) {
        return original.replace("{id}", String.valueOf(userId));
    }

    /**
     * Walks the fields of input and all its superclasses. Each QueryParam field is appended as
     * name=value, the first after '?' and the rest after '&'. Each PathParam field replaces its
     * "{name}" placeholder in the URL built so far. Values are appended as text without URL
     * encoding, and a null QueryParam value becomes "null". For example, ".../users/{id}" with
     * PathParam "id" = 7 and QueryParam "q" = "x" gives ".../users/7?q=x".
     */
    private String appendQueryParams(String initialUrl, Object input) {
        StringBuilder result = new StringBuilder(initialUrl);

        boolean started = false;

        for(Field field : getAllFields(input)) {
            try {
                // This lets private fields be read. Fields with neither annotation are read and
                // then ignored.
                field.setAccessible(true);

                Object o = field.get(input);

                QueryParam queryParam = field.getAnnotation(QueryParam.class);
                if(queryParam != null) {

                    // Parameter order follows getAllFields: subclass fields come first, each class
                    // in reflection order, which Java does not promise to match declaration order.
                    if(!started) {
                        result.append("?");
                        started = true;
                    } else {
                        result.append("&");
                    }

                    result.append(queryParam.value());

                    result.append("=");
                    result.append(o);
                    continue;
                }

                PathParam pathParam = field.getAnnotation(PathParam.class);
                if(pathParam != null) {
                    // The PathParam value must be non-null because toString is called on it. The
                    // replacement runs on the whole URL, so it still finds the placeholder after
                    // query parameters were appended.
                    String path = result.toString().replace("{" + pathParam.value() + "}", o.toString());
                    result = new StringBuilder(path);
                }
            } catch (IllegalAccessException e) {
            }
        }

        return result.toString();
    }

    private List<Field> getAllFields(Object o) {
        List<Field> result = new ArrayList<>();
        // Climbs until getSuperclass returns null, collecting the declared fields, private ones
        // included, of every level.
        for(Class<?> cls = o.getClass() ; cls != null; cls = cls.getSuperclass()) {
            Field[] fields = cls.getDeclaredFields();
            result.addAll(Arrays.asList(fields));
        }
        return result;
    }

    /**
     * Adapts the callback to Volley's listener types; each request gets fresh listener objects.
     */
    private Response.Listener<JSONObject> createSuccessListener(final IRestCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
    }

    private Response.ErrorListener createErrorListener(final IRestCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
    }

    /**
     * GET helper for calls with no activity. The builder gets no activity, so no progress bar or
     * message is used and the callback alone handles success and errors.
     */
    private void executeGet(String path, IRestCallback callback) {
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);

        Request request = new RequestBuilder()
                .setMethodCode(Request.Method.GET)
                .setUrl(path)
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();

        requestQueue.add(request);
    }

    /**
     * Shows progress on the activity, stores a null pending message on success and passes the
     * parsed reply to the callback.
     */
    @Override
    public void login(ReliappActivity a, String username, String password, IRestCallback callback) {
        LoginUserInput input = new LoginUserInput();
        input.setUsername(username);
        input.setPassword(password);

        Response.Listener<JSONObject> successListener = createSuccessListener(callback);

        Response.ErrorListener errorListener = createErrorListener(callback);

        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setUrl(BASE_URL + "/users/login")
                .setSnackbarMessage(null)
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setBody(input)
                .build();

        requestQueue.add(request);
    }

    /**
     * The sync manager builds the body from the credentials and key. On success, the
     * account-created text becomes the pending message.
     */
    public void createUser(final ReliappActivity a,
                           String username,
                           String passwordPlainText,
                           String email,
                           String userKey,
                           IRestCallback callback) {
        CreateUserInput createUserInput = getSyncManager(a).createUserInput(
                username, passwordPlainText, email, userKey
        );
        final Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        final Response.ErrorListener errorListener = createErrorListener(callback);

        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setUrl(BASE_URL + "/users")
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setSnackbarMessage(a.getResources().getString(
                        R.string.create_account_successfully_created_msg))
                .setBody(createUserInput)
                .build();

        requestQueue.add(request);
    }

    /**
     * Parsing is off, so the callback's onSuccess receives null instead of the server's reply; the
     * thank-you text becomes the pending message.
     */
    @Override
    public void postCommunityQuestion(final ReliappActivity a,
                                      NewCommunityQuestionInput newCommunityQuestion,
                                      IRestCallback callback) {
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setUrl(BASE_URL + "/questions/community")
                .setBody(newCommunityQuestion)
                .setShowProgress(true)
                .setSnackbarMessage(a.getString(R.string.suggest_thank_you_snackbar))
                .setParseEnabled(false)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();

        requestQueue.add(request);
    }

    /**
     * Has no activity, so there is no progress or message; for example, level 2 gives
     * ".../questions/community?level=2".
     */
    @Override
    public void getCommunityQuestions(int level, IRestCallback callback) {
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        String url = String.format(
                BASE_URL + "/questions/community?level=%d",
                level);
        Request request = new RequestBuilder()
                .setMethodCode(Request.Method.GET)
                .setUrl(url)
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * Relies on appendQueryParams to fill "{id}" and add query parameters from whichever
     * GetUserQueryParam fields carry the annotations.
     */
    @Override
    public void getUserJourneyStats(final int userId,
                                   final String userKey,
                                   final IRestCallback callback) {
        final Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        final Response.ErrorListener errorListener = createErrorListener(callback);

        GetUserQueryParam queryParams = new GetUserQueryParam();
        queryParams.setId(userId);
        queryParams.setUserKey(userKey);

        String path = BASE_URL + "/users/{id}/stats/journey";
        String requestPath = appendQueryParams(path, queryParams);

        Request request = new RequestBuilder()
                .setMethodCode(Request.Method.GET)
                .setUrl(requestPath)
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * Uses the activity for progress and a confirmation message. The reply is not parsed, so
     * onSuccess gets null.
     */
    @Override
    public void sendPasswordResetEmail(final ReliappActivity a,
                                       final String email,
                                       final IRestCallback callback) {
        Response.ErrorListener errorListener = createErrorListener(callback);
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setBody(new SendPasswordResetEmailInput().setEmail(email))
                .setUrl(BASE_URL + "/users/password-reset-email")
                .setShowProgress(true)
                .setSnackbarMessage(a.getResources().getString(
                        R.string.send_password_reset_email_snackbar))
                .setParseEnabled(false)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * lastUpdate is written as a plain decimal number; for example, 1700 gives
     * ".../questions?lastUpdate=1700".
     */
    @Override
    public void getQuestionsUpdatedSince(long lastUpdate, IRestCallback callback) {
        String url = String.format(
                BASE_URL + "/questions?lastUpdate=%d",
                lastUpdate);
        executeGet(url, callback);
    }

    /**
     * Same pattern as the reset email: progress, a success message and an unparsed reply, so
     * onSuccess gets null.
     */
    @Override
    public void resetPassword(final ReliappActivity a,
                              final PasswordResetInput input,
                              final IRestCallback callback) {
        Response.ErrorListener errorListener = createErrorListener(callback);
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setBody(input)
                .setUrl(BASE_URL + "/users/password-reset")
                .setShowProgress(true)
                .setSnackbarMessage(a.getResources().getString(
                        R.string.password_reset_success_snackbar))
                .setParseEnabled(false)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * Touches no UI, and the callback gets the parsed reply. Both the body and the user id come
     * from the sync manager, whose profile must be present for getId.
     */
    public void updateUser(final UserSync syncManager, final IRestCallback callback) {
        UpdateUserInput input = syncManager.createUpdateInput();
        String url = replaceIdPlaceholder(
                BASE_URL + "/users/{id}",
                syncManager.getProfile().getId());

        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);

        Request request = new RequestBuilder()
                .setMethodCode(Request.Method.PUT)
                .setUrl(url)
                .setBody(input)
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * The id argument, not the body, selects the user in the URL. On success the saved message is
     * stored, and the reply is not parsed.
     */
    @Override
    public void updateUsername(final ReliappActivity a,
                               final int id,
                               UpdateUsernameInput input,
                               final IRestCallback callback) {
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        String url = replaceIdPlaceholder(
                BASE_URL + "/users/{id}/details", id);
        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.PUT)
                .setUrl(url)
                .setBody(input)
                .setShowProgress(true)
                .setParseEnabled(false)
                .setSnackbarMessage(a.getString(R.string.saved_snackbar_message))
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * Shows progress and stores the thank-you message; onSuccess receives null because parsing is
     * off.
     */
    @Override
    public void sendFeedback(final ReliappActivity a,
                             final CreateFeedbackInput feedback,
                             IRestCallback callback) {
        Response.Listener<JSONObject> successListener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setUrl(BASE_URL + "/feedback")
                .setBody(feedback)
                .setShowProgress(true)
                .setSnackbarMessage(a.getResources().getString(R.string.feedback_thank_you_message))
                .setParseEnabled(false)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();
        requestQueue.add(request);
    }

    /**
     * Goes through executeGet, so no UI is involved; for example, 1700 gives
     * ".../questions/community/updated?lastUpdate=1700".
     */
    @Override
    public void getCommunityQuestionsUpdatedSince(long lastUpdate, IRestCallback callback) {
        String format =
                BASE_URL + "/questions/community/updated?lastUpdate=%d";
        String url = String.format(format, lastUpdate);
        executeGet(url, callback);
    }

    /**
     * Works like login: progress on the activity, a null pending message and a parsed reply. The
     * sync manager builds the body from the ID token and user key.
     */
    public void googleLogin(final ReliappActivity a,
                            final String idToken,
                            final String userKey,
                            final IRestCallback callback) {
        GoogleLoginInput googleLoginInput = getSyncManager(a).createGoogleLoginInput(
                idToken,
                userKey
        );

        Response.Listener<JSONObject> successListener = createSuccessListener(callback);

        Response.ErrorListener errorListener = createErrorListener(callback);

        Request request = new RequestBuilder(a)
                .setMethodCode(Request.Method.POST)
                .setUrl(BASE_URL + "/users/google")
                .setBody(googleLoginInput)
                .setSnackbarMessage(null)
                .setParseEnabled(true)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build();

        requestQueue.add(request);
    }

}
