/*
 * Robolectric tests cover the Bible reader screens: the index stepping from books to chapters to
 * verses, its searches, copying a verse, favourites and notes. Each test sets the index field by
 * opening IndexActivity, directly or through openExodusOne, before using the helpers that read it.
 * choose clicks a cell by its label and then runs the main looper so the next list is shown.
 * Favourites and notes are checked both on screen and in the sync manager's profile. The expected
 * counts and texts are those of the app's test Bible data.
 */
package com.jalvevio.biblejourney;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.activities.FavoritesActivity;
import com.jalvevio.biblejourney.activities.IndexActivity;
import com.jalvevio.biblejourney.activities.NotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.bible.model.BibleAddress;
import app.bible.model.Note;

import static com.jalvevio.biblejourney.Screens.app;
import static com.jalvevio.biblejourney.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Set by each test. The helpers below read it and fail with a NullPointerException if it was
     * not set.
     */
    private IndexActivity index;

    @Before
    public void setUp() {
        app().initialize();
    }

    private ViewGroup cells() {
        // The selector list of the current level: books first, then the chapters of the chosen
        // book.
        return index.findViewById(R.id.index_selector_list);
    }

    private void choose(String label) {
        for (int i = 0; i < cells().getChildCount(); i++) {
            View cell = cells().getChildAt(i);
            // The label must match the whole text, so "1" does not pick chapter 10 or 11.
            if (label.contentEquals(((TextView) cell.findViewById(R.id.itemTextViewLarge)).getText())) {
                cell.performClick();
                // Runs what the click posted, so the next level is shown before the caller reads
                // it.
                idle();
                return;
            }
        }
        // Fails with the label, so a missing book or chapter is named in the test output.
        throw new AssertionError(label + " not listed");
    }

    private ListView verses() {
        return index.findViewById(R.id.verseList);
    }

    private String title() {
        return ((TextView) index.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private View verseRow(int position) {
        // A fresh row from the adapter (null convertView) that is not attached to the list, but
        // whose buttons still run the adapter's listeners.
        return verses().getAdapter().getView(position, null, verses());
    }

    private void openExodusOne() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        choose("Exodus");
        choose("1");
    }

    @Test
    public void indexStepsFromBooksToChaptersToVersesAndBack() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        // All 66 books. In the data, Exodus has two chapters and its chapter 2 has three verses.
        assertEquals(66, cells().getChildCount());
        choose("Exodus");
        assertEquals(2, cells().getChildCount());
        assertEquals("Exodus", title());
        choose("2");
        assertEquals(3, verses().getAdapter().getCount());
        assertEquals("Exodus : 2", title());

        // Next book opens chapter 1 of Leviticus. Previous book then opens Exodus at chapter 1,
        // not at the chapter 2 shown before.
        index.findViewById(R.id.fragmentIndexContentNextBook).performClick();
        idle();
        assertEquals("Leviticus : 1", title());
        index.findViewById(R.id.fragmentIndexContentPreviousBook).performClick();
        idle();
        assertEquals("Exodus : 1", title());

        // Back from the verses returns to the chapter list of Exodus.
        index.onBackPressed();
        idle();
        assertEquals(2, cells().getChildCount());
    }

    @Test
    public void searchFiltersTheBookAndVerseLists() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        ((TextInputLayout) index.findViewById(R.id.index_selector_search)).getEditText().setText("Ex");
        // "Ex" leaves only Exodus.
        assertEquals(1, cells().getChildCount());
        assertEquals("Exodus", ((TextView) cells().getChildAt(0).findViewById(R.id.itemTextViewLarge)).getText().toString());
        choose("Exodus");
        choose("1");
        ((EditText) index.findViewById(R.id.index_search_text)).setText("1:3");
        assertEquals(1, verses().getAdapter().getCount());
    }

    @Test
    public void longPressCopiesAVerse() {
        openExodusOne();
        View row = verseRow(1);
        // The listener is called directly with position 1, the second row, so Exodus 1:2 is
        // copied.
        verses().getOnItemLongClickListener().onItemLongClick(verses(), row, 1, 0);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Bible Journey", clipboard.getPrimaryClip().getDescription().getLabel().toString());
        assertEquals("Sample text of Exodus 1:2.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void favouritesAreAddedListedAndRemovedInManageMode() {
        FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.activity_favorites_no_favorites).getVisibility());

        openExodusOne();
        ToggleButton star = verseRow(0).findViewById(R.id.image_favorite_icon);
        // Rows 0 and 2 are verses 1 and 3.
        star.performClick();
        verseRow(2).findViewById(R.id.image_favorite_icon).performClick();
        assertEquals(2, app().getSyncManager().getProfile().getFavorites().size());
        // The count is checked again after initializing the app anew, so both favourites are
        // expected to survive it.
        app().initialize();
        assertEquals(2, app().getSyncManager().getProfile().getFavorites().size());

        ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
        ExpandableListView list = favorites.get().findViewById(R.id.activity_favorites_expandable_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Exodus 1:1", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Sample text of Exodus 1:1.", list.getExpandableListAdapter().getChild(0, 0));
        // A group view is built and its star toggled. The same view is then passed back as
        // convertView, as a list does when it reuses rows.
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        group.findViewById(R.id.image_favorite_icon).performClick();
        View redrawn = list.getExpandableListAdapter().getGroupView(0, false, group, list);
        assertTrue(!((ToggleButton) redrawn.findViewById(R.id.image_favorite_icon)).isChecked());
        // The profile is checked after the pause, when only one favourite, verse 3, remains.
        favorites.pause();
        assertEquals(1, app().getSyncManager().getProfile().getFavorites().size());
        assertEquals(3, app().getSyncManager().getProfile().getFavorites().get(0).getVerseId());
    }

    @Test
    public void notesAreWrittenListedSearchedAndOpened() {
        openExodusOne();
        // The note button of row 1, Exodus 1:2, opens the note editor. Back then keeps the text
        // typed into it.
        verseRow(1).findViewById(R.id.verse_write_note).performClick();
        idle();
        ((TextInputLayout) index.findViewById(R.id.verseNote)).getEditText().setText("Midwives");
        index.onBackPressed();
        idle();
        Note note = app().getSyncManager().getProfile().getNotesByAddress().values().iterator().next();
        assertEquals("Midwives", note.getText());
        // The row with a note shows the edit icon, and the row without one shows the add icon.
        assertEquals(R.drawable.ic_note_edit, shadowOf(verseRow(1).findViewById(R.id.verse_write_note).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_note_add, shadowOf(verseRow(0).findViewById(R.id.verse_write_note).getBackground()).getCreatedFromResId());

        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ExpandableListView list = notes.findViewById(R.id.activity_favorites_expandable_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        ((EditText) notes.findViewById(R.id.index_search_text)).setText("Genesis");
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        ((EditText) notes.findViewById(R.id.index_search_text)).setText("");
        // Only the lifted finger of a tap opens the note.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.favorites_item_text);
        // obtain takes down time, event time, action, x, y and meta state. The up event at time 10
        // completes the tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        // After the down event alone, no note editor is shown.
        assertTrue(notes.findViewById(R.id.verseNote) == null);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals("Midwives", ((TextInputLayout) notes.findViewById(R.id.verseNote)).getEditText().getText().toString());

        ((TextInputLayout) notes.findViewById(R.id.verseNote)).getEditText().setText(" ");
        notes.onBackPressed();
        idle();
        assertTrue(app().getSyncManager().getProfile().getNotesByAddress().isEmpty());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.activity_favorites_no_favorites).getVisibility());
    }
}
