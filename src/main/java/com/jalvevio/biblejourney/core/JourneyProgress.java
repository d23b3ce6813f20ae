package com.jalvevio.biblejourney.core;

import app.bible.model.Bible;
import app.bible.model.BibleAddress;

/**
 * Selection runs section, book, passage, verse, with -1 meaning unset. select() fills the first
 * unset level and removeLast() clears the deepest set one.
 */
public class JourneyProgress {
    private final Bible bible;
    private int sectionId = 1;
    private int bookId = -1;
    private int passageId = -1;
    private int verseId = -1;
    private boolean enabled = true;

    public JourneyProgress(Bible bible) {
        this.bible = bible;
    }

    public int getBookId() {
        return bookId;
    }

    public BibleAddress toSelection() {
        return new BibleAddress(bible, sectionId, bookId, passageId, verseId);
    }

    /**
     * For example, from the start (section 1 set) select(4) sets book 4, select(10) sets passage
     * 10, and every later call overwrites the verse.
     */
    public void select(int newId) {
        if (!hasSection()) {
            sectionId = newId;
        } else if (!hasBook()) {
            bookId = newId;
        } else if (!hasPassage()) {
            passageId = newId;
        } else {
            verseId = newId;
        }
    }

    public int getPassageId() {
        return passageId;
    }

    public int getVerseId() {
        return verseId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public boolean hasBook() {
        return bookId != -1;
    }

    public boolean hasPassage() {
        return passageId != -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * sectionId is kept; only the book, passage and verse are cleared.
     */
    public void clearSelection() {
        verseId = -1;
        passageId = -1;
        bookId = -1;
    }

    public void restoreFrom(BibleAddress selection) {
        sectionId = selection.getSectionId();
        bookId = selection.getBookId();
        passageId = selection.getPassageId();
        verseId = selection.getVerseId();
    }

    public void setPassageId(int passageId) {
        this.passageId = passageId;
    }

    public void removeLast() {
        if (hasVerse()) {
            verseId = -1;
        } else if (hasPassage()) {
            passageId = -1;
        } else if (hasBook()) {
            bookId = -1;
        } else {
            sectionId = 1;
        }
    }

    public boolean hasVerse() {
        return verseId != -1;
    }

    public boolean hasSection() {
        return sectionId != -1;
    }
}
