/*
 * Pairs a BibleAddress with free text. display puts the address's reference name before the text,
 * and notes sort in address order through BibleAddress.compareTo.
 */
package app.bible.model;

public class Note implements Comparable<Note>, Displayable {

    private BibleAddress address;
    private String text;

    public Note(BibleAddress address, String text) {
        this.address = address;
        this.text = text;
    }

    @Override
    public String display() {
        return this.address.getReferenceName() + " " + this.text;
    }

    @Override
    public int compareTo(Note note) {
        return this.getAddress().compareTo(note.getAddress());
    }

    public BibleAddress getAddress() {
        return this.address;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        // Prints the address in its colon-separated id form rather than as its reference name.
        return "Note{" +
                "bibleAddress=" + this.address +
                ", text=" + this.text +
                '}';
    }
}
