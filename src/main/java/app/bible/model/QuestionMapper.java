/*
 * Builds a Question from the cursor's current row by copying six named columns.
 */
package app.bible.model;

import android.database.Cursor;

public class QuestionMapper extends CursorMapper {

    /**
     * Reads only the current row; moving the cursor is left to the caller.
     */
    public Question map(Cursor cursor) {
        Question result = new Question();
        result.setId(this.getIntColumn(cursor, "ID"));
        result.setText(this.getStringColumn(cursor, "Text"));
        result.setCorrectAnswer(this.getStringColumn(cursor, "CorrectAnswer"));
        result.setAnswerBookId(this.getIntColumn(cursor, "AnswerBookID"));
        result.setAnswerPassageId(this.getIntColumn(cursor, "AnswerPassageID"));
        result.setAnswerVerseIds(this.getStringColumn(cursor, "AnswerVerseIDs"));
        return result;
    }
}
