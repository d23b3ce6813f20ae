package com.jalvevio.biblejourney.rest.output;

/**
 * The body of a 400 answer: {"message": ...}.
 */
public class ErrorOutput extends BaseJsonOutput {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
