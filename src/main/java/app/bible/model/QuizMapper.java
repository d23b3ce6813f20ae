/*
 * Turns a cursor row into a Quiz, placing the correct answer at a random position among the three
 * wrong ones.
 */
package app.bible.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizMapper extends CursorMapper {

    public Quiz map(Cursor cursor, Random random) {
        Quiz result = new Quiz();
        result.setQuestionId(this.getIntColumn(cursor, "ID"));
        result.setText(this.getStringColumn(cursor, "Text"));
        List<String> options = new ArrayList<>(3);
        options.add(this.getStringColumn(cursor, "WrongAnswer1"));
        options.add(this.getStringColumn(cursor, "WrongAnswer2"));
        options.add(this.getStringColumn(cursor, "WrongAnswer3"));
        // nextInt(4) gives 0 to 3, and adding at that index shifts later items right, while index
        // 3 appends. Example: 1 yields WrongAnswer1, CorrectAnswer, WrongAnswer2, WrongAnswer3.
        int correctIndex = random.nextInt(4);
        options.add(correctIndex, this.getStringColumn(cursor, "CorrectAnswer"));
        result.setOptions(options);
        result.setCorrectIndex(correctIndex);
        result.setAnswerBookId(this.getIntColumn(cursor, "AnswerBookID"));
        result.setAnswerPassageId(this.getIntColumn(cursor, "AnswerPassageID"));
        result.setAnswerVerseIds(this.getStringColumn(cursor, "AnswerVerseIDs"));
        return (result);
    }
}
