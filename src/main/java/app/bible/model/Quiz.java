/*
 * Multiple-choice state for one question: the options, which index is correct, the index the
 * player picked, and where the answer appears in the Bible. QuizMapper fills it from a database
 * row, and isCorrect compares the pick with the correct index.
 */
package app.bible.model;

import java.util.List;

public class Quiz {

    private int questionId;
    private String text;
    private List<String> options;
    private int correctIndex;
    private int answerBookId;
    private int answerPassageId;
    private String answerVerseIds;

    /**
     * Stays -1 until an option is selected, so isCorrect remains false while the correct index
     * lies in 0 to 3, as QuizMapper sets it.
     */
    private int selectedIndex;

    public Quiz() {
        this.selectedIndex = -1;
    }

    public int getAnswerBookId() {
        return this.answerBookId;
    }

    public int getAnswerPassageId() {
        return this.answerPassageId;
    }

    public String getAnswerVerseIds() {
        return this.answerVerseIds;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getOptions() {
        return this.options;
    }

    public int getCorrectIndex() {
        return this.correctIndex;
    }

    public int getQuestionId() {
        return this.questionId;
    }

    public String getText() {
        return this.text;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isCorrect() {
        return this.selectedIndex == this.correctIndex;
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

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setCorrectIndex(int correctIndex) {
        this.correctIndex = correctIndex;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
