/*
 * Parameters of a get-user request: an id for the path and a user key sent as the user_key query
 * parameter. Either can stay null.
 */
package com.jalvevio.biblejourney.rest.input;

public class GetUserQueryParam {

    /**
     * Fills the {id} placeholder of the path.
     */
    @PathParam("id")
    private Integer id;

    @QueryParam("user_key")
    private String userKey;

    public Integer getId() {
        return id;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
