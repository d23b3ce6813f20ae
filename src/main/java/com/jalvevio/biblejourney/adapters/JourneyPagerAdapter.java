/*
 * Supplies the pages of a three-tab pager: each tab gets a new BookListFragment whose "testament"
 * argument is the tab position, and the tab title comes from a string table built once in the
 * constructor. JourneyType ties positions to tabs, because its values double as array indices and
 * page positions.
 */
package com.jalvevio.biblejourney.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.BookListFragment;

import com.jalvevio.biblejourney.R;

/**
 * Provides a new {@link BookListFragment} for each journey tab, with the tab titles.
 */
@SuppressWarnings("deprecation")
public class JourneyPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public JourneyPagerAdapter(FragmentManager supportFragmentManager, FragmentActivity fragmentActivity) {
        // With this behavior only the page on screen is resumed, and the neighbouring pages stay
        // at most started.
        super(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The array is sized and indexed by JourneyType values, so each value must lie in 0 to
        // count-1 with no gaps for every slot to be filled.
        titles = new String[JourneyType.values().length];
        titles[JourneyType.OLD_TESTAMENT.value] = fragmentActivity.getString(R.string.journey_settings_old_testament);
        titles[JourneyType.NEW_TESTAMENT.value] = fragmentActivity.getString(R.string.journey_settings_new_testament);
        titles[JourneyType.COMMUNITY.value] = fragmentActivity.getString(R.string.bible_journey_menu_community_button);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and the page position (0, 1 or 2) is stored as
        // "testament", matching the JourneyType values.
        Fragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putInt("testament", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return JourneyType.values().length;
    }

    public enum JourneyType {
        OLD_TESTAMENT(0), NEW_TESTAMENT(1), COMMUNITY(2);

        private final int value;

        private JourneyType(int value) {
            this.value = value;
        }

        /**
         * Inverse of the value mapping, so fromValue(1) gives NEW_TESTAMENT; any value outside 0
         * to 2 throws.
         */
        public static JourneyType fromValue(int value) {
            switch (value) {
                case 0:
                    return OLD_TESTAMENT;
                case 1:
                    return NEW_TESTAMENT;
                case 2:
                    return COMMUNITY;
                default:
                    throw new IllegalArgumentException("Invalid journey type value: " + value);
            }
        }

    }
}
