/*
 * Callback pair through which REST calls report a parsed JSON body or a Volley error.
 */
package com.jalvevio.biblejourney.rest.client;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IRestCallback {
    void onSuccess(JSONObject response);
    void onError(VolleyError error);
}
