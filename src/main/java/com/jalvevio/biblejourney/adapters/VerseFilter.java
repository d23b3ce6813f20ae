/*
 * Filters an adapter's items by case-insensitive substring match against each item's display text.
 * The result is handed back through setItems when it is published. Filtering starts from
 * adapter.getItems every time, so a new query never narrows a previous result.
 */
package com.jalvevio.biblejourney.adapters;

import android.widget.Filter;

import app.bible.model.Displayable;
import app.bible.util.AddressUtils;

import java.util.ArrayList;
import java.util.List;

public class VerseFilter<ItemType extends Displayable> extends Filter {
    private final ListFilterable adapter;

    public VerseFilter(ListFilterable adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint throws here. " Love " is reduced to "love" and matches it anywhere in
        // the display text.
        String filterString = constraint.toString().trim().toLowerCase();
        FilterResults results = new FilterResults();

        String value;
        List<ItemType> filteredList;
        List<ItemType> originalList = adapter.getItems();

        if (AddressUtils.isEmpty(filterString)) {
            // An empty query publishes the original list object itself, not a copy.
            results.values = originalList;
        } else {
            int count = originalList.size();
            // Sized for the worst case, where every item matches.
            filteredList = new ArrayList<ItemType>(count);
            for (ItemType verse : originalList) {
                value = verse.display().toLowerCase();
                if (value.contains(filterString)) {
                    filteredList.add(verse);
                }
            }
            results.values = filteredList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setItems((List<ItemType>) results.values);
    }
}
