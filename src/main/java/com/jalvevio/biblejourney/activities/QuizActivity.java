/*
 * Runs a multiple-choice quiz whose questions, settings and totals live in static QuizSession
 * fields, so they outlive a recreated screen. A fresh start loads a batch of questions from the
 * database; after rotation, restoreState brings back the position and the checked answer. Next and
 * Back store the checked answer on the question and move a 1-based index. In the classic type the
 * last question ends the quiz; otherwise new batches are fetched until none remain. Finishing
 * pauses the stopwatch and shows an interstitial ad. onContinue then records the answered and
 * correct counts and the time, and opens the result screen.
 */
package com.jalvevio.biblejourney.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.bible.model.Quiz;
import app.bible.util.AdCloseListener;
import app.bible.util.InterstitialAdHelper;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;
import com.jalvevio.biblejourney.core.StopwatchTimer;

import java.util.ArrayList;
import java.util.List;

public abstract class QuizActivity extends ReliappActivity implements AdCloseListener {
    /**
     * 1-based position of the shown question in QuizSession.questions. Question n is at list index
     * n-1.
     */
    private int currentIndex;
    private List<RadioButton> answerButtons;
    /**
     * Set once the result screen has been opened. After that, onResume returns to that screen and
     * onSaveInstanceState stores nothing.
     */
    private boolean resultShown;
    private InterstitialAdHelper interstitialAd;
    /** The session's question list while this screen runs it. */
    private List<Quiz> sessionQuestions;

    private final StopwatchTimer stopwatch = new StopwatchTimer();

    /**
     * Builds a comma-separated id list; for example, ids 4, 12 and 30 give "4,12,30".
     */
    private String getQuestionIdsCsv() {
        StringBuilder allIds = new StringBuilder();
        for (Quiz question : QuizSession.questions) {
            if (allIds.length() > 0) {
                allIds.append(",");
            }
            allIds.append(question.getQuestionId());
        }
        return allIds.toString();
    }

    private List<Quiz> loadQuestions() {
        return getApplicationController().getDatabase().getQuizQuestions(QuizSession.questionCount, null);
    }

    /**
     * Requests questionCount more questions, excluding every loaded id, e.g. ID NOT IN (4,12,30).
     * An empty result leaves the list unchanged, and onNextClick reads that as the end of the
     * questions.
     */
    private void fetchMoreQuestions() {
        String where = "ID NOT IN (" + getQuestionIdsCsv() + ")";
        List<Quiz> moreQuestions = getApplicationController().getDatabase().getQuizQuestions(QuizSession.questionCount, where);
        QuizSession.questions.addAll(moreQuestions);
    }

    private int getSessionTime() {
        return stopwatch.getElapsedSeconds();
    }

    /**
     * Checks only the answered questions, up to getAnsweredCount. The list may also hold fetched
     * questions the user never reached.
     */
    private int countCorrectAnswers() {
        int count = 0;
        for (int i = 0; i < getAnsweredCount(); i++) {
            if (QuizSession.questions.get(i).isCorrect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * resetQuestions runs before the new list is loaded and onQuestionsLoaded runs after it, so
     * subclasses see the fresh QuizSession.questions.
     */
    private void startNewQuiz() {
        resetQuestions();
        currentIndex = 1;
        QuizSession.questions = loadQuestions();
        onQuestionsLoaded();
    }

    private void initAnswerButtons() {
        // The order of the buttons defines answer indices 0 to 3. These match the positions in
        // each question's option list and the stored selected index.
        answerButtons = new ArrayList<>(4);
        answerButtons.add(findViewById(R.id.answer1));
        answerButtons.add(findViewById(R.id.answer2));
        answerButtons.add(findViewById(R.id.answer3));
        answerButtons.add(findViewById(R.id.answer4));

        ((RadioGroup) findViewById(R.id.answerGroup))
                .setOnCheckedChangeListener((group, checkedId) -> onAnswerChecked(group, checkedId));
    }

    private void onAnswerChecked(RadioGroup group, int checkedId) {
        // The group reports -1 when cleared, so Next is enabled only while an answer is checked.
        findViewById(R.id.quiz_next_button).setEnabled(checkedId != -1);
    }

    private void onAllAnsweredDismissed(DialogInterface dialog, int which) {
        finishQuiz();
    }

    private void showCurrentQuestion() {
        TextView question = findViewById(R.id.question);
        Quiz currentQuestion = getCurrentQuestion();

        // In the classic quiz (quizType 1) the label shows position and total, e.g. "3/10".
        // Otherwise it shows just the position, "3".
        String questionIndex = QuizSession.quizType == 1
                ? currentIndex + "/" + QuizSession.questionCount
                : currentIndex + "";

        question.setText(questionIndex + ": " + currentQuestion.getText());

        // Reads one option per button, so each question needs at least four options.
        for (int i = 0; i < answerButtons.size(); i++) {
            RadioButton answer = answerButtons.get(i);
            CharSequence label = currentQuestion.getOptions().get(i);
            answer.setText(label);
        }
        RadioGroup answerGroup = findViewById(R.id.answerGroup);
        // -1 marks an unanswered question. Any other value re-checks the stored answer when the
        // user returns to the question.
        if (currentQuestion.getSelectedIndex() == -1) {
            answerGroup.clearCheck();
        } else {
            answerGroup.check(answerButtons.get(currentQuestion.getSelectedIndex()).getId());
        }
    }

    private void showAllAnsweredDialog() {
        DialogInterface.OnClickListener dismissListener =
                (dialog, whichButton) -> onAllAnsweredDismissed(dialog, whichButton);

        getUiHelper().createDialogBuilder()
                .setTitle(getResources().getString(R.string.quiz_all_questions_answered_info_title))
                .setMessage(getResources().getString(R.string.quiz_all_questions_answered_info_message))
                .setPositiveButton(R.string.continue_button, dismissListener)
                .setCancelable(false)
                .setIcon(R.drawable.ic_quiz_completed)
                .create().show();
    }

    protected abstract void onQuestionsLoaded();

    protected void onQuizCompleted() {
    }

    protected abstract void resetQuestions();

    /**
     * Each call adds the whole current elapsed time. onContinue and onSaveInstanceState reset the
     * stopwatch right after calling this.
     */
    void saveResultStats() {
        QuizSession.timeSeconds += getSessionTime();
    }

    /**
     * Returns the index of the first checked button, or -1 when none is checked. A RadioGroup
     * allows at most one checked button.
     */
    int getSelectedAnswerIndex() {
        for (int i = 0; i < answerButtons.size(); i++) {
            RadioButton radio = answerButtons.get(i);
            if (radio.isChecked()) {
                return i;
            }
        }
        return -1;
    }

    Quiz getCurrentQuestion() {
        return QuizSession.questions.get(currentIndex - 1);
    }

    int getAnsweredCount() {
        Quiz currentQuestion = getCurrentQuestion();
        // At question 5, an unanswered current question gives 4 answered, and an answered one
        // gives 5.
        return currentQuestion == null || currentQuestion.getSelectedIndex() == -1
                ? currentIndex - 1
                : currentIndex;
    }

    public void onBackClick(View view) {
        // Stores the checked answer of the question being left, as onNextClick does.
        getCurrentQuestion().setSelectedIndex(getSelectedAnswerIndex());
        // The Back button is disabled at question 1, so the index does not drop below 1 through
        // it.
        currentIndex--;
        if (currentIndex == 1) {
            findViewById(R.id.quiz_back_button).setEnabled(false);
        }
        showCurrentQuestion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        setUpToolbar();
        initAnswerButtons();

        this.interstitialAd = new InterstitialAdHelper(this, "Quiz", this);

        // A null bundle means a fresh start, so a new quiz is loaded. Otherwise the QuizSession
        // questions are reused, and only the position and the answer come from the bundle.
        if (savedInstanceState == null) {
            startNewQuiz();
        } else {
            restoreState(savedInstanceState);
        }
        // Remembers which list this screen runs, so onDestroy can tell whether a newer quiz has
        // replaced it since.
        sessionQuestions = QuizSession.questions;

        // Timing restarts from zero on every creation. Time before a save was already added by
        // saveResultStats, which onSaveInstanceState follows with a reset.
        stopwatch.reset();
        stopwatch.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.report_question_menu, menu);
        inflater.inflate(R.menu.quiz_hint_menu, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Session data is dropped only when leaving for good before results were shown. Rotation
        // keeps it, the result screen still needs it, and a quiz restarted in a new screen has
        // already replaced it.
        if (isFinishing() && !resultShown && QuizSession.questions == sessionQuestions) {
            QuizSession.reset();
        }
        stopwatch.reset();
    }

    public void onNextClick(View view) {
        getCurrentQuestion().setSelectedIndex(getSelectedAnswerIndex());
        // In the classic quiz (quizType 1), passing the last loaded question ends the quiz.
        // Otherwise another batch is fetched.
        if (currentIndex >= QuizSession.questions.size() && QuizSession.quizType == 1) {
            finishQuiz();
        } else {
            if (currentIndex >= QuizSession.questions.size()) {
                fetchMoreQuestions();
                // Example: 10 questions are loaded and the user is on question 10. An empty fetch
                // leaves the size at 10, equal to currentIndex, so the quiz is complete. A fetch
                // of 10 more makes the size 20, and the user moves to question 11.
                if (currentIndex == QuizSession.questions.size()) {
                    stopwatch.pause();
                    onQuizCompleted();
                    // The dialog cannot be cancelled, and its button leads to finishQuiz.
                    showAllAnsweredDialog();
                    return;
                }
            }
            currentIndex++;
            showCurrentQuestion();
            findViewById(R.id.quiz_back_button).setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting again in onResume keeps time spent off-screen out of the
        // total.
        stopwatch.pause();
    }

    public void onReportProblemClick(MenuItem item) {
        Intent reportIntent = new Intent(this, ReportProblemActivity.class);
        reportIntent.putExtra("questionId", getCurrentQuestion().getQuestionId());
        startActivity(reportIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once results were shown, returning here goes back to the result screen. A null question
        // list sends the user to the quiz menu instead.
        if (resultShown) {
            startActivity(new Intent(this, QuizResultActivity.class));
        } else if (QuizSession.questions == null) {
            startActivity(new Intent(this, QuizMenuActivity.class));
        } else {
            showCurrentQuestion();
            stopwatch.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once results are shown nothing is saved here, so the elapsed time is not added a second
        // time. restoreState reads back cur_question and cur_answer.
        if (!resultShown) {
            outState.putInt("cur_question", currentIndex);
            outState.putInt("cur_answer", getSelectedAnswerIndex());
            saveResultStats();
            stopwatch.reset();
        }
    }

    public void onShowHintClick(MenuItem item) {
        Quiz current = getCurrentQuestion();
        // The hint names the answer's book and passage number, formatted into the hint string.
        String bookName = getApplicationController().getBible().getBookName(current.getAnswerBookId());

        String message = String.format(getString(R.string.quiz_hint_dialog_message),
                bookName,
                current.getAnswerPassageId());

        getUiHelper().createDialogBuilder()
                .setTitle(getString(R.string.quiz_hint_menu_title))
                .setMessage(message)
                .setPositiveButton(R.string.close_button, null)
                .setCancelable(true).create().show();
    }

    @Override
    public void onContinue() {
        // questionCount is overwritten with the number answered. Outside the classic type, the
        // result screen therefore reports how many questions were reached rather than the batch
        // size.
        QuizSession.questionCount = getAnsweredCount();
        QuizSession.correctCount = countCorrectAnswers();
        saveResultStats();
        stopwatch.reset();
        Intent intent = new Intent(this, QuizResultActivity.class);
        // Set before the result screen starts, so onDestroy keeps the session data that screen
        // reads, and onResume redirects there.
        resultShown = true;
        startActivity(intent);
    }

    protected void restoreState(Bundle savedInstanceState) {
        // Only the index comes from the bundle; the question list itself comes from QuizSession.
        currentIndex = savedInstanceState.getInt("cur_question");

        if (currentIndex > 1) {
            findViewById(R.id.quiz_back_button).setEnabled(true);
        }
        int answerId = savedInstanceState.getInt("cur_answer");
        // -1 leaves the group unchecked. Any other stored value must be 0 to 3, and is stored on
        // the question, so showCurrentQuestion in onResume checks it again.
        if (answerId != -1) {
            RadioButton selectedAnswer = answerButtons.get(answerId);
            selectedAnswer.setChecked(true);
            getCurrentQuestion().setSelectedIndex(answerId);
        }
    }

    protected void finishQuiz() {
        stopwatch.pause();

        getUiHelper().lockOrientationToDisplay();
        getTracker().logQuizFinish(QuizSession.quizType);
        interstitialAd.show();
    }
}
