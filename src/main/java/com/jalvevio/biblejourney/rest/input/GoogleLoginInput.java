/*
 * Adds a token and a user key to the BaseUser fields, so a single login request can also carry
 * every BaseUser value.
 */
package com.jalvevio.biblejourney.rest.input;

public class GoogleLoginInput extends BaseUser {

    private String idToken;
    private String userKey;

    public String getIdToken() {
        return idToken;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
