/*
 * Names a location by four ids (section, book, passage, verse) tied to one Bible, which resolves
 * its text and reference name. parse reads the colon form that toString writes, using -1 for
 * absent or non-numeric parts, and Bible's shift methods copy and adjust these ids. Equality and
 * hashing cover the ids plus the Bible; ordering goes from section down to verse.
 */
package app.bible.model;

import app.bible.util.AddressUtils;

import java.util.ArrayList;
import java.util.List;

public class BibleAddress implements Comparable<BibleAddress>, Displayable {

    /**
     * equals compares this field with Bible.equals, which Bible does not override, so two
     * addresses are equal only when they share the same Bible object.
     */
    private final Bible bible;
    private int sectionId;
    private int bookId;
    private int passageId;
    private int verseId;

    public BibleAddress(Bible bible, int sectionId, int bookId, int passageId, int verseId) {
        this.bible = bible;
        this.setAddress(sectionId, bookId, passageId, verseId);
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setPassageId(int passageId) {
        this.passageId = passageId;
    }

    public void setVerseId(int verseId) {
        this.verseId = verseId;
    }

    /**
     * The order matches the List constructor, which reads indexes 0 to 3.
     */
    public ArrayList<Integer> toList() {
        ArrayList<Integer> result = new ArrayList<>();
        result.add(this.sectionId);
        result.add(this.bookId);
        result.add(this.passageId);
        result.add(this.verseId);
        return result;
    }

    /**
     * Null or colon-free input gives -1 for every id. Otherwise the first four parts are read and
     * any extras are ignored; a colon with fewer than four parts throws
     * ArrayIndexOutOfBoundsException. Example: "0:5:x:2" gives section 0, book 5, passage -1,
     * verse 2.
     */
    public static BibleAddress parse(Bible bible, String bibleAddress) {
        int[] addressParts = {-1, -1, -1, -1};
        if (bibleAddress != null && bibleAddress.contains(":")) {
            String[] stringParts = bibleAddress.split(":");
            for (int i = 0; i < 4; i++) {
                addressParts[i] = parseIntOrDefault(stringParts[i]);
            }
        }
        return new BibleAddress(bible, addressParts[0], addressParts[1], addressParts[2], addressParts[3]);
    }

    private static int parseIntOrDefault(String str) {
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException ignored) {}
        return result;
    }

    /**
     * Copies the ids of another address but binds them to the given Bible.
     */
    public BibleAddress(Bible bible, BibleAddress bibleAddress) {
        this(bible, bibleAddress.getSectionId(), bibleAddress.getBookId(), bibleAddress.getPassageId(), bibleAddress.getVerseId());
    }

    public BibleAddress(Bible bible, List<Integer> address) {
        this(bible, address.get(0), address.get(1), address.get(2), address.get(3));
    }

    /**
     * Bible.getVerse throws IllegalArgumentException when any level is missing, so this needs a
     * complete address.
     */
    @Override
    public String display() {
        String referenceName = this.getReferenceName();
        Verse verse = this.bible.getVerse(this.bookId, this.passageId, this.verseId);
        if (verse != null) {
            return referenceName + " " + verse.getText();
        }
        return referenceName;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BibleAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BibleAddress)) return false;
        final BibleAddress other = (BibleAddress) o;
        if (!other.canEqual(this)) return false;
        if (this.getSectionId() != other.getSectionId()) return false;
        if (this.getBookId() != other.getBookId()) return false;
        if (this.getPassageId() != other.getPassageId()) return false;
        if (this.getVerseId() != other.getVerseId()) return false;
        final Object this$bible = this.getBible();
        final Object other$bible = other.getBible();
        if (this$bible == null ? other$bible != null : !this$bible.equals(other$bible)) return false;
        return true;
    }

    /**
     * Uses the same fields as equals; changing an id through a setter changes the hash, which
     * matters while the address is a map key.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getSectionId();
        result = result * PRIME + this.getBookId();
        result = result * PRIME + this.getPassageId();
        result = result * PRIME + this.getVerseId();
        final Object $bible = this.getBible();
        result = result * PRIME + ($bible == null ? 43 : $bible.hashCode());
        return result;
    }

    @Override
    public int compareTo(BibleAddress bibleAddress) {
        int result = AddressUtils.compareValues(this.getSectionId(), bibleAddress.getSectionId());
        if (result == 0) {
            result = AddressUtils.compareValues(this.getBookId(), bibleAddress.getBookId());
            if (result == 0) {
                result = AddressUtils.compareValues(this.getPassageId(), bibleAddress.getPassageId());
                if (result == 0) {
                    result = AddressUtils.compareValues(this.getVerseId(), bibleAddress.getVerseId());
                }
            }
        }
        return result;
    }

    // setters/getters
    public Bible getBible() {
        return this.bible;
    }

    public int getBookId() {
        return this.bookId;
    }

    public int getPassageId() {
        return this.passageId;
    }

    public String getReferenceName() {
        return AddressUtils.formatReference(this.bible, this);
    }

	public int getVerseId() {
        return this.verseId;
    }

    @Override
    public String toString() {
        return this.sectionId + ":" + this.bookId + ":" + passageId + ":" + verseId;
    }

    public int getSectionId() {
        return sectionId;
    }

	public void setAddress(int sectionId, int bookId, int passageId, int verseId) {
		this.sectionId = sectionId;
		this.bookId = bookId;
		this.passageId = passageId;
		this.verseId = verseId;
	}
}
