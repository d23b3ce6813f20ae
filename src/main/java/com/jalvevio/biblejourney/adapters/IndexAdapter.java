/*
 * Lists numbered index entries in an IndexActivity and filters them. items holds every entry and
 * filteredItems holds the ones shown; getItems returns the first and setItems replaces the second.
 * Tapping a row selects its number in the reading progress, hides the keyboard, empties the search
 * field and asks the activity to refresh its fragment.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.IndexActivity;
import com.jalvevio.biblejourney.activities.ReliappActivity;

import app.bible.model.NumberedItem;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter implements ListFilterable<NumberedItem> {
    private final List<NumberedItem> items;
    private ReliappActivity activity;
    private final EditText searchField;
    private List<NumberedItem> filteredItems;
    private final VerseFilter<NumberedItem> filter;

    /**
     * The activity must be an IndexActivity, or this cast throws ClassCastException when a row is
     * tapped.
     */
    private IndexActivity getActivity() {
        return (IndexActivity) activity;
    }

    public IndexAdapter(ReliappActivity activity, List<NumberedItem> items, EditText searchField) {
        this.activity = activity;
        this.items = items;
        this.searchField = searchField;
        filter = new VerseFilter<NumberedItem>(this);
        // Starts as a copy of every entry, so all rows show before any filter runs.
        filteredItems = new ArrayList<NumberedItem>(items);
    }

    @Override
    public List<NumberedItem> getItems() {
        return items;
    }

    @Override
    public void setItems(List<NumberedItem> items) {
        filteredItems = items;
        notifyDataSetChanged();
    }

    @Override
    public VerseFilter<NumberedItem> getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        // Recycled rows are reused. The text, font size, background and click handler are set
        // again below on each bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.index_item_layout, parent, false);
        }

        textView = convertView.findViewById(R.id.itemTextViewLarge);

        final NumberedItem item = filteredItems.get(position);
        textView.setText(item.display());

        activity.getUiHelper().applyUserFontSize(textView);
        activity.getUiHelper().setBackgroundCompat(textView, R.drawable.round_button_blue);

        // The handler captures this row's item and is replaced on every bind, so a recycled row
        // selects its current entry. The search field is cleared after the selection and before
        // the fragment refresh.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getApplicationController().getProgress().select(item.number());
                activity.hideKeyboard();
                searchField.setText("");
                getActivity().refreshFragment();
            }
        });
        return convertView;
    }
}
