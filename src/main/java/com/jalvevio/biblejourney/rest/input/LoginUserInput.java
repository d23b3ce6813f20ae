/*
 * Request body for a login: username and password, plain strings set and read through accessors
 * without checks.
 */
package com.jalvevio.biblejourney.rest.input;

public class LoginUserInput {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
