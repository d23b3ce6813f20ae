/*
 * Holds the progress of one quiz round: the position in its question list, answer counters and
 * screen flags. Callers advance with nextQuestion and check isAtEnd before loadCurrentQuestion,
 * because loadCurrentQuestion reads the list at questionIndex. The static fields controller and
 * activityClass are shared by every round. Being static, they are not written when a round is
 * serialized.
 */
package com.jalvevio.biblejourney.activities.quizstate;

import app.bible.model.Question;

import com.jalvevio.biblejourney.adapters.JourneyCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a round needs the questions list and each Question it holds to be serializable as
 * well.
 */
public class QuizRound implements Serializable {
    private int questionIndex;
    private int correctAnswers;
    /**
     * Changed only through setTotalAnswers, unlike correctAnswers and answeredInVisit, which have
     * increment methods.
     */
    private int totalAnswers;
    private int answeredInVisit;
    /**
     * Starts at 1. Nothing in this class decrements it, so only setQuestionsUntilAd changes it.
     */
    private int questionsUntilAd = 1;
    private int bookId;
    private boolean finished;
    private boolean bibleShown;
    private boolean hintsVisible;
    private boolean keyboardMode;
    private boolean answerShown;

    private List<Question> questions;
    private Question currentQuestion;
    /**
     * Shared by all rounds and not restored when a round is deserialized.
     */
    public static JourneyCategory controller;
    public static Class activityClass;

    public void setAnswerShown(boolean answerShown) {
        this.answerShown = answerShown;
    }

    public void setBibleShown(boolean bibleShown) {
        this.bibleShown = bibleShown;
    }

    public void setHintsVisible(boolean hintsVisible) {
        this.hintsVisible = hintsVisible;
    }

    public void loadCurrentQuestion() {
        // Throws IndexOutOfBoundsException once questionIndex equals the list size, so check
        // isAtEnd first. Throws NullPointerException if setQuestions was never called.
        currentQuestion = questions.get(questionIndex);
    }

    public boolean isAtEnd() {
        // With 10 questions this is true after ten nextQuestion calls. nextQuestion has no bound,
        // so an index past the size returns false again.
        return questionIndex == questions.size();
    }

    public int getBookId() {
        return bookId;
    }

    public Question getCurrentQuestion() {
        return currentQuestion;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public int getQuestionsUntilAd() {
        return questionsUntilAd;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getAnsweredInVisit() {
        return answeredInVisit;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void nextQuestion() {
        // Does not refresh currentQuestion; call loadCurrentQuestion afterwards.
        questionIndex++;
    }

    public void countCorrect() {
        correctAnswers++;
    }

    public void countAnsweredInVisit() {
        answeredInVisit++;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isKeyboardMode() {
        return keyboardMode;
    }

    public boolean isAnswerShown() {
        return answerShown;
    }

    public boolean isBibleShown() {
        return bibleShown;
    }

    public boolean isHintsVisible() {
        return hintsVisible;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCurrentQuestion(Question currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public void setQuestionsUntilAd(int questionsUntilAd) {
        this.questionsUntilAd = questionsUntilAd;
    }

    public void setKeyboardMode(boolean keyboardMode) {
        this.keyboardMode = keyboardMode;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public void setAnsweredInVisit(int answeredInVisit) {
        this.answeredInVisit = answeredInVisit;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
