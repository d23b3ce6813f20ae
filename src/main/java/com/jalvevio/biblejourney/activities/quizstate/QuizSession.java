/*
 * Keeps one quiz's questions and counts in static, process-wide fields. reset clears all of them
 * except quizType, and being static none of them is serialized.
 */
package com.jalvevio.biblejourney.activities.quizstate;

import app.bible.model.Quiz;

import java.io.Serializable;
import java.util.List;

public class QuizSession implements Serializable {
    public static List<Quiz> questions;
    public static int questionCount;
    public static int correctCount;
    public static int timeSeconds;
    public static int quizType;

    public static void reset() {
        questionCount = 0;
        correctCount = 0;
        timeSeconds = 0;
        questions = null;
    }
}
