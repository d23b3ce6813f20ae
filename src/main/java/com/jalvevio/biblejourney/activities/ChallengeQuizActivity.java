/*
 * Runs the challenge quiz: a fixed 15 questions and quiz type 3, set on construction. The first
 * wrong answer ends the quiz, while a correct one advances through QuizActivity.
 */
package com.jalvevio.biblejourney.activities;

import android.view.View;

import com.jalvevio.biblejourney.activities.quizstate.QuizSession;

public class ChallengeQuizActivity extends QuizActivity {
    public ChallengeQuizActivity() {
        QuizSession.quizType = 3;
    }

    @Override
    protected void onQuestionsLoaded() {}

    @Override
    public void onNextClick(View view) {
        getCurrentQuestion().setSelectedIndex(getSelectedAnswerIndex());
        if (getCurrentQuestion().isCorrect()) {
            super.onNextClick(view);
        } else {
            finishQuiz();
        }
    }

    @Override
    protected void resetQuestions() {
        QuizSession.questionCount = 15;
    }
}
