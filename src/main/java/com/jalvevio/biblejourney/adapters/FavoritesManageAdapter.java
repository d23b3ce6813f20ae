/*
 * Lets the user uncheck favorite addresses. favorites is the profile's list, visibleItems is the
 * filtered subset shown, and selectedItems holds the addresses unchecked so far. getItems returns
 * the full list and setItems replaces the visible one. selectedItems is kept by address, so it
 * survives filtering. The adapter does not change favorites itself; the choices are exposed by
 * getSelectedItems.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.FavoritesActivity;
import com.jalvevio.biblejourney.core.ApplicationController;

import app.bible.model.Bible;
import app.bible.model.BibleAddress;
import app.bible.model.Book;
import app.bible.util.AddressUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of the user's favorite addresses. Each group is the formatted address and its
 * one child is the verse text. The toggles collect addresses into selectedItems.
 */
public class FavoritesManageAdapter extends BaseExpandableListAdapter implements ListFilterable<BibleAddress> {
    private Bible bible;
    private final List<BibleAddress> favorites;
    private FavoritesActivity activity;
    private List<BibleAddress> visibleItems;
    private final VerseFilter<BibleAddress> filter;
    /**
     * Addresses the user has unchecked, in click order. A second click removes the address again,
     * so each address appears at most once.
     */
    private List<BibleAddress> selectedItems = new ArrayList<BibleAddress>();

    public FavoritesManageAdapter(FavoritesActivity activity) {
        this.activity = activity;
        ApplicationController controller = activity.getApplicationController();
        bible = controller.getBible();
        favorites = controller.getSyncManager().getProfile().getFavorites();
        filter = new VerseFilter<BibleAddress>(this);
        // Starts as a copy of every favorite, so all favorites show until a filter result replaces
        // it.
        visibleItems = new ArrayList<BibleAddress>(this.favorites);
    }

    /**
     * Reuses the recycled row if one is given, otherwise inflates a row with no parent.
     */
    private View inflateIfNeeded(View convertView, int layout) {
        return convertView == null
                ? ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null)
                : convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the verse text through the book, passage and verse ids of the address.
        // childPosition is ignored because each group has one child.
        BibleAddress address = visibleItems.get(groupPosition);
        Book book = bible.getBook(address.getBookId());
        return book.getPassage(address.getPassageId()).getVerse(address.getVerseId()).getText();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String text = (String) getChild(groupPosition, childPosition);
        View vi = inflateIfNeeded(convertView, R.layout.favorites_item_layout);

        TextView textElement = vi.findViewById(R.id.favorites_item_text);
        textElement.setText(AddressUtils.toDisplayText(text));
        activity.getUiHelper().applyUserFontSize(textElement);
        return vi;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        BibleAddress address = visibleItems.get(groupPosition);
        return AddressUtils.formatReference(bible, address);
    }

    @Override
    public int getGroupCount() {
        return visibleItems.size();
    }

    @Override
    public void setItems(List<BibleAddress> items) {
        visibleItems = items;
        // Selections are not cleared here, so choices made before filtering survive it.
        notifyDataSetChanged();
    }

    @Override
    public List<BibleAddress> getItems() {
        // Returns the full favorites list, not the visible subset.
        return favorites;
    }

    public List<BibleAddress> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All groups share id 0, which is why hasStableIds reports false.
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String text = (String) getGroup(groupPosition);
        View vi = inflateIfNeeded(convertView, R.layout.favorites_group_item_layout);

        TextView textElement = vi.findViewById(R.id.favorites_group_item_text);
        textElement.setText(text);

        ToggleButton checkedIcon = vi.findViewById(R.id.image_favorite_icon);
        // Every row here is a favorite, so the icon is drawn checked unless it was unchecked into
        // selectedItems. Clicking it only records the choice in selectedItems.
        checkedIcon.setChecked(!selectedItems.contains(visibleItems.get(groupPosition)));

        checkedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is looked up at click time using the position captured at bind time.
                // The listener is set again on every bind, so recycled rows use their current
                // position.
                BibleAddress address = visibleItems.get(groupPosition);

                if (selectedItems.contains(address)) {
                    selectedItems.remove(address);
                }
                else {
                    selectedItems.add(address);
                    // Only the unchecking click is logged as a removal; checking the address again
                    // logs nothing.
                    activity.getTracker().logFavoriteRemove(address);
                }
            }
        });

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children do not respond to selection; only the group toggle takes clicks.
        return false;
    }

    @Override
    public VerseFilter<BibleAddress> getFilter() {
        return filter;
    }
}
