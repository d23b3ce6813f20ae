/*
 * Shows one verse with an editable note. The verse address comes from a four-number bibleAddress
 * argument, or from the current journey progress when there is none. The verse text and the stored
 * note are loaded into the layout. Each time the fragment pauses, the note text is saved through
 * the sync manager and logged.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bible.model.Bible;
import app.bible.model.BibleAddress;
import app.bible.model.Note;
import app.bible.model.Verse;
import app.bible.util.AddressUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.core.JourneyProgress;

import java.util.List;

public class VerseNoteFragment extends BibleJourneyFragment {
    private JourneyProgress progress;

    private BibleAddress address;
    private View rootView;

    /**
     * Arguments take priority over progress. progress must be set first, which onCreateView does
     * before calling this.
     */
    private void loadAddress() {
        address = readAddressArguments();
        if (address == null) {
            address = progress.toSelection();
        }
    }

    private String readNoteText(View container) {
        TextInputLayout noteLayout = container.findViewById(R.id.verseNote);
        // A missing note view or null text yields an empty note rather than null.
        if (noteLayout == null || noteLayout.getEditText().getText() == null) {
            return "";
        }
        return noteLayout.getEditText().getText().toString();
    }

    private BibleAddress readAddressArguments() {
        Bundle args = getArguments();
        if (args != null) {
            List<Integer> params = args.getIntegerArrayList("bibleAddress");
            // Only exactly four numbers are accepted; any other size falls back to the progress
            // selection.
            if (params != null && params.size() == 4) {
                return new BibleAddress(getAppController().getBible(), params);
            }
        }
        return null;
    }

    /**
     * Saves the text even if it is unchanged or empty, as a Note for this address, then calls
     * saveNotes.
     */
    private void saveNote() {
        if (address != null) {
            String noteText = readNoteText(rootView);
            Note note = new Note(address, noteText);

            getTracker().logNoteChange(note);
            getAppController().getSyncManager().updateNote(note);
            getAppController().getSyncManager().saveNotes();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index_verse, container, false);
        this.rootView = rootView;
        progress = getAppController().getProgress();
        Bible bible = getAppController().getBible();

        loadAddress();
        // Uses the loaded address, so loadAddress must run first.
        Verse verse = bible
                .getVerse(address.getBookId(), address.getPassageId(), address.getVerseId());

        TextView verseView = rootView.findViewById(R.id.verseText);
        verseView.setText(AddressUtils.toDisplayText(verse.getText()));
        getReliappActivity().getUiHelper().applyUserFontSize(verseView);

        TextInputLayout verseNote = rootView.findViewById(R.id.verseNote);
        // The note returned for this address fills the field, and saving on pause writes back at
        // least what was loaded.
        Note note = getAppController().getSyncManager().getNote(address);
        verseNote.getEditText().setText(note.getText());
        getReliappActivity().getUiHelper().applyUserFontSize(verseNote.getEditText());

        if (progress.isEnabled()) {
            getReliappActivity().getDrawerToggle().setDrawerIndicatorEnabled(false);
        }

        return rootView;
    }

    /**
     * Runs on every pause, rotation included, so edits are saved whenever the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();

        saveNote();
    }
}
