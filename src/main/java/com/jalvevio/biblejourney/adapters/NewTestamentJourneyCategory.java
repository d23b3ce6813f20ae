/*
 * Supplies the New Testament journey. Groups are the profile's New Testament completed questions,
 * the order comes from its uncompleted New Testament books, and the count is the Bible's New
 * Testament book total.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.QuizPreferences;
import com.jalvevio.biblejourney.core.ApplicationController;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * New Testament books, with groups taken from the user's New Testament completed questions.
 */
public class NewTestamentJourneyCategory extends JourneyCategory {
    protected NewTestamentJourneyCategory(ApplicationController controller) {
        super(controller);
    }

    @Override
    public int toBookId(int position) {
        // Offsets positions by 40: position 0 gives id 40, and position 1 gives 41.
        return position + 40;
    }

    @Override
    public QuizPreferences createJourneyState() {
        // The "nt_" prefix keeps this journey's stored state apart from the other categories'
        // state.
        return new QuizPreferences(app.getPreferences(), "nt_");
    }

    @Override
    public LinkedHashMap<Integer, List<Integer>> getGroups() {
        return user.getNewTestamentCompletedQuestions();
    }

    @Override
    public String getTitle() {
        return app.getString(R.string.journey_settings_new_testament);
    }

    @Override
    public int getCount() {
        return bible.getNewTestamentBookCount();
    }

    @Override
    public List<Integer> getOrderedIds() {
        return user.getNewTestamentUncompletedBooks();
    }
}
