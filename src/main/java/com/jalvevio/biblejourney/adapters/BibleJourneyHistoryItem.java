/*
 * Holds one history entry's display data: the correct answer, the formatted reference and the
 * resolved verses. BibleJourneyHistoryAdapter fills it when building its items and reads it when
 * drawing a child row. Each field is null until it is set.
 */
package com.jalvevio.biblejourney.adapters;

import app.bible.model.Verse;

import java.util.List;

public class BibleJourneyHistoryItem {
    private String correctAnswer;
    private String reference;
    private List<Verse> verses;

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setVerses(List<Verse> verses) {
        this.verses = verses;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public List<Verse> getVerses() {
        return verses;
    }

    public String getReference() {
        return reference;
    }
}
