/*
 * Exercises the community screens and background tasks under Robolectric against the in-process
 * JourneyServer: the suggest-question form's checks, preview, sending and reward, the feedback
 * form, fetching new community levels, and incremental question updates. Each test begins in
 * setUp, which empties the shared server and then initializes the app. Work that finishes off the
 * main thread is awaited with Screens.waitUntil on a condition. Dialog clicks, toasts and delayed
 * finishing are driven by idling the Robolectric main looper.
 */
package com.jalvevio.biblejourney.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.Screens;
import com.jalvevio.biblejourney.activities.CommunitySuggestQuestionActivity;
import com.jalvevio.biblejourney.activities.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static com.jalvevio.biblejourney.AccountTest.click;
import static com.jalvevio.biblejourney.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The one shared server. Tests read what the app sent through its copies of the recorded lists
     * and push question changes into it.
     */
    private JourneyServer server;

    @Before
    public void setUp() throws Exception {
        // start creates the server only once per JVM but empties its users, tokens, feedback,
        // suggested questions and question lists on every call, so no test sees another's data; it
        // comes before initialize so anything the app sends from then on reaches the emptied
        // server.
        server = JourneyServer.start();
        app().initialize();
    }

    /**
     * Returns the TextInputLayout error of a field as a String, or null when none is set, so
     * results compare directly with assertEquals and assertNull; the id must belong to a
     * TextInputLayout or the cast fails.
     */
    private static String error(CommunitySuggestQuestionActivity screen, int field) {
        CharSequence error = ((TextInputLayout) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void suggestedQuestionIsCheckedShownSentAndRewarded() {
        // Clears dialogs recorded by earlier tests so getLatestAlertDialog returns the one this
        // activity shows during setup.
        ShadowAlertDialog.reset();
        CommunitySuggestQuestionActivity screen = Robolectric.buildActivity(CommunitySuggestQuestionActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's click work is queued on the main looper; idling runs it before the
        // preference is read, and the default true makes the check fail if the key was never
        // written.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app().getPreferences().getBoolean("suggest_question_show_dialog", true));

        // With every field empty, the question field gets the required error.
        click(screen, R.id.suggest_question_continue_button);
        assertEquals("This field is required", error(screen, R.id.suggest_question_text));
        type(screen, R.id.suggest_question_text, "Who was Moses' sister?");
        type(screen, R.id.suggest_answer_text, "Miriam");
        // Each wrong reference is fixed in turn below, so each continue shows the error of the
        // next field checked: book "Exodos", then chapter "x", then verses "3,4", which the test
        // expects to be rejected for Exodus 2 while "2,3" passes.
        type(screen, R.id.suggest_book_reference_text, "Exodos");
        type(screen, R.id.suggest_chapter_reference_text, "2");
        type(screen, R.id.suggest_verse_reference_text, "3,4");
        click(screen, R.id.suggest_question_continue_button);
        assertEquals(app().getString(R.string.suggest_invalid_book_reference), error(screen, R.id.suggest_book_reference_text));
        type(screen, R.id.suggest_book_reference_text, "Exodus");
        type(screen, R.id.suggest_chapter_reference_text, "x");
        click(screen, R.id.suggest_question_continue_button);
        assertEquals(app().getString(R.string.suggest_invalid_chapter_reference), error(screen, R.id.suggest_chapter_reference_text));
        type(screen, R.id.suggest_chapter_reference_text, "2");
        click(screen, R.id.suggest_question_continue_button);
        assertEquals(app().getString(R.string.suggest_invalid_verse_reference), error(screen, R.id.suggest_verse_reference_text));
        type(screen, R.id.suggest_verse_reference_text, "2,3");
        click(screen, R.id.suggest_question_continue_button);
        // Reaching the visible step 2 means every check passed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.suggest_question_layout_step2).getVisibility());
        // The preview is expected to start with the reference "Exodus 2", a blank line, then each
        // verse's text prefixed by its number.
        assertTrue(((TextView) screen.findViewById(R.id.suggest_bible_reference_text_overview)).getText().toString()
                .startsWith("Exodus 2\n\n2: Sample text of Exodus 2:2."));

        // Editing returns to step 1 with the typed values kept, which is why the next continue
        // passes without retyping them.
        click(screen, R.id.suggest_question_edit_button);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.suggest_question_layout_step1).getVisibility());
        click(screen, R.id.suggest_question_continue_button);
        click(screen, R.id.suggest_question_send_button);
        // Sending does not finish on the main thread, so the test waits until the server has
        // recorded it; the server stores the whole body only when both "question" and "answer" are
        // non-blank.
        Screens.waitUntil(() -> !server.suggestedQuestions().isEmpty());
        JsonObject sent = server.suggestedQuestions().get(0);
        assertEquals("Miriam", sent.get("answer").getAsString());
        // The book name travels as its id, 2 for Exodus, while the verses are sent as the typed
        // string.
        assertEquals(2, sent.get("answer_book_id").getAsInt());
        assertEquals("2,3", sent.get("answer_verse_ids").getAsString());
        Screens.waitUntil(() -> app().getSyncManager().getProfile().getCoins() == 120);
        // Advancing the looper clock by ten seconds runs the delayed work that finishes the screen
        // after the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackIsSentWithTextAndEmailAndCloses() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The send button stays disabled while the feedback text is empty or only whitespace, as
        // the next two checks show.
        assertFalse(screen.findViewById(R.id.feedback_send_button).isEnabled());
        type(screen, R.id.feedback_user_input, "  ");
        assertFalse(screen.findViewById(R.id.feedback_send_button).isEnabled());
        type(screen, R.id.feedback_user_input, "Great app");
        type(screen, R.id.feedback_email_text, "reader@example.org");
        click(screen, R.id.feedback_send_button);
        // The test relies on the screen finishing only after the server has stored the feedback;
        // the server keeps the whole body when "text" is non-blank, so the email comes along.
        Screens.waitUntil(screen::isFinishing);
        assertEquals("Great app", server.feedback().get(0).get("text").getAsString());
        assertEquals("reader@example.org", server.feedback().get(0).get("email").getAsString());
    }

    /**
     * Builds a community question in the shape the server answers with, referencing book 1,
     * passage 1, verse "1"; updateCommunityQuestion adds its "updated" time.
     */
    private static JsonObject communityQuestion(int id, int level, String question, String answer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("level", level);
        json.addProperty("question", question);
        json.addProperty("answer", answer);
        json.addProperty("answer_book_id", 1);
        json.addProperty("answer_passage_id", 1);
        json.addProperty("answer_verse_ids", "1");
        return json;
    }

    @Test
    public void newCommunityLevelsAreInsertedAndOfferedToTheUser() {
        // After the reset the server has no community questions, so the levels answer is empty:
        // the maximum level stays 2 and no toast appears; idling one second lets any posted
        // main-thread work run before checking.
        new NewCommunityQuestionsRetriever(app()).runTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, app().getDatabase().getMaxCommunityLevel());
        assertNull(ShadowToast.getLatestToast());

        // The server answers only levels strictly above the level the app asks with, so this level
        // 3 question is returned while the local maximum is 2.
        server.updateCommunityQuestion(communityQuestion(10, 3, "Who was Abraham's wife?", "Sarah"));
        new NewCommunityQuestionsRetriever(app()).runTask();
        Screens.waitUntil(() -> app().getDatabase().getMaxCommunityLevel() == 3);
        // The new level is recorded in the sync manager and listed as uncompleted in the profile,
        // which is how it is offered to the user.
        assertEquals(Integer.valueOf(1), app().getSyncManager().getCommunityLevels().get(3));
        assertTrue(app().getSyncManager().getProfile().getCommunityUncompletedLevels().contains(3));
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app().getString(R.string.community_questions_updated_snackbar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedQuestionsAreUpdatedAndTheStoredTimeMovesOn() throws Exception {
        // Questions changed after the server answered, before the answer is handled, come next time.
        new JourneyQuestionsUpdater(app()).runTask();
        // First run of both updaters while the server lists are empty, so they only store their
        // update times.
        new CommunityQuestionsUpdater(app()).runTask();
        // Waiting a second lets the first requests reach the server before the changes below; the
        // server returns only entries whose "updated" time is strictly greater than lastUpdate.
        Thread.sleep(1000);
        JsonObject question = new JsonObject();
        question.addProperty("id", 1);
        question.addProperty("text", "Who was the first man in the garden?");
        question.addProperty("correct_answer", "Adam");
        question.addProperty("answer_book_id", 1);
        question.addProperty("answer_passage_id", 1);
        question.addProperty("answer_verse_ids", "1");
        question.addProperty("bible_journey_compatible", true);
        question.addProperty("quiz_compatible", true);
        server.updateQuestion(question);
        server.updateCommunityQuestion(communityQuestion(1, 1, "Who was the first woman in the garden?", "Eve"));
        // Both stored times must be set before the second run, so that run asks with them.
        Screens.waitUntil(() -> app().getPreferences().getLong("questions_last_updated_time", 0) > 0
                && app().getPreferences().getLong("community_questions_last_updated_time", 0) > 0);

        // The changes were made before the stored times were written, yet these runs must still
        // bring them into the database.
        new JourneyQuestionsUpdater(app()).runTask();
        new CommunityQuestionsUpdater(app()).runTask();
        Screens.waitUntil(() -> "Who was the first man in the garden?".equals(app().getDatabase().getJourneyQuestions(1, null).get(0).getText())
                && "Who was the first woman in the garden?".equals(app().getDatabase().getCommunityQuestionsForLevel(1, null).get(0).getText()));
    }
}
