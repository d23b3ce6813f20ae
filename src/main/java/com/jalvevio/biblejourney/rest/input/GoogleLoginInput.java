package com.jalvevio.biblejourney.rest.input;

public class GoogleLoginInput extends BaseUser {

    /**
     * The capitalised name is kept as it stands. Its setter assigns without this because the
     * parameter differs in case.
     */
    private String IdToken;
    private String userKey;

    public String getIdToken() {
        return IdToken;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setIdToken(String idToken) {
        IdToken = idToken;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
