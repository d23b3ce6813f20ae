package com.jalvevio.biblejourney.activities.quizstate;

import app.bible.model.Question;

import com.jalvevio.biblejourney.adapters.JourneyCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Progress through one list of questions. questionIndex runs from 0 up to questions.size(), and
 * reaching the size marks the end.
 */
public class QuizRound implements Serializable {
    private int questionIndex;
    private int correctAnswers;
    private int totalAnswers;
    private int mistakes;
    private int multiplier = 1;
    private int answerIndex;
    private boolean finished;
    private boolean answerChecked;
    private boolean skipped;
    private boolean reviewing;
    private boolean answerShown;

    private List<Question> questions;
    private Question currentQuestion;
    /**
     * These two are static, so all rounds share them and they are not written when a round is
     * serialized.
     */
    public static JourneyCategory controller;
    public static Class activityClass;

    public void setAnswerShown(boolean answerShown) {
        this.answerShown = answerShown;
    }

    public void setAnswerChecked(boolean answerChecked) {
        this.answerChecked = answerChecked;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * Needs setQuestions first and !isAtEnd(). At the end the index equals the size, and get
     * throws IndexOutOfBoundsException.
     */
    public void loadCurrentQuestion() {
        currentQuestion = questions.get(questionIndex);
    }

    /**
     * True only when the index equals the size exactly, so each nextQuestion must be followed by
     * this check.
     */
    public boolean isAtEnd() {
        return questionIndex == questions.size();
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public Question getCurrentQuestion() {
        return currentQuestion;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getMistakes() {
        return mistakes;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Does not change currentQuestion. Check isAtEnd, then call loadCurrentQuestion.
     */
    public void nextQuestion() {
        questionIndex++;
    }

    public void countCorrect() {
        correctAnswers++;
    }

    public void countMistake() {
        mistakes++;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isReviewing() {
        return reviewing;
    }

    public boolean isAnswerShown() {
        return answerShown;
    }

    public boolean isAnswerChecked() {
        return answerChecked;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCurrentQuestion(Question currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setReviewing(boolean reviewing) {
        this.reviewing = reviewing;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public void setMistakes(int mistakes) {
        this.mistakes = mistakes;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
