/*
 * Request body for renaming a user: the new username and the user key, plain strings with
 * accessors and no checks.
 */
package com.jalvevio.biblejourney.rest.input;

public class UpdateUsernameInput {

    private String username;
    private String userKey;

    public String getUsername() {
        return username;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
