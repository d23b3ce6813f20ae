/*
 * Backs the side drawer list with one row per string of a resource array, chosen by whether ads
 * were removed. getView styles rows whose text matches a section title as headers, gives the other
 * rows an icon by position, and shows the row's separator view when its text matches a separator
 * entry. Matching is by displayed text, so the title from getTitle decides a row's styling.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerAdapter extends BaseAdapter {
    private List<String> items;
    private ReliappActivity activity;

    private final List<String> sectionTitles;
    private final List<String> separatorItems;

    public DrawerAdapter(ReliappActivity activity) {
        this.activity = activity;
        this.items = activity.adsRemoved()
                ? Arrays.asList(activity.getResources().getStringArray(R.array.drawer_items))
                : Arrays.asList(activity.getResources().getStringArray(R.array.drawer_items_with_remove_ads));
        // Holds three section headers and three separator entries, filled from string resources by
        // populateSections.
        this.sectionTitles = new ArrayList<String>(3);
        this.separatorItems = new ArrayList<String>(3);
        populateSections();
    }

    /**
     * Initializes the application controller when it has no sync manager yet, so the hasUser check
     * below can be made.
     */
    private String getTitle(int position) {
        String item = items.get(position);

        if (activity.getApplicationController().getSyncManager() == null) {
            activity.getApplicationController().initialize();
        }

        // The login entry turns into the profile entry once signed in
        if (position == 11) {
            if (activity.getApplicationController().getSyncManager().hasUser()) {
                item = activity.getString(R.string.drawer_item_profile);
            }
            else {
                item = activity.getString(R.string.drawer_item_login);
            }
        }

        return item;
    }

    private void populateSections() {
        sectionTitles.add(activity.getString(R.string.drawer_item_games_section));
        sectionTitles.add(activity.getString(R.string.drawer_item_bible_section));
        sectionTitles.add(activity.getString(R.string.drawer_item_about_section));
        separatorItems.add(activity.getString(R.string.drawer_item_quiz));
        separatorItems.add(activity.getString(R.string.drawer_item_notes));
        separatorItems.add(activity.getString(R.string.drawer_item_share));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call rather than reusing view, so each row starts from
        // the layout's defaults and the separator stays as laid out unless it is set visible
        // below.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.drawer_list_item, viewGroup, false);
        TextView textView = vi.findViewById(R.id.list_item_text);

        String title = getTitle(position);

        textView.setText(title);

        if (sectionTitles.contains(title)) {
            activity.getUiHelper().setTextAppearanceCompat(textView, R.style.SidebarSectionText);
        }
        else {
            // The icon is looked up by row position, not by text.
            textView.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationController().getResourceIcon(position), 0, 0, 0);
        }

        if (separatorItems.contains(title)) {
            vi.findViewById(R.id.list_item_separator).setVisibility(View.VISIBLE);
        }

        return vi;
    }
}
