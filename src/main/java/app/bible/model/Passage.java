/*
 * Holds one passage's verses in insertion order and finds them by position, so verse id n is
 * expected at index n−1.
 */
package app.bible.model;

import java.util.ArrayList;
import java.util.List;

public class Passage {

    private int passageId;
    private int maxVerseId = Integer.MIN_VALUE;
    private int minVerseId = Integer.MAX_VALUE;

    private final List<Verse> verses = new ArrayList<>();

    public void addVerse(Verse verse) {
        int verseId = verse.getVerseId();
        this.verses.add(verse);
        this.updateMaxVerseId(verseId);
        this.updateMinVerseId(verseId);
    }

    private void updateMaxVerseId(int verseId) {
        if(this.maxVerseId < verseId) {
            this.maxVerseId = verseId;
        }
    }

    private void updateMinVerseId(int verseId) {
        if(this.minVerseId > verseId) {
            this.minVerseId = verseId;
        }
    }

    /**
     * Returns a new list on each call; changes to it do not reach this passage.
     */
    public List<Verse> getVerses() {
        return new ArrayList<>(this.verses);
    }

    public int getPassageId() {
        return this.passageId;
    }

    /**
     * Gives null for an id of 0 or less, or one past the end, which Bible.getVerse turns into an
     * exception.
     */
    public Verse getVerse(int verseId) {
        try {
            return this.verses.get(verseId - 1);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public void setPassageId(int passageId) {
        this.passageId = passageId;
    }
}
