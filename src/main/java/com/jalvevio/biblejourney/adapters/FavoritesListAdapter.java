/*
 * Shows the user's notes as an expandable list: each group is the note's formatted address and its
 * single child is the note text. reloadItems copies the notes from the synced profile into
 * allItems, sorts them and starts the visible list as a full copy. getItems returns the full list
 * and setItems replaces the visible list. Lifting a finger on a child's text reports that note's
 * address to the listener.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.core.ApplicationController;

import app.bible.model.Bible;
import app.bible.model.BibleAddress;
import app.bible.model.Note;
import app.bible.util.AddressUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesListAdapter extends BaseExpandableListAdapter implements ListFilterable<Note> {
    private static final String TAG = FavoritesListAdapter.class.getSimpleName();

    private final Context context;
    private final Bible bible;
    private final OnFavoriteSelectedListener listener;
    private List<Note> items;
    private final VerseFilter<Note> filter;
    private final List<Note> allItems = new ArrayList<Note>();

    public FavoritesListAdapter(Context context, OnFavoriteSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        bible = ((ReliappActivity) context).getApplicationController().getBible();
        filter = new VerseFilter<Note>(this);
        reloadItems();
    }

    private ReliappActivity getActivity() {
        return (ReliappActivity) context;
    }

    /**
     * Reuses a recycled row when one is passed in, and inflates fresh rows without a parent.
     */
    private View inflateIfNeeded(View convertView, int layout) {
        return convertView == null
                ? ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null)
                : convertView;
    }

    /**
     * Rebuilds both lists from the profile's notes map. Sorting uses the notes' own ordering, so
     * display order does not depend on the map. The visible list is reset to everything, so
     * calling this drops any active filter.
     */
    private void reloadItems() {
        ApplicationController controller = ((ReliappActivity) context).getApplicationController();
        allItems.clear();
        allItems.addAll(controller.getSyncManager().getProfile().getNotesByAddress().values());
        Collections.sort(allItems);
        items = new ArrayList<Note>(allItems);
    }

    @Override
    public List<Note> getItems() {
        // Returns the full sorted list, not the filtered one.
        return allItems;
    }

    @Override
    public void setItems(List<Note> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public VerseFilter<Note> getFilter() {
        return filter;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because every group has exactly one child.
        return items.get(groupPosition).getText();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String text = (String) getChild(groupPosition, childPosition);
        View vi = inflateIfNeeded(convertView, R.layout.favorites_item_layout);

        TextView view = vi.findViewById(R.id.favorites_item_text);
        view.setText(AddressUtils.toDisplayText(text));
        getActivity().getUiHelper().applyUserFontSize(view);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // onTouch runs for every touch event, so only the lifted finger reports the address; a
        // scroll cancels the touch instead. Returning false lets the row handle the touch as usual.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The position captured when this row was bound is read on each lift, and the
                    // listener is set again on every bind, so a recycled row reports its current
                    // note.
                    listener.onFavoriteSelected(items.get(groupPosition).getAddress());
                }
                return false;
            }
        });
        return vi;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        BibleAddress address = items.get(groupPosition).getAddress();
        return AddressUtils.formatReference(bible, address);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String title = (String) getGroup(groupPosition);
        View vi = inflateIfNeeded(convertView, R.layout.favorites_group_item_layout);
        TextView view = vi.findViewById(R.id.favorites_group_item_text);
        view.setText(title);
        ToggleButton button = vi.findViewById(R.id.image_favorite_icon);
        // The group layout is shared with the favorites manager. Here the toggle is hidden but
        // still takes its space, since INVISIBLE keeps its layout size.
        button.setVisibility(View.INVISIBLE);
        return vi;
    }

    @Override
    public boolean hasStableIds() {
        // All ids are 0, so they cannot be stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are caught by the text's touch listener instead.
        return false;
    }

    /**
     * Call this after the profile's notes change. The visible list is replaced with the fresh full
     * list and the view is redrawn.
     */
    public void refresh() {
        reloadItems();
        notifyDataSetChanged();
    }
}
