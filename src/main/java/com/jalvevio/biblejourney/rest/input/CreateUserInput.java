/*
 * Request body for account creation, holding username, password, email and user key as plain
 * strings beside what BaseUser adds. Setters store values as given, and nothing here validates
 * them.
 */
package com.jalvevio.biblejourney.rest.input;

/**
 * A new account with the local progress, which comes from BaseUser.
 */
public class CreateUserInput extends BaseUser {

    private String username;
    private String password;
    private String email;
    private String userKey;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
