/*
 * Reads one verse row and hands it to Bible.addVerse with its book id, book name and passage id,
 * which creates the book and passage the first time they appear.
 */
package app.bible.model;

import android.database.Cursor;

public class VerseMapper extends CursorMapper {

    /**
     * The book name counts only on the first row of a book; later rows reuse the stored name.
     */
    public void map(Bible bible, Cursor cursor) {
        Verse verse = new Verse();
        verse.setVerseId(this.getIntColumn(cursor, "VerseID"));
        verse.setText(this.getStringColumn(cursor, "Verse"));
        bible.addVerse(
                this.getIntColumn(cursor, "BookID"),
                this.getStringColumn(cursor, "BookName"),
                this.getIntColumn(cursor, "PassageID"),
                verse);
    }
}
