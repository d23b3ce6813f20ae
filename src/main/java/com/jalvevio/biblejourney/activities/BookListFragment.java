/*
 * Shows a searchable index list. The list holds all books while progress has no book, and
 * otherwise the numbered passages of the chosen book. refresh builds a new adapter from the
 * controller's current progress and sets the drawer indicator, so callers run it after progress
 * changes. onCreateView calls it once the binding exists.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.IndexSelectorBinding;
import app.bible.model.Bible;
import app.bible.model.NumberedItem;

import com.jalvevio.biblejourney.adapters.IndexAdapter;
import com.jalvevio.biblejourney.core.JourneyProgress;

import java.util.List;

/**
 * Lists books until a book is chosen, then that book's passages.
 */
public class BookListFragment extends BibleJourneyFragment {
    private IndexSelectorBinding binding;

    private void populateList() {
        JourneyProgress progress = getAppController().getProgress();
        Bible bible = getAppController().getBible();

        // The choice depends only on hasBook. With no book chosen the list is the book index;
        // otherwise it holds the passages of the book named by getBookId.
        List<NumberedItem> numbered = !progress.hasBook()
                ? bible.getNumberedBooks()
                : bible.getBook(progress.getBookId()).getNumberedPassages();

        // refresh can run after onDestroy has cleared the binding. In that case only the drawer
        // toggle is updated.
        if (binding != null) {
            IndexAdapter indexAdapter = new IndexAdapter(getReliappActivity(), numbered, binding.searchBinding.searchText);
            binding.indexSelectorList.setAdapter(indexAdapter);
            binding.indexSelectorList.requestFocus();

            // The filter is bound to each new adapter, so typed search text filters the list just
            // built.
            getReliappActivity().getUiHelper().bindSearchFilter(binding.searchBinding.searchText, indexAdapter);
        }
    }

    private void updateDrawerToggle() {
        JourneyProgress progress = getAppController().getProgress();
        // Enabled only on the book list, before a book is chosen.
        boolean toggleEnabled = progress.hasSection() && !progress.hasBook();
        getReliappActivity().getDrawerToggle().setDrawerIndicatorEnabled(toggleEnabled);
    }

    public void refresh() {
        populateList();
        updateDrawerToggle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.binding = IndexSelectorBinding.inflate(inflater, container, false);

        refresh();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
