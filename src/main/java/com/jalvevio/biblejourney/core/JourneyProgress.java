package com.jalvevio.biblejourney.core;

import app.bible.model.Bible;
import app.bible.model.BibleAddress;

/**
 * Selection runs book, passage, verse, end verse, with -1 meaning unset. select() fills the first
 * unset level and removeLast() clears the deepest set one.
 */
public class JourneyProgress {
    private final Bible bible;
    private int bookId = 1;
    private int passageId = -1;
    private int verseId = -1;
    private int endVerseId = -1;
    private boolean enabled = true;

    public JourneyProgress(Bible bible) {
        this.bible = bible;
    }

    public int getPassageId() {
        return passageId;
    }

    public BibleAddress toSelection() {
        return new BibleAddress(bible, bookId, passageId, verseId, endVerseId);
    }

    /**
     * For example, from the start (book 1 set) select(4) sets passage 4, select(10) sets verse 10,
     * and every later call overwrites the end verse.
     */
    public void select(int newId) {
        if (!hasBook()) {
            bookId = newId;
        } else if (!hasPassage()) {
            passageId = newId;
        } else if (!hasVerse()) {
            verseId = newId;
        } else {
            endVerseId = newId;
        }
    }

    public int getVerseId() {
        return verseId;
    }

    public int getEndVerseId() {
        return endVerseId;
    }

    public void setPassageId(int passageId) {
        this.passageId = passageId;
    }

    public boolean hasPassage() {
        return passageId != -1;
    }

    public boolean hasVerse() {
        return verseId != -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * bookId is kept; only the passage and verses are cleared.
     */
    public void clearSelection() {
        endVerseId = -1;
        verseId = -1;
        passageId = -1;
    }

    public void restoreFrom(BibleAddress selection) {
        bookId = selection.getSectionId();
        passageId = selection.getBookId();
        verseId = selection.getPassageId();
        endVerseId = selection.getVerseId();
    }

    public void setVerseId(int verseId) {
        this.verseId = verseId;
    }

    public void removeLast() {
        if (hasEndVerse()) {
            endVerseId = -1;
        } else if (hasVerse()) {
            verseId = -1;
        } else if (hasPassage()) {
            passageId = -1;
        } else {
            bookId = 1;
        }
    }

    public boolean hasEndVerse() {
        return endVerseId != -1;
    }

    public boolean hasBook() {
        return bookId != -1;
    }
}
