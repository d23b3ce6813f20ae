/*
 * Holds one result row, filled by QuizResultAdapter: the chosen option, the correct option, a
 * short formatted reference and the resolved verses. The correct option is set only when the user
 * missed. A null correctAnswer is meaningful: it makes the child view hide the correct-answer
 * label and text.
 */
package com.jalvevio.biblejourney.adapters;

import app.bible.model.Verse;

import java.util.List;

public class QuizResultItem {
    private String userAnswer;
    private String correctAnswer;
    private String referenceShort;
    private List<Verse> verses;

    public List<Verse> getVerses() {
        return verses;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getReferenceShort() {
        return referenceShort;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setReferenceShort(String referenceShort) {
        this.referenceShort = referenceShort;
    }

    public void setVerses(List<Verse> verses) {
        this.verses = verses;
    }
}
