/*
 * Lists verses, each with its number, its text in the user's font size, a favorite toggle and a
 * note button. verses is the full list handed to VerseFilter through getItems. filteredVerses is
 * what getCount, getItem and getView show, and setItems replaces only filteredVerses. Each row
 * builds an address from the current progress selection plus the verse id. The favorite toggle
 * edits the profile's favorites list and saves it. The note button moves progress to the row's
 * address and then refreshes or opens the note view.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.bible.model.BibleAddress;
import app.bible.model.User;
import app.bible.model.Verse;
import app.bible.util.AddressUtils;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.BibleJourneyChapterActivity;
import com.jalvevio.biblejourney.activities.IndexActivity;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.activities.VerseNoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Backed by two lists: verses is the full list that the filter searches, and filteredVerses is
 * what the rows show.
 */
public class VerseListAdapter extends BaseAdapter implements ListFilterable<Verse> {
    private final ReliappActivity activity;
    private final List<Verse> verses;
    private final VerseFilter filter;
    private final List<BibleAddress> favorites;
    private final List<BibleAddress> noteAddresses;
    private List<Verse> filteredVerses;

    public VerseListAdapter(ReliappActivity a, List<Verse> items) {
        activity = a;
        verses = items;
        filter = new VerseFilter(this);
        User user = a.getApplicationController().getSyncManager().getProfile();
        favorites = user.getFavorites();
        noteAddresses = user.getNoteAddresses();
        // Starts as a copy, so every verse shows before any filtering. Later, setItems stores the
        // filter's list directly, which for an empty query is verses itself.
        filteredVerses = new ArrayList<Verse>(items);
    }

    /**
     * Sets the verse id on the object toSelection returns and hands that object back.
     */
    private BibleAddress createAddress(int verseId) {
        BibleAddress address = activity.getApplicationController().getProgress().toSelection();
        address.setVerseId(verseId);
        return address;
    }

    /**
     * The checked state after the click decides between add and remove. contains and remove use
     * BibleAddress.equals. The favorites are saved on every toggle.
     */
    private void bindFavoriteToggle(final BibleAddress address, final ToggleButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isChecked()) {
                    favorites.add(address);
                    activity.getTracker().logFavoriteAdd(address);
                } else {
                    favorites.remove(address);
                    activity.getTracker().logFavoriteRemove(address);
                }
                activity.getApplicationController().getSyncManager().saveFavorites();
            }
        });
    }

    private void bindNoteButton(ImageButton addNoteButton, final BibleAddress address) {
        // The icon depends on whether the address already has a note.
        if (noteAddresses.contains(address)) {
            addNoteButton.setBackgroundResource(R.drawable.ic_note_edit);
        } else {
            addNoteButton.setBackgroundResource(R.drawable.ic_note_add);
        }

        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress moves to this verse first, so the refreshed fragment or the new note
                // fragment works on it.
                activity.getApplicationController().getProgress().restoreFrom(address);
                // Any other activity type has its progress moved but no view is shown.
                if (activity instanceof IndexActivity) {
                    ((IndexActivity) activity).refreshFragment();
                } else if (activity instanceof BibleJourneyChapterActivity) {
                    ((BibleJourneyChapterActivity) activity).showFragment(new VerseNoteFragment());
                }
            }
        });
    }

    @Override
    public List<Verse> getItems() {
        return verses;
    }

    @Override
    public void setItems(List<Verse> items) {
        // verses stays untouched, so the next filter still searches every verse.
        filteredVerses = items;
        notifyDataSetChanged();
    }

    @Override
    public VerseFilter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return filteredVerses.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredVerses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0. BaseAdapter reports no stable ids unless hasStableIds is overridden,
        // and it is not overridden here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inf.inflate(R.layout.verse_item_layout, parent, false);
        }

        Verse verse = filteredVerses.get(position);
        TextView verseIndexText = row.findViewById(R.id.verseIndex);
        verseIndexText.setText(
                AddressUtils.formatVerseNumber(verse.getVerseId()));
        activity.getUiHelper().applyUserFontSize(verseIndexText);

        TextView verseText = row.findViewById(R.id.verseText);
        verseText.setText(AddressUtils.toDisplayText(verse.getText()));
        activity.getUiHelper().applyUserFontSize(verseText);

        BibleAddress address = createAddress(verse.getVerseId());
        ToggleButton favoriteIcon = row.findViewById(R.id.image_favorite_icon);
        // Reset on every bind so a recycled row does not keep the previous verse's state. contains
        // relies on BibleAddress.equals.
        favoriteIcon.setChecked(favorites.contains(address));
        // Setting a new listener replaces the recycled row's old one, so clicks act on this row's
        // address.
        bindFavoriteToggle(address, favoriteIcon);

        ImageButton addNote = row.findViewById(R.id.verse_write_note);
        // Rebound on every bind, so the icon and the target address always match the verse shown.
        bindNoteButton(addNote, address);

        return row;
    }
}
