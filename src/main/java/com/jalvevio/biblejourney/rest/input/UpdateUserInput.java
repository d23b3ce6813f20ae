/*
 * Extends BaseUser with a user key and a nullable lastSync value, so an update request carries
 * both of these and all BaseUser fields.
 */
package com.jalvevio.biblejourney.rest.input;

public class UpdateUserInput extends BaseUser {

    private Long lastSync;
    private String userKey;

    public Long getLastSync() {
        return lastSync;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setLastSync(Long lastSync) {
        this.lastSync = lastSync;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
