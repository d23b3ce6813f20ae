/*
 * Data holder for one question row as read by QuestionMapper: its id, its text, the correct answer
 * and where the answer is found, with book and passage as ids and the verses kept as text. It is
 * Serializable, and every field is a String or an int.
 */
package app.bible.model;

import java.io.Serializable;

public class Question implements Serializable {

    private String text;
    private int answerBookId;
    private int answerPassageId;
    private String answerVerseIds;
    private int questionId;
    private String correctAnswer;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public int getAnswerBookId() {
        return answerBookId;
    }

    public int getAnswerPassageId() {
        return answerPassageId;
    }

    public String getAnswerVerseIds() {
        return answerVerseIds;
    }

    /**
     * Exposes questionId under the name id, as setId does.
     */
    public int getId() {
        return questionId;
    }

    public String getText() {
        return text;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setAnswerBookId(int answerBookId) {
        this.answerBookId = answerBookId;
    }

    public void setAnswerPassageId(int answerPassageId) {
        this.answerPassageId = answerPassageId;
    }

    public void setAnswerVerseIds(String answerVerseIds) {
        this.answerVerseIds = answerVerseIds;
    }

    public void setId(int questionId) {
        this.questionId = questionId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
