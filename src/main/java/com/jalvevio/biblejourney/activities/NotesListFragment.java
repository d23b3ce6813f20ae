/*
 * Shows notes grouped in an expandable list, using the adapter owned by NotesActivity rather than
 * one of its own. onCreateView refreshes that adapter, attaches it and wires the search box to it.
 * onStart then shows the no-notes message when the adapter has no groups.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.binding.FavoritesListBinding;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.FavoritesListAdapter;

public class NotesListFragment extends BibleJourneyFragment {
    private ExpandableListView notesList;
    private FavoritesListBinding binding;

    /**
     * Zero or fewer groups count as empty. The search bar is changed only in the empty case, where
     * it is hidden.
     */
    private void updateEmptyState() {
        int count = ((NotesActivity) getActivity())
                .getNotesAdapter().getGroupCount();
        boolean empty = count <= 0;
        int visibility = empty ? View.VISIBLE : View.GONE;
        binding.noFavoritesText.setVisibility(visibility);
        binding.noFavoritesText.setText(getString(R.string.notes_activity_no_notes));
        if (visibility == View.VISIBLE) {
            binding.searchBinding.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FavoritesListBinding.inflate(inflater, container, false);
        this.notesList = binding.favoritesList;
        NotesActivity activity = (NotesActivity) getActivity();

        FavoritesListAdapter list = activity.getNotesAdapter();
        // The shared adapter is refreshed before it is attached, so the list reflects the
        // activity's current notes.
        list.refresh();
        notesList.setAdapter(list);
        activity.getUiHelper()
                .bindSearchFilter(binding.searchBinding.searchText, list);
        notesList.requestFocus();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Detaches the activity's adapter, so it is no longer attached to the destroyed fragment's
        // list.
        notesList.setAdapter((ExpandableListAdapter) null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        updateEmptyState();
    }
}
