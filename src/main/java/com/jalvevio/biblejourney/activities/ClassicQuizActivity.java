/*
 * Runs the classic quiz with quiz type 1 and a length taken from the stored question-count
 * preference.
 */
package com.jalvevio.biblejourney.activities;

import androidx.preference.PreferenceManager;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;

public class ClassicQuizActivity extends QuizActivity {

    public ClassicQuizActivity() {
        QuizSession.quizType = 1;
    }
    @Override
    protected void onQuestionsLoaded() {

    }

    @Override
    protected void resetQuestions() {
        String questionCountKey = getString(R.string.quiz_settings_num_questions_key);
        String questionCountVal = PreferenceManager.getDefaultSharedPreferences(this).getString(questionCountKey, null);
        try {
            // The preference is stored as a string: '20' gives 20 questions, while a missing or
            // non-numeric value such as 'abc' falls back to 10.
            QuizSession.questionCount = questionCountVal == null ? 10 : Integer.parseInt(questionCountVal);
        } catch (NumberFormatException e) {
            QuizSession.questionCount = 10;
        }
    }

}
