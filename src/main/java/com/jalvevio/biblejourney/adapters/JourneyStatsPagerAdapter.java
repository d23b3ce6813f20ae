/*
 * Supplies the pages of a three-tab statistics pager: each tab gets a new JourneyStatsFragment
 * whose "statsView" argument is the tab position, with titles read from string resources in the
 * constructor. StatsType links positions to tabs, because its values serve as both title indices
 * and page positions.
 */
package com.jalvevio.biblejourney.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.JourneyStatsFragment;

import com.jalvevio.biblejourney.R;

/**
 * @see JourneyPagerAdapter
 */
public class JourneyStatsPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public JourneyStatsPagerAdapter(FragmentManager supportFragmentManager, FragmentActivity fragmentActivity) {
        // The single-argument constructor keeps the older default behavior, unlike
        // JourneyPagerAdapter, which resumes only the current page.
        super(supportFragmentManager);
        // Indexed by StatsType value, which works only while the values are exactly 0 to count-1.
        this.titles = new String[StatsType.values().length];
        titles[StatsType.BY_COINS.value] = fragmentActivity.getString(R.string.bible_journey_stats_coin_tab);
        titles[StatsType.BY_COMPLETED_QUESTIONS.value] = fragmentActivity
                .getString(R.string.bible_journey_stats_question_tab);
        titles[StatsType.BY_SUGGESTED_QUESTIONS.value] = fragmentActivity
                .getString(R.string.bible_journey_stats_suggested_question_tab);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new JourneyStatsFragment();
        Bundle args = new Bundle();
        // The fragment receives its position under "statsView"; it can turn that back into a
        // StatsType with fromValue.
        args.putInt("statsView", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return StatsType.values().length;
    }

    public enum StatsType {
        BY_COINS(0), BY_COMPLETED_QUESTIONS(1), BY_SUGGESTED_QUESTIONS(2);

        private int value;

        private StatsType(int value) {
            this.value = value;
        }

        /**
         * Maps 0, 1 and 2 back to their constants; any other value throws
         * IllegalArgumentException.
         */
        public static StatsType fromValue(int value) {
            switch (value) {
                case 0:
                    return BY_COINS;
                case 1:
                    return BY_COMPLETED_QUESTIONS;
                case 2:
                    return BY_SUGGESTED_QUESTIONS;
                default:
                    throw new IllegalArgumentException("Invalid journey stats type value: " + value);
            }
        }

        public int getValue() {
            return value;
        }
    }

}
