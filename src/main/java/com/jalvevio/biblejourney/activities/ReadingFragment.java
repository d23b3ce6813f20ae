/*
 * Reads the current book and passage from the shared journey progress and lists that passage's
 * verses, with a search filter and copying on long press. When progress is enabled, four buttons
 * move by passage or by book. Each button decides at bind time whether a move is possible. On
 * click it shifts the address, writes it back to progress and has IndexActivity rebuild the
 * fragment, so everything is bound again. With progress disabled the buttons are hidden.
 */
package com.jalvevio.biblejourney.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.binding.IndexContentBinding;
import app.bible.model.Bible;
import app.bible.model.BibleAddress;
import app.bible.model.Book;
import app.bible.model.Passage;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.VerseListAdapter;
import com.jalvevio.biblejourney.core.JourneyProgress;

/**
 * Shows the current passage's verses, with buttons to step by passage or book. Each step updates
 * progress and asks IndexActivity to rebuild the fragment.
 */
public class ReadingFragment extends BibleJourneyFragment {
    private IndexContentBinding binding;

    /**
     * userDirection is 1 or -1. The button is disabled when the Bible reports no book in that
     * direction.
     */
    private void bindBookButton(Button button, final JourneyProgress progress, final Bible bible, final int userDirection) {
        // A layout without this button passes null, and the button is skipped.
        if (button != null) {
            getReliappActivity().getUiHelper().setBackgroundCompat(button, R.drawable.round_button_blue);
            BibleAddress address = progress.toSelection();
            // Checked once per bind. Every move rebuilds the fragment, so the enabled state is
            // worked out again after each step.
            if (bible.isInRange(address.getBookId(), userDirection)) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is read from progress again at click time rather than
                        // captured at bind time.
                        BibleAddress dest = bible.shiftBook(progress.toSelection(), userDirection);
                        progress.restoreFrom(dest);
                        ((IndexActivity) getActivity()).refreshFragment();
                    }
                });
            } else {
                button.setEnabled(false);
            }
        }
    }

    /**
     * Works like bindBookButton but moves by passage. userDirection is 1 or -1, as passed by
     * setupNavigationButtons, and a disabled button gets no click listener.
     */
    private void bindPassageButton(Button button, final JourneyProgress progress, final Bible bible, final int userDirection) {
        if (button != null) {
            getReliappActivity().getUiHelper().setBackgroundCompat(button, R.drawable.round_button_blue);
            BibleAddress address = progress.toSelection();
            // Enabled only if a passage exists in that direction from the current position.
            if (bible.canMove(address.getBookId(), 0, address.getPassageId(), userDirection)) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BibleAddress dest = bible.shiftPassage(progress.toSelection(), userDirection);
                        progress.restoreFrom(dest);
                        ((IndexActivity) getActivity()).refreshFragment();
                    }
                });
            } else {
                button.setEnabled(false);
            }
        }
    }

    private void setupVerseCopy() {
        binding.verseList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the text from the long-pressed row's verseText view, labelled with the
                // app name, then confirms with a message.
                TextView verseText = view.findViewById(R.id.verseText);
                ClipboardManager clipboard = (ClipboardManager) getReliappActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.app_name), verseText.getText());
                clipboard.setPrimaryClip(clip);
                int msgId = R.string.verse_copied_snackbar;
                getReliappActivity().getUiHelper().showInfo(getString(msgId));
                // Returning true consumes the long press, so no normal click follows.
                return true;
            }
        });
    }

    private void setupNavigationButtons() {
        // Both directions of each kind are bound to the same progress object, which each click
        // updates.
        JourneyProgress progress = getAppController().getProgress();
        Bible bible = getAppController().getBible();
        bindPassageButton(binding.nextPassageButton, progress, bible, 1);
        bindPassageButton(binding.previousPassageButton, progress, bible, -1);
        bindBookButton(binding.nextBookButton, progress, bible, 1);
        bindBookButton(binding.previousBookButton, progress, bible, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.binding = IndexContentBinding.inflate(inflater, container, false);
        JourneyProgress progress = getAppController().getProgress();
        Bible bible = getAppController().getBible();

        // These ids come from progress, which a navigation click has already updated before the
        // rebuild.
        int bookId = progress.getBookId();
        int passageId = progress.getPassageId();
        Book book = bible.getBook(bookId);

        // An unknown book id opens IndexActivity, and the view returned is then the empty inflated
        // layout.
        if (book == null) {
            startActivity(new Intent(getActivity(), IndexActivity.class));
        } else {
            Passage passage = book.getPassage(passageId);
            VerseListAdapter list = new VerseListAdapter(getReliappActivity(), passage.getVerses());
            binding.verseList.setAdapter(list);
            binding.verseList.requestFocus();
            setupVerseCopy();

            // With progress enabled, the drawer indicator is switched off while reading.
            if (progress.isEnabled()) {
                setupNavigationButtons();
                getReliappActivity().getDrawerToggle().setDrawerIndicatorEnabled(false);
            } else {
                binding.nextPassageButton.setVisibility(View.GONE);
                binding.previousPassageButton.setVisibility(View.GONE);
                binding.nextBookButton.setVisibility(View.GONE);
                binding.previousBookButton.setVisibility(View.GONE);
            }

            // Search filters only the verses of this passage.
            getReliappActivity().getUiHelper().bindSearchFilter(binding.searchBinding.searchText, list);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view references the fragment holds.
        binding = null;
    }
}
