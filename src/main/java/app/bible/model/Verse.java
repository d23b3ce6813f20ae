/*
 * One verse's id and text. display strips <i> and </i> markers from the text, while toString keeps
 * them and puts the id first.
 */
package app.bible.model;

public class Verse implements Displayable {

    private String text;
    private int verseId;

    public String getText() {
        return this.text;
    }

    public int getVerseId() {
        return verseId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVerseId(int verseId) {
        this.verseId = verseId;
    }

    @Override
    public String display() {
        // replaceAll takes regexes, but these patterns have no special characters and so match
        // literally.
        return this.text.replaceAll("<i>", "").replaceAll("</i>", "");
    }

    @Override
    public String toString() {
        return verseId + ": " + text;
    }
}
