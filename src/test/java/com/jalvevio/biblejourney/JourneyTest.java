/*
 * Robolectric tests that drive the journey game through its screens and check the profile's coins
 * and book progress after each step. Each test starts from app().initialize(), which runs before
 * every test. Small helpers do the repeated UI work: play picks a kind in the menu's dialog and
 * opens the journey, spell taps letter buttons, answerSlots reads the answer row back as text, and
 * runCounters lets coin animations finish. ShadowAlertDialog keeps the last dialog shown, so
 * helpers reset it before opening a screen whose dialog they then read.
 */
package com.jalvevio.biblejourney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.activities.BibleJourneyActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyChapterActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyHelpActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyHistoryActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyStatsActivity;
import com.jalvevio.biblejourney.activities.BuyCoinsActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyMenuActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyOverviewActivity;
import com.jalvevio.biblejourney.activities.quizstate.QuizRound;
import com.jalvevio.biblejourney.adapters.AnimatedCounter;
import com.jalvevio.biblejourney.adapters.QuizToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static com.jalvevio.biblejourney.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    @Before
    public void setUp() {
        app().initialize();
    }

    /**
     * Returns the most recent dialog Robolectric recorded, whichever screen showed it; callers
     * reset the shadow first so this cannot be a stale dialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Starts the kind of journey chosen in the play dialog and returns the journey screen. */
    static BibleJourneyActivity play(int kind) {
        // Without this reset, dialog() could return a dialog left over from an earlier screen.
        ShadowAlertDialog.reset();
        BibleJourneyMenuActivity menu = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        menu.findViewById(R.id.journey_play_button).performClick();
        ListView choices = dialog().getListView();
        // The row view, its position and its id are all passed as kind, so the dialog's list order
        // decides the kind: 0 is Old Testament (checked in the first test) and 2 opens the
        // community journey.
        choices.performItemClick(choices.getChildAt(kind), kind, kind);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work run so that confirming the dialog has started the journey before its
        // intent is read.
        idle();
        Intent journey = Screens.nextStarted(menu);
        assertEquals(BibleJourneyActivity.class.getName(), journey.getComponent().getClassName());
        // Builds the journey from the exact intent the menu started, so any extras the menu chose
        // reach it.
        return Robolectric.buildActivity(BibleJourneyActivity.class, journey).setup().get();
    }

    static String question(Activity journey) {
        return ((TextView) journey.findViewById(R.id.bible_journey_question_text)).getText().toString();
    }

    /** Taps the letter buttons that spell the answer. */
    static void spell(Activity journey, String answer) {
        ViewGroup letters = journey.findViewById(R.id.bible_journey_letters_grid);
        // Answers are matched in upper case with spaces removed, so "Adam" and "A dam" tap the
        // same four buttons.
        for (char letter : answer.toUpperCase().replace(" ", "").toCharArray()) {
            for (int i = 0; i < letters.getChildCount(); i++) {
                QuizToggleButton button = (QuizToggleButton) letters.getChildAt(i);
                // Picks the first button that is still free and shows the letter; a letter with no
                // such button is silently skipped, so a misspelled or blocked answer fills fewer
                // slots instead of failing here.
                if (!button.isUsed() && !button.isRemoved() && button.getText().charAt(0) == letter) {
                    button.performClick();
                    // Stops at one button per letter, so repeated letters such as the two A's of
                    // ADAM use two different buttons.
                    break;
                }
            }
        }
    }

    static void runCounters() {
        // Moves the main looper's clock 30 seconds at once, long enough for the shown coin
        // counters to reach their end and fire their listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void playingABookEarnsCoinsAndEndsOnTheOverview() {
        BibleJourneyActivity journey = play(0);
        assertEquals("Old Testament", androidx.preference.PreferenceManager.getDefaultSharedPreferences(journey)
                .getString("default_play", null));
        // The text holds the position in the book, then the question; this book has two questions.
        assertEquals("1/2 Who was the first man?", question(journey));

        spell(journey, "Abel");
        // A wrong answer leaves the starting 100 coins untouched.
        assertEquals(100, app().getSyncManager().getProfile().getCoins());
        // One tap for each letter of the four-letter wrong answer, so the slots are empty again
        // before the right one is spelled.
        journey.findViewById(R.id.bible_journey_remove_letter_button).performClick();
        journey.findViewById(R.id.bible_journey_remove_letter_button).performClick();
        journey.findViewById(R.id.bible_journey_remove_letter_button).performClick();
        journey.findViewById(R.id.bible_journey_remove_letter_button).performClick();
        spell(journey, "Adam");
        // The first right answer adds 20 coins: 100 becomes 120.
        assertEquals(120, app().getSyncManager().getProfile().getCoins());
        runCounters();
        // The continue button is tapped only after the counters have run, as the reward animation
        // comes first.
        journey.findViewById(R.id.bible_journey_continue_button).performClick();
        assertEquals("2/2 Who built the ark?", question(journey));

        spell(journey, "Noah");
        runCounters();
        journey.findViewById(R.id.bible_journey_continue_button).performClick();
        runCounters();
        assertEquals(BibleJourneyOverviewActivity.class.getName(), Screens.nextStarted(journey).getComponent().getClassName());
        // The second answer and the end of the book together add 120 more: 120 becomes 240.
        assertEquals(240, app().getSyncManager().getProfile().getCoins());
        assertTrue(!app().getSyncManager().getProfile().getUncompletedBooks().contains(1));
    }

    static void yes() {
        // Confirms the latest dialog and lets its result run on the main looper.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String answerSlots(Activity journey) {
        StringBuilder slots = new StringBuilder();
        ViewGroup words = journey.findViewById(R.id.bible_journey_answer_layout);
        // Walks every word group in order and every slot inside it, so multi-word answers come out
        // as one string with no separators.
        for (int w = 0; w < words.getChildCount(); w++) {
            ViewGroup word = (ViewGroup) words.getChildAt(w);
            for (int i = 0; i < word.getChildCount(); i++) {
                CharSequence letter = ((TextView) word.getChildAt(i)).getText();
                // An empty slot reads as "_", so a four-letter answer with only its first letter
                // placed reads "A___".
                slots.append(letter.length() == 0 ? "_" : letter);
            }
        }
        return slots.toString();
    }

    @Test
    public void jokersAskTakeTheirCoinsAndActOrOfferTheCoinShop() {
        BibleJourneyActivity journey = play(0);
        // The joker buttons sit in a hidden layout until the hints text is tapped.
        journey.findViewById(R.id.bible_journey_show_hints_text).performClick();
        assertEquals(android.view.View.VISIBLE, journey.findViewById(R.id.bible_journey_jokers_layout).getVisibility());

        journey.findViewById(R.id.bible_journey_display_letter_button).performClick();
        yes();
        // Each joker asks first; confirming the letter hint costs 25 coins (100 to 75) and reveals
        // the first slot.
        assertEquals(75, app().getSyncManager().getProfile().getCoins());
        assertEquals("A___", answerSlots(journey));

        journey.findViewById(R.id.bible_journey_remove_letters_button).performClick();
        yes();
        // Removing letters costs 50 more: 75 to 25.
        assertEquals(25, app().getSyncManager().getProfile().getCoins());

        journey.findViewById(R.id.bible_journey_read_bible_button).performClick();
        // With 25 coins the Bible joker's dialog offers something other than showing the Bible,
        // and confirming it opens the coin shop instead.
        assertTrue(dialog().isShowing() && !shadowOf(dialog()).getMessage().toString().contains("Show the Bible"));
        yes();
        assertEquals(BuyCoinsActivity.class.getName(), Screens.nextStarted(journey).getComponent().getClassName());

        app().getSyncManager().getProfile().setCoins(200);
        journey.findViewById(R.id.bible_journey_read_bible_button).performClick();
        yes();
        // With 200 coins the same joker costs 50 and opens the chapter of the current question,
        // passage 1.
        assertEquals(150, app().getSyncManager().getProfile().getCoins());
        Intent chapter = Screens.nextStarted(journey);
        assertEquals(BibleJourneyChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(1, chapter.getIntExtra("passage_id", 0));

        journey.findViewById(R.id.bible_journey_show_answer_button).performClick();
        yes();
        assertEquals("ADAM", answerSlots(journey));
        // Showing the answer takes the remaining 150 coins, leaving 0, and fills every slot.
        assertEquals(0, app().getSyncManager().getProfile().getCoins());
    }

    @Test
    public void overviewShowsBookStatesAndOpensPlayOrHistory() {
        // Genesis (book 1) is made complete by hand: both question ids recorded and the book
        // dropped from the uncompleted list.
        app().getSyncManager().getProfile().getCompletedQuestions().put(1, new java.util.ArrayList<>(java.util.Arrays.asList(1, 2)));
        app().getSyncManager().getProfile().getUncompletedBooks().remove(Integer.valueOf(1));
        BibleJourneyOverviewActivity overview = Robolectric.buildActivity(BibleJourneyOverviewActivity.class).setup().get();
        idle();
        com.google.android.material.tabs.TabLayout tabs = overview.findViewById(R.id.bible_journey_overview_tab_layout);
        assertEquals(3, tabs.getTabCount());
        ViewGroup grid = overview.findViewById(R.id.bible_journey_overview_book_grid);
        // The grid starts on the first of three tabs, which holds 39 books.
        assertEquals(39, grid.getChildCount());
        TextView genesis = grid.getChildAt(0).findViewById(R.id.itemTextViewLarge);
        TextView exodus = grid.getChildAt(1).findViewById(R.id.itemTextViewLarge);
        assertEquals("Genesis (2 / 2)", genesis.getText().toString());

        grid.getChildAt(2).findViewById(R.id.itemTextViewLarge).performClick();
        // The third book is neither complete nor next in line, so tapping it starts nothing.
        assertNull(shadowOf(overview).peekNextStartedActivity());
        exodus.performClick();
        // Exodus, the next book to play, opens the journey.
        assertEquals(BibleJourneyActivity.class.getName(), Screens.nextStarted(overview).getComponent().getClassName());
        genesis.performClick();
        // A completed book opens its history instead of the game.
        Intent history = Screens.nextStarted(overview);
        assertEquals(BibleJourneyHistoryActivity.class.getName(), history.getComponent().getClassName());

        BibleJourneyHistoryActivity screen = Robolectric.buildActivity(BibleJourneyHistoryActivity.class, history).setup().get();
        ExpandableListView answers = screen.findViewById(R.id.bible_journey_completed_questions_view);
        // One group per completed question, so the two ids recorded above give two groups.
        assertEquals(2, answers.getExpandableListAdapter().getGroupCount());
        screen.findViewById(R.id.bible_journey_history_expand_all).performClick();
        assertTrue(answers.isGroupExpanded(1));
        screen.findViewById(R.id.bible_journey_history_collapse_all).performClick();
        assertTrue(!answers.isGroupExpanded(0) && !answers.isGroupExpanded(1));
        // The resume button stays hidden, as this book has nothing left to resume.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.bible_journey_history_resume_button).getVisibility());
    }

    @Test
    public void chapterOfAQuestionShowsItsVersesAndTakesANote() {
        // Opens book 2 at passage 1 directly, the same extras the Bible joker sends.
        Intent intent = new Intent(app(), BibleJourneyChapterActivity.class).putExtra("book_id", 2).putExtra("passage_id", 1);
        BibleJourneyChapterActivity chapter = Robolectric.buildActivity(BibleJourneyChapterActivity.class, intent).setup().get();
        idle();
        ListView verses = chapter.findViewById(R.id.verseList);
        assertEquals(3, verses.getAdapter().getCount());
        // Position 1 is the second verse, which the saved note's reference "Exodus 1:2" confirms.
        android.view.View verse = verses.getAdapter().getView(1, null, verses);
        verse.findViewById(R.id.verse_write_note).performClick();
        idle();
        TextInputLayout note = chapter.findViewById(R.id.verseNote);
        note.getEditText().setText("Crossing the sea");
        // Leaving the screen is what stores the note; the profile is read only after the back
        // press and an idle.
        chapter.onBackPressed();
        idle();
        app.bible.model.Note saved = app().getSyncManager().getProfile().getNotesByAddress().values().iterator().next();
        assertEquals("Crossing the sea", saved.getText());
        assertEquals("Exodus 1:2", saved.getAddress().getReferenceName());
    }

    @Test
    public void menuSaysWhenAKindIsDoneAndRecoversFromAnError() {
        // With no New Testament books left and that kind already the default, the play button
        // shows a "completed" dialog instead of starting a journey.
        app().getSyncManager().getProfile().getNewTestamentUncompletedBooks().clear();
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("default_play", "New Testament").commit();
        ShadowAlertDialog.reset();
        BibleJourneyMenuActivity menu = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        menu.findViewById(R.id.journey_play_button).performClick();
        assertEquals("New Testament completed", shadowOf(dialog()).getTitle().toString());
        assertNull(shadowOf(menu).peekNextStartedActivity());

        // Stores a partly placed answer so the error path can be seen clearing it.
        app().getPreferences().edit().putString("bible_journey_letters_to_answer", "0:1").commit();
        Intent error = new Intent(app(), BibleJourneyMenuActivity.class).putExtra("unexpected_error", "unexpected_error");
        // Opening the menu with the unexpected_error extra runs its recovery: the test expects 200
        // coins afterwards and the stored letters gone.
        Robolectric.buildActivity(BibleJourneyMenuActivity.class, error).setup();
        assertEquals(200, app().getSyncManager().getProfile().getCoins());
        assertNull(app().getPreferences().getString("bible_journey_letters_to_answer", null));
    }

    @Test
    public void communityJourneyPlaysTheFirstLevel() {
        BibleJourneyActivity journey = play(2);
        assertEquals("1/2 Who was the first woman?", question(journey));
    }

    @Test
    public void statsAskSignedOutUsersToLogInAndShowTheServersRankings() throws Exception {
        // Starts a local stub server that the stats screen talks to for its rankings.
        JourneyServer server = JourneyServer.start();
        ShadowAlertDialog.reset();
        ActivityController<BibleJourneyStatsActivity> prompted = Robolectric.buildActivity(BibleJourneyStatsActivity.class).setup();
        // Signed out, the stats screen opens with a dialog asking the user to log in.
        assertEquals(app().getString(R.string.bible_journey_stats_user_not_logged_in_title), shadowOf(dialog()).getTitle().toString());

        // Logged in from the prompt's login screen, then back on the same stats screen.
        prompted.pause().stop();
        AccountTest.createAccount("lydia", "secret1", "lydia@example.org");
        // Restarting the same controller resumes the screen that showed the prompt, now with an
        // account.
        prompted.restart().start().resume();
        BibleJourneyStatsActivity stats = prompted.get();
        ViewPager pager = stats.findViewById(R.id.bible_journey_stats_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The rankings load asynchronously, so the test polls until the first row holds the new
        // account's name.
        Screens.waitUntil(() -> {
            ListView ranking = stats.findViewById(R.id.bible_journey_stats_grid);
            return ranking.getAdapter() != null && ranking.getAdapter().getCount() > 0
                    && Screens.texts(ranking.getAdapter().getView(0, null, ranking)).contains("lydia");
        });

        // A screen left before its stats arrive ignores them: the server answers once it is gone.
        synchronized (server) {
            // Holds the server's lock while a second stats screen is created and destroyed, all
            // before any reply can be handled.
            Robolectric.buildActivity(BibleJourneyStatsActivity.class).setup().pause().stop().destroy();
        }
        // Gives the delayed reply time to arrive, then idles the main looper so its callbacks run
        // against the destroyed screen; the test passes if nothing throws.
        Thread.sleep(1000);
        idle();
    }

    @Test
    public void helpOpens() {
        Activity help = Robolectric.buildActivity(BibleJourneyHelpActivity.class).setup().get();
        assertEquals(app().getString(R.string.bible_journey_help_gameplay_text),
                ((TextView) help.findViewById(R.id.journey_help_gameplay_text)).getText().toString());
    }

    @Test
    public void typedLettersSolveAndPlacedLettersSurviveLeaving() {
        ActivityController<BibleJourneyActivity> first = Robolectric.buildActivity(BibleJourneyActivity.class,
                Screens.nextStarted(menuWithPlay())).setup();
        spell(first.get(), "Ad");
        assertEquals("AD__", answerSlots(first.get()));
        first.pause().stop().destroy();

        // Built with no intent: the letters placed before the destroy are restored from storage,
        // not from the intent.
        BibleJourneyActivity again = Robolectric.buildActivity(BibleJourneyActivity.class).setup().get();
        assertEquals("AD__", answerSlots(again));
        ((TextView) again.findViewById(R.id.journey_dummy_edit_text)).append("am");
        assertEquals("ADAM", answerSlots(again));
        assertEquals(120, app().getSyncManager().getProfile().getCoins());
    }

    static BibleJourneyMenuActivity menuWithPlay() {
        // The commit must land before the menu is built, since the play button reads this
        // preference to skip the choice dialog.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("default_play", "Old Testament").commit();
        BibleJourneyMenuActivity menu = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        menu.findViewById(R.id.journey_play_button).performClick();
        return menu;
    }

    @Test
    public void anEmptyBookQueueClosesTheJourney() {
        Screens.nextStarted(menuWithPlay());
        // Empties the shared round's list of ordered ids after the menu set it up, so the journey
        // has no question to show.
        QuizRound.controller.getOrderedIds().clear();
        assertTrue(Robolectric.buildActivity(BibleJourneyActivity.class).create().get().isFinishing());
    }

    @Test
    public void aFinishedQuestionSurvivesRotationAndLeavingKeepsTheBookReward() {
        ActivityController<BibleJourneyActivity> journey = Robolectric.buildActivity(BibleJourneyActivity.class,
                Screens.nextStarted(menuWithPlay())).setup();
        spell(journey.get(), "Adam");
        runCounters();
        // Recreating after the first answer moves straight to question 2, so the finished state is
        // kept.
        journey.recreate();
        assertEquals("2/2 Who built the ark?", question(journey.get()));

        spell(journey.get(), "Noah");
        runCounters();
        journey.get().findViewById(R.id.bible_journey_continue_button).performClick();
        // Stopping the screen without opening the overview still keeps the full 240 coins and
        // marks book 1 complete.
        journey.pause().stop();
        assertEquals(240, app().getSyncManager().getProfile().getCoins());
        assertFalse(app().getSyncManager().getProfile().getUncompletedBooks().contains(1));
    }

    static void clickSlot(Activity journey, int slot) {
        ((ViewGroup) ((ViewGroup) journey.findViewById(R.id.bible_journey_answer_layout)).getChildAt(0)).getChildAt(slot).performClick();
    }

    /** Buys a letter hint, then undoes the last placed letter, checking the slots after each. */
    static void hintThenUndo(Activity journey, String afterHint, String afterUndo) {
        journey.findViewById(R.id.bible_journey_display_letter_button).performClick();
        yes();
        assertEquals(afterHint, answerSlots(journey));
        journey.findViewById(R.id.bible_journey_remove_letter_button).performClick();
        assertEquals(afterUndo, answerSlots(journey));
    }

    @Test
    public void letterHintTakesTheLetterFromAWrongSlotAndUndoSkipsRevealedSlots() {
        // Enough coins to use the remove-letters joker as many times as needed.
        app().getSyncManager().getProfile().setCoins(1000);
        BibleJourneyActivity journey = play(0);
        journey.findViewById(R.id.bible_journey_show_hints_text).performClick();
        // Only the answer's own letters A, D, A and M stay, so no free button holds a taken letter.
        ViewGroup letters = journey.findViewById(R.id.bible_journey_letters_grid);
        // Uses the remove-letters joker while any free button is not part of the answer.
        for (int i = 0; i < letters.getChildCount(); i++) {
            QuizToggleButton button = (QuizToggleButton) letters.getChildAt(i);
            if (!button.isPartOfAnswer() && !button.isRemoved()) {
                journey.findViewById(R.id.bible_journey_remove_letters_button).performClick();
                yes();
                // Each joker use changes which buttons are removed, so the scan restarts from the
                // first button; after the increment i is 0.
                i = -1;
            }
        }

        // AMD fills the first three slots as AMD_; tapping slot 2 (index 1) frees the M, giving
        // A_D_.
        spell(journey, "AMD");
        clickSlot(journey, 1);
        assertEquals("A_D_", answerSlots(journey));
        // The hint puts D into slot 2, taking it out of slot 3 (AD__); undo then removes the A and
        // leaves the revealed D.
        hintThenUndo(journey, "AD__", "_D__");

        // Every slot filled, the wrong M placed last: the hint fixes its slot with the A of slot 4.
        spell(journey, "AMA");
        clickSlot(journey, 2);
        spell(journey, "M");
        assertEquals("ADMA", answerSlots(journey));
        // The hint fixes slot 3 with the A from slot 4 (ADA_), and undo skips both revealed slots
        // to remove slot 1's A.
        hintThenUndo(journey, "ADA_", "_DA_");
        spell(journey, "M");
        // The freed M goes into the first empty slot, slot 1.
        assertEquals("MDA_", answerSlots(journey));
    }

    @Test
    public void counterWithALargerStepFinishesOnce() {
        TextView view = new TextView(app());
        int[] finished = {0};
        // Counts from 0 to 10 with the step size that the expected single finish refers to.
        AnimatedCounter counter = new AnimatedCounter(view, 0, 10, 100, 2);
        counter.setListener(c -> finished[0]++);
        counter.restart();
        runCounters();
        assertEquals("10", view.getText().toString());
        // The listener must fire exactly once when the count ends, though the value is reached
        // after several steps.
        assertEquals(1, finished[0]);
    }
}
