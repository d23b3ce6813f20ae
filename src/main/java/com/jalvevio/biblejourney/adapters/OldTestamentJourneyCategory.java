/*
 * Supplies the Old Testament journey. Groups are the profile's completed questions, the order
 * comes from its uncompleted books, and the count is the Bible's Old Testament book total.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.QuizPreferences;
import com.jalvevio.biblejourney.core.ApplicationController;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Old Testament books, with groups taken from the user's completed questions.
 */
public class OldTestamentJourneyCategory extends JourneyCategory {
    protected OldTestamentJourneyCategory(ApplicationController controller) {
        super(controller);
    }

    @Override
    public int toBookId(int position) {
        // Positions start at 0 and ids at 1, so 0 maps to 1.
        return position + 1;
    }

    @Override
    public QuizPreferences createJourneyState() {
        // This prefix differs from the "nt_" and "comm_" prefixes of the other categories, so each
        // category keeps separate stored state.
        return new QuizPreferences(app.getPreferences(), "");
    }

    @Override
    public LinkedHashMap<Integer, List<Integer>> getGroups() {
        return user.getCompletedQuestions();
    }

    @Override
    public String getTitle() {
        return app.getString(R.string.journey_settings_old_testament);
    }

    /**
     * A position with no completed list counts as 0 rather than failing.
     */
    @Override
    public int countItems(int position) {
        List<Integer> items = getGroups().get(position);
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return bible.getOldTestamentBookCount();
    }

    @Override
    public List<Integer> getOrderedIds() {
        return user.getUncompletedBooks();
    }

}
