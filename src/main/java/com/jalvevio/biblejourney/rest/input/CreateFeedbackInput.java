/*
 * Carries a feedback submission: an email, text, and optional question and user ids. Its setters
 * return the same object, so calls can be chained.
 */
package com.jalvevio.biblejourney.rest.input;

public class CreateFeedbackInput {

    private String email;
    /**
     * Boxed Integer, so an absent id stays null instead of defaulting to 0.
     */
    private Integer questionId;
    private String text;
    private Integer userId;

    public String getEmail() {
        return email;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getText() {
        return text;
    }

    public Integer getUserId() {
        return userId;
    }

    public CreateFeedbackInput setEmail(String email) {
        this.email = email;
        return this;
    }

    public CreateFeedbackInput setQuestionId(Integer questionId) {
        this.questionId = questionId;
        return this;
    }

    public CreateFeedbackInput setText(String text) {
        this.text = text;
        return this;
    }

    public CreateFeedbackInput setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
