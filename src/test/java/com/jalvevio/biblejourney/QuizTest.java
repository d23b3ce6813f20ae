/*
 * Robolectric tests drive each quiz mode end to end through its screens: the classic, challenge
 * and countdown quizzes, the hint, the results, problem reports, help and state kept over
 * rotation. Quizzes are started from the quiz menu's buttons. The helpers start, answer and
 * currentNumber then steer them while reading the static QuizSession, which holds the current
 * quiz's questions, counts and time and is shared by every activity in a test. Tests set the quiz
 * preferences they rely on before starting a quiz, and follow each started screen with
 * Screens.nextStarted and Screens.open.
 */
package com.jalvevio.biblejourney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.jalvevio.biblejourney.activities.ChallengeQuizActivity;
import com.jalvevio.biblejourney.activities.ClassicQuizActivity;
import com.jalvevio.biblejourney.activities.CountdownQuizActivity;
import com.jalvevio.biblejourney.activities.QuizActivity;
import com.jalvevio.biblejourney.activities.QuizHelpActivity;
import com.jalvevio.biblejourney.activities.QuizMenuActivity;
import com.jalvevio.biblejourney.activities.QuizResultActivity;
import com.jalvevio.biblejourney.activities.ReportProblemActivity;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;
import com.jalvevio.biblejourney.adapters.CountdownController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Radio button ids in answer order, so a question's zero-based correct index picks its button
     * directly.
     */
    private static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};

    @Before
    public void setUp() {
        // Runs before every test, so the application is initialized again before the test sets its
        // own preferences and opens screens.
        app().initialize();
    }

    /** Starts a quiz from the quiz menu's button. */
    @SuppressWarnings("unchecked")
    static <T extends QuizActivity> T start(int button) throws Exception {
        // Sets up the menu, clicks the button, waits for the intent the menu starts and builds
        // that activity. The cast is unchecked, so the caller's T must be the class the button
        // starts, or the assignment fails with a ClassCastException.
        QuizMenuActivity menu = Robolectric.buildActivity(QuizMenuActivity.class).setup().get();
        menu.findViewById(button).performClick();
        return (T) Screens.open(Screens.nextStarted(menu));
    }

    static void answer(Activity quiz, boolean correct) {
        // The shown question number is one-based, so question 3 reads index 2 of the shared
        // question list.
        int index = QuizSession.questions.get(currentNumber(quiz) - 1).getCorrectIndex();
        // A wrong answer takes the next button round the four: correct index 3 gives (3 + 1) % 4 =
        // 0, which always differs from the correct one.
        quiz.findViewById(ANSWERS[correct ? index : (index + 1) % 4]).performClick();
        // Next is pressed after the choice, because it starts disabled while no answer is checked.
        quiz.findViewById(R.id.quiz_next_button).performClick();
    }

    static int currentNumber(Activity quiz) {
        String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
        // Takes the number before the first slash or colon: "3/5: Who..." splits to "3". Splitting
        // on both lets a text with only "3: " parse as well.
        return Integer.parseInt(question.split("[/:]")[0]);
    }

    @Test
    public void classicQuizAsksTheSetNumberOfQuestionsAndOpensTheResults() throws Exception {
        // commit writes synchronously, so the quiz started next already reads five questions. The
        // value is kept as a string.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_num_questions", "5").commit();
        ClassicQuizActivity quiz = start(R.id.classic_button);
        assertTrue(((TextView) quiz.findViewById(R.id.question)).getText().toString().startsWith("1/5: "));
        assertFalse(quiz.findViewById(R.id.quiz_next_button).isEnabled());
        for (int i = 0; i < 5; i++) {
            // Only the third answer (i == 2) is wrong, which gives the expected four correct of
            // five.
            answer(quiz, i != 2);
        }
        // After the fifth answer, the quiz itself starts the results screen.
        assertEquals(QuizResultActivity.class.getName(), Screens.nextStarted(quiz).getComponent().getClassName());
        assertEquals(4, QuizSession.correctCount);
        assertEquals(5, QuizSession.questionCount);
        for (int i = 0; i < 5; i++) {
            assertTrue(QuizSession.questions.get(i).getText().endsWith("?"));
        }
    }

    @Test
    public void challengeQuizHasFifteenQuestionsAndEndsAtAWrongAnswer() throws Exception {
        // Five questions are set only to show that the challenge ignores the setting and still
        // asks fifteen.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_num_questions", "5").commit();
        ChallengeQuizActivity quiz = start(R.id.challenge_button);
        assertEquals(15, QuizSession.questionCount);
        answer(quiz, true);
        answer(quiz, true);
        assertEquals(3, currentNumber(quiz));
        // The first wrong answer ends the challenge at once and keeps the two correct answers
        // given before it.
        answer(quiz, false);
        assertEquals(QuizResultActivity.class.getName(), Screens.nextStarted(quiz).getComponent().getClassName());
        assertEquals(2, QuizSession.correctCount);
    }

    @Test
    public void countdownEndsTheQuizAndKeepsItsTimeOverAPause() throws Exception {
        // Ten seconds, so the display is traced down from 10.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_countdown_time", "10").commit();
        // Robolectric's stand-in for view animations moves the clock on; real ones don't.
        ShadowView.setUseRealViewAnimations(true);
        ActivityController<CountdownQuizActivity> controller = Robolectric.buildActivity(CountdownQuizActivity.class).setup();
        CountdownQuizActivity quiz = controller.get();
        TextView countdown = quiz.findViewById(R.id.quiz_countdown_view);
        // Three seconds on the main looper's clock take the display from 10 to 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("7", countdown.getText().toString());
        controller.pause();
        // Five seconds pass while paused. The expected 6 after resuming, rather than the 2 that
        // counting them would give, shows that paused time is left out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", countdown.getText().toString());
        answer(quiz, true);
        // Ten more seconds run well past the time left, so the countdown ends the quiz with the
        // one correct answer given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(QuizResultActivity.class.getName(), Screens.nextStarted(quiz).getComponent().getClassName());
        assertEquals(1, QuizSession.correctCount);
        // The setting is global to Robolectric, so it is put back for later tests.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void countdownWithNoAnswerOffersRestartOrTheMenu() throws Exception {
        // Two seconds, so the three seconds idled below expire the quiz before any answer.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_countdown_time", "2").commit();
        // Clears dialogs from earlier tests, so the latest one is this quiz's expiry dialog.
        ShadowAlertDialog.reset();
        ActivityController<CountdownQuizActivity> expired = Robolectric.buildActivity(CountdownQuizActivity.class).setup();
        CountdownQuizActivity quiz = expired.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leads to the quiz menu. The positive button is then tried on the
        // same dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QuizMenuActivity.class.getName(), Screens.nextStarted(quiz).getComponent().getClassName());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = Screens.nextStarted(quiz);
        assertEquals(CountdownQuizActivity.class.getName(), restart.getComponent().getClassName());
        // The expired quiz leaves the back stack, and its end keeps the new quiz's questions.
        assertTrue(quiz.isFinishing());
        CountdownQuizActivity again = (CountdownQuizActivity) Screens.open(restart);
        // The expired activity is torn down only after the new quiz is open. The next step then
        // checks that the new quiz still moves from question 1 to 2.
        expired.pause().stop().destroy();
        answer(again, true);
        assertEquals(2, currentNumber(again));
    }

    @Test
    public void countdownCanStartAgainOnceItEnds() {
        TextView view = new TextView(app());
        // Built with 1, so two full runs fit within the six seconds idled below.
        CountdownController countdown = new CountdownController(view, 1);
        countdown.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A second start after the first run has ended must show the view again.
        countdown.start();
        assertEquals(View.VISIBLE, view.getVisibility());
        // An array lets the lambda count ends while its captured variable stays effectively final.
        int[] ends = {0};
        countdown.setListener(c -> {
            // Only the first end restarts, so exactly two ends happen: the first run and the run
            // it started.
            if (++ends[0] == 1) {
                c.start();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, ends[0]);
    }

    @Test
    public void hintShowsTheBookAndChapterOfTheAnswer() throws Exception {
        ClassicQuizActivity quiz = start(R.id.classic_button);
        // Reset after the quiz opens, so the latest dialog is the hint's.
        ShadowAlertDialog.reset();
        // The handler is called directly with a menu item carrying the hint id, instead of going
        // through the options menu.
        quiz.onShowHintClick(new RoboMenuItem(R.id.quiz_hint_menu_item));
        // The hint is for the first question, whose answer book id is turned into a book name
        // through the app's Bible.
        String book = app().getBible().getBookName(QuizSession.questions.get(0).getAnswerBookId());
        assertEquals("The answer is in " + book + ", chapter " + QuizSession.questions.get(0).getAnswerPassageId() + ".",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void resultsListEveryQuestionExpandableAndGoBackToTheMenu() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_num_questions", "5").commit();
        ClassicQuizActivity quiz = start(R.id.classic_button);
        for (int i = 0; i < 5; i++) {
            // The first three answers are right (i < 3), so the result reads 3 of 5, and 3 / 5 =
            // 60%.
            answer(quiz, i < 3);
        }
        QuizResultActivity results = (QuizResultActivity) Screens.open(Screens.nextStarted(quiz));
        assertEquals("3 of 5 correct (60%)", ((TextView) results.findViewById(R.id.quiz_result_text)).getText().toString());
        ExpandableListView list = results.findViewById(R.id.quizResultList);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        // Group 4 is the last of five, so its state shows whether expand and collapse reach the
        // whole list.
        results.findViewById(R.id.quiz_result_expand_all).performClick();
        assertTrue(list.isGroupExpanded(4));
        results.findViewById(R.id.quiz_result_collapse_all).performClick();
        assertFalse(list.isGroupExpanded(4));
        // Back from the results starts the quiz menu.
        results.onBackPressed();
        assertEquals(QuizMenuActivity.class.getName(), Screens.nextStarted(results).getComponent().getClassName());
    }

    @Test
    public void reportAProblemSendsTheQuestionIdAndCloses() throws Exception {
        // A stub server records what the app sends; feedback() returns the bodies it received.
        JourneyServer server = JourneyServer.start();
        ClassicQuizActivity quiz = start(R.id.classic_button);
        quiz.onReportProblemClick(new RoboMenuItem(R.id.report_question_menu_item));
        Intent report = Screens.nextStarted(quiz);
        ReportProblemActivity screen = (ReportProblemActivity) Screens.open(report);
        // Submit stays disabled until text is entered.
        assertFalse(screen.findViewById(R.id.report_problem_submit_button).isEnabled());
        AccountTest.type(screen, R.id.report_problem_input, "The answer is wrong");
        screen.findViewById(R.id.report_problem_submit_button).performClick();
        // Sending is asynchronous, and the screen finishes once it is done, so the feedback is
        // read only after that.
        Screens.waitUntil(screen::isFinishing);
        JsonObject sent = server.feedback().get(0);
        assertEquals("The answer is wrong", sent.get("text").getAsString());
        // The report was opened on the first question, so that question's id is the one expected.
        assertEquals(QuizSession.questions.get(0).getQuestionId(), sent.get("question_id").getAsInt());
    }

    @Test
    public void helpOpensAndTheInterstitialIsSkippedWhenAdsAreRemoved() throws Exception {
        Activity help = Robolectric.buildActivity(QuizHelpActivity.class).setup().get();
        assertEquals(app().getString(R.string.quiz_help_classic_quiz_text),
                ((TextView) help.findViewById(R.id.quiz_classic_text)).getText().toString());

        // A separate preferences file opened in mode 0. With ads_removed set, the ad view is
        // hidden and the last answer leads straight to the results.
        app().getSharedPreferences("reliapp_preferences", 0).edit().putBoolean("ads_removed", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_num_questions", "5").commit();
        ClassicQuizActivity quiz = start(R.id.classic_button);
        assertEquals(android.view.View.GONE, quiz.findViewById(R.id.adView).getVisibility());
        for (int i = 0; i < 5; i++) {
            answer(quiz, true);
        }
        assertEquals(QuizResultActivity.class.getName(), Screens.nextStarted(quiz).getComponent().getClassName());
    }

    @Test
    public void aCheckedAnswerSurvivesRotationAndSavedTimeIsCountedOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("quiz_num_questions", "5").commit();
        QuizMenuActivity menu = Robolectric.buildActivity(QuizMenuActivity.class).setup().get();
        menu.findViewById(R.id.classic_button).performClick();
        // A controller over the started intent is used instead of Screens.open, so the activity
        // can be recreated and driven through its lifecycle.
        ActivityController<ClassicQuizActivity> controller = Robolectric.buildActivity(ClassicQuizActivity.class, Screens.nextStarted(menu)).setup();
        controller.get().findViewById(R.id.answer2).performClick();
        // Recreating rebuilds the activity as a configuration change does, and the checked button
        // must come back.
        controller.recreate();
        assertEquals(R.id.answer2, ((RadioGroup) controller.get().findViewById(R.id.answerGroup)).getCheckedRadioButtonId());

        // Saved in the background after 4.5 s, then finished without being recreated.
        Thread.sleep(4500);
        // A full pause, save, stop and restart cycle on the same instance, with no recreate to
        // restore the saved state.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        for (int i = 0; i < 5; i++) {
            answer(controller.get(), true);
        }
        assertEquals(QuizResultActivity.class.getName(), Screens.nextStarted(controller.get()).getComponent().getClassName());
        // About 4.5 s passed, so the time is at least 4. Counting the saved time a second time
        // would give about 9, past the upper bound of 8.
        assertTrue(QuizSession.timeSeconds >= 4 && QuizSession.timeSeconds < 8);
    }
}
