/*
 * Opens the bundled question database through SQLiteAssetHelper and runs every query and write the
 * app makes on it. Read helpers build a where clause as a string and pass it to queryQuestions or
 * to a query builder. Mapper classes turn each cursor row into a Question, Quiz or verse. The
 * write methods each run as one transaction: inserting new community levels, and overwriting
 * community or journey questions by ID with data from the server. loadBible and
 * countQuestionsPerBook together build the Bible model used at startup.
 */
package com.jalvevio.biblejourney.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import app.bible.model.Bible;
import app.bible.model.Question;
import app.bible.model.QuestionMapper;
import app.bible.model.Quiz;
import app.bible.model.QuizMapper;
import app.bible.model.VerseMapper;
import app.bible.util.AddressUtils;

import com.jalvevio.biblejourney.rest.output.CommunityQuestionOutput;
import com.jalvevio.biblejourney.rest.output.UpdatedQuestionsOutput;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Manages the question database '.db' file
 */
public class QuestionDatabase extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {
    private static final String TAG = QuestionDatabase.class.getSimpleName();

    public QuestionDatabase(Context context) {
        // Opens the file "reliapp.db" with schema version 2 and the default cursor factory.
        super(context, "reliapp.db", null, 2);
    }

    /**
     * Runs sql without bound arguments on the readable database. The caller must close the
     * returned cursor.
     */
    private Cursor rawQuery(String sql) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        return readableDatabase.rawQuery(sql, null);
    }

    /**
     * Reads the six question columns from tableName, filtered by whereClause, and maps each row
     * into a Question in cursor order. Both the Question and CommunityQuestion tables must have
     * these columns. An empty whereClause adds no WHERE, so every row of the table is returned.
     */
    private List<Question> queryQuestions(String tableName, String whereClause) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] projection = {
                "ID",
                "Text",
                "CorrectAnswer",
                "AnswerBookID",
                "AnswerPassageID",
                "AnswerVerseIDs"
        };

        queryBuilder.setTables(tableName);
        Cursor cursor = queryBuilder.query(readableDatabase, projection, whereClause, null, null, null, null, null);

        List<Question> questions = new ArrayList<>();
        QuestionMapper mapper = new QuestionMapper();
        while (cursor.moveToNext()) {
            Question newQuestion = mapper.map(cursor);
            questions.add(newQuestion);
        }
        cursor.close();

        return questions;
    }


    /**
     * Returns the number of questions per community level. GROUP BY with ORDER BY Level ASC puts
     * the levels in ascending order, and the LinkedHashMap keeps that order. An empty table gives
     * an empty map.
     */
    public LinkedHashMap<Integer, Integer> getCommunityLevelCounts() {
        LinkedHashMap<Integer, Integer> levelCounts = new LinkedHashMap<>();
        String sql = "SELECT Level, Count(*) FROM CommunityQuestion GROUP BY Level ORDER BY Level ASC";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);

            while (cursor.moveToNext()) {
                int level = cursor.getInt(0);
                int questionCount = cursor.getInt(1);

                levelCounts.put(level, questionCount);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return levelCounts;
    }

    /**
     * Retrieves the Bible Journey questions answered in the given book,
     * excluding the given question IDs.
     */
    public List<Question> getJourneyQuestions(int bookId, List<Integer> existingIds) {
        // Every part ends with " AND " so that the compatibility test can always be appended last.
        // For example, book 4 with no existing IDs gives "AnswerBookID = 4 AND
        // BibleJourneyCompatible = 1".
        StringBuilder whereClause = new StringBuilder("AnswerBookID = ");
        whereClause.append(bookId);
        whereClause.append(" AND ");

        boolean hasExistingIds = existingIds != null && !existingIds.isEmpty();
        if (hasExistingIds) {
            String notInIds = AddressUtils.joinIntegers(existingIds);
            whereClause.append("ID NOT IN (");
            whereClause.append(notInIds);
            whereClause.append(") AND ");
        }
        whereClause.append("BibleJourneyCompatible = 1");

        return queryQuestions("Question", whereClause.toString());
    }

    /**
     * Returns the questions of one community level, leaving out existingIds. For example, level 2
     * with a null or empty list gives "Level = 2", which is every question of that level.
     */
    public List<Question> getCommunityQuestionsForLevel(int level, List<Integer> existingIds) {
        StringBuilder whereClause = new StringBuilder("Level = ");
        whereClause.append(level);

        boolean hasExistingIds = existingIds != null && !existingIds.isEmpty();
        if (hasExistingIds) {
            String notInSql = AddressUtils.joinIntegers(existingIds);
            whereClause.append(" AND ID NOT IN (");
            whereClause.append(notInSql);
            whereClause.append(")");
        }

        return queryQuestions("CommunityQuestion", whereClause.toString());
    }

    /**
     * With a null or empty list the where clause stays empty. queryQuestions then adds no filter,
     * so every row of Question is returned, not an empty list.
     */
    public List<Question> getQuestionsByIds(List<Integer> ids) {
        StringBuilder whereClause = new StringBuilder();
        boolean hasIds = ids != null && !ids.isEmpty();
        if (hasIds) {
            whereClause.append("ID IN (");
            whereClause.append(AddressUtils.joinIntegers(ids));
            whereClause.append(")");
        }

        return queryQuestions("Question", whereClause.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Same as getQuestionsByIds but for CommunityQuestion, including the behaviour with a null or
     * empty list, which returns every row.
     */
    public List<Question> getCommunityQuestionsByIds(List<Integer> ids) {
        StringBuilder whereClause = new StringBuilder();
        boolean hasIds = ids != null && !ids.isEmpty();
        if (hasIds) {
            whereClause.append("ID IN (");
            whereClause.append(AddressUtils.joinIntegers(ids));
            whereClause.append(")");
        }
        return queryQuestions("CommunityQuestion", whereClause.toString());
    }

    /**
     * maxLevel starts at 0 and is kept if the cursor has no row. The result is sent to the server
     * as the highest level already held.
     */
    public int getMaxCommunityLevel() {
        String sql = "SELECT Max(Level) FROM CommunityQuestion";
        int maxLevel = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);

            if (cursor.moveToNext()) {
                maxLevel = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return maxLevel;
    }


    /**
     * Retrieve the quiz questions.
     *
     * @param numQuestions    The number of questions requested.
     * @param baseWhereClause The SQLite where clause string
     * @return The randomly ordered questions
     */
    public List<Quiz> getQuizQuestions(int numQuestions, String baseWhereClause) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] projection = {
                "ID",
                "Text",
                "CorrectAnswer",
                "WrongAnswer1",
                "WrongAnswer2",
                "WrongAnswer3",
                "AnswerBookID",
                "AnswerPassageID",
                "AnswerVerseIDs"
        };

        queryBuilder.setTables("Question");

        // The compatibility test is joined with AND, so a base clause that contains OR must be
        // wrapped in parentheses by the caller. For example, "AnswerBookID = 4" becomes
        // "AnswerBookID = 4 AND QuizCompatible = 1".
        String whereClause = (baseWhereClause == null) ? "QuizCompatible = 1" : baseWhereClause + " AND QuizCompatible = 1";

        // ORDER BY RANDOM() shuffles the matching rows in SQLite, and the limit keeps at most
        // numQuestions of them. Fewer rows are returned when fewer match.
        Cursor queryCursor = queryBuilder.query(
                readableDatabase,
                projection,
                whereClause,
                null,
                null,
                null,
                "RANDOM()",
                String.valueOf(numQuestions));
        List<Quiz> quizQuestions = new ArrayList<>(numQuestions);
        Random random = new Random();
        // One Random instance is shared by every row mapped from this query.
        QuizMapper questionMapper = new QuizMapper();

        while (queryCursor.moveToNext()) {
            Quiz newQuestion = questionMapper.map(queryCursor, random);
            quizQuestions.add(newQuestion);
        }
        queryCursor.close();

        return quizQuestions;
    }

    /**
     * The map key is the level written into each row. All inserts run in one transaction: if an
     * exception escapes, endTransaction in the finally block rolls everything back.
     */
    public void insertCommunityQuestions(Map<Integer, List<CommunityQuestionOutput.CommunityQuestion>> allQuestions) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            for (Map.Entry<Integer, List<CommunityQuestionOutput.CommunityQuestion>> entry : allQuestions.entrySet()) {
                for (CommunityQuestionOutput.CommunityQuestion question : entry.getValue()) {
                    ContentValues newValues = new ContentValues();
                    newValues.put("ID", question.getId());
                    newValues.put("Level", entry.getKey());
                    newValues.put("Text", question.getQuestion());
                    newValues.put("CorrectAnswer", question.getAnswer());
                    newValues.put("AnswerBookID", question.getAnswerBookId());
                    newValues.put("AnswerPassageID", question.getAnswerPassageId());
                    newValues.put("AnswerVerseIDs", question.getAnswerVerseIds());
                    // SQLiteDatabase.insert returns -1 on a constraint failure instead of
                    // throwing. The result is not checked here, so a rejected row does not stop
                    // the other rows from being committed.
                    writableDatabase.insert("CommunityQuestion", null, newValues);
                }
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Writes each book's question count into the given Bible. The bible must already hold every
     * book ID that appears in Question. Books that have no questions are left untouched.
     */
    public void countQuestionsPerBook(Bible bible) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT AnswerBookID, Count(*) FROM Question GROUP BY AnswerBookID";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int bookId = cursor.getInt(0);
                int numQuestions = cursor.getInt(1);
                bible.getBook(bookId).setQuestionCount(numQuestions);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a Bible from every row of the Bible table that has the given VersionID. The
     * translation ID and name are set first, and then VerseMapper adds each verse row into the
     * model.
     */
    public Bible loadBible(int bibleVersionId, String bibleVersionName) {
        SQLiteDatabase readableDatabase = getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] projection = {
                "BookID",
                "PassageID",
                "VerseID",
                "BookName",
                "Verse",
        };
        queryBuilder.setTables("Bible");
        String whereClause = "VersionID=" + bibleVersionId;
        Cursor queryCursor = queryBuilder.query(readableDatabase, projection, whereClause, null, null, null, null);
        Bible bible = new Bible();
        bible.setTranslationId(bibleVersionId);
        bible.setTranslationName(bibleVersionName);
        VerseMapper mapper = new VerseMapper();

        while (queryCursor.moveToNext()) {
            mapper.map(bible, queryCursor);
        }
        queryCursor.close();

        return bible;
    }

    /**
     * Overwrites existing community rows by ID, including their level. An ID with no matching row
     * changes nothing, because update never inserts.
     */
    public void updateCommunityQuestions(List<CommunityQuestionOutput.CommunityQuestion> questions) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            for (CommunityQuestionOutput.CommunityQuestion question : questions) {
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("Level", question.getLevel());
                updatedValues.put("Text", question.getQuestion());
                updatedValues.put("CorrectAnswer", question.getAnswer());
                updatedValues.put("AnswerBookID", question.getAnswerBookId());
                updatedValues.put("AnswerPassageID", question.getAnswerPassageId());
                updatedValues.put("AnswerVerseIDs", question.getAnswerVerseIds());

                // The ID is written into the clause as a number, and no selection arguments are
                // used.
                String whereClause = "ID=" + question.getId();
                writableDatabase.update("CommunityQuestion", updatedValues, whereClause, null);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Overwrites the listed Question rows by ID, all in one transaction. IDs that are not in the
     * table are skipped without error.
     */
    public void updateQuestions(List<UpdatedQuestionsOutput.Question> questions) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            for (UpdatedQuestionsOutput.Question question : questions) {
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("Text", question.getText());
                updatedValues.put("CorrectAnswer", question.getCorrectAnswer());
                updatedValues.put("AnswerBookID", question.getAnswerBookId());
                updatedValues.put("AnswerPassageID", question.getAnswerPassageId());
                updatedValues.put("AnswerVerseIDs", question.getAnswerVerseIds());
                updatedValues.put("WrongAnswer1", question.getWrongAnswer1());
                updatedValues.put("WrongAnswer2", question.getWrongAnswer2());
                updatedValues.put("WrongAnswer3", question.getWrongAnswer3());
                // Booleans are stored as 1 or 0, to match the "= 1" tests in getJourneyQuestions
                // and getQuizQuestions.
                updatedValues.put("BibleJourneyCompatible", question.isBibleJourneyCompatible() ? 1 : 0);
                updatedValues.put("QuizCompatible", question.isQuizCompatible() ? 1 : 0);

                String whereClause = "ID=" + question.getId();
                writableDatabase.update("Question", updatedValues, whereClause, null);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
