package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.QuizPreferences;
import com.jalvevio.biblejourney.core.ApplicationController;

import app.bible.model.Question;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Community levels instead of books. Groups come from the completed community questions, and the
 * level count and totals come from the synced per-level question counts.
 */
public class CommunityJourneyCategory extends JourneyCategory {
    protected CommunityJourneyCategory(ApplicationController controller) {
        super(controller);
    }

    @Override
    public int toBookId(int position) {
        // Positions start at 0 and ids at 1, so 0 maps to 1.
        return position + 1;
    }

    @Override
    public QuizPreferences createJourneyState() {
        // The "comm_" prefix keeps these quiz preferences apart from the other categories.
        return new QuizPreferences(app.getPreferences(), "comm_");
    }

    @Override
    public LinkedHashMap<Integer, List<Integer>> getGroups() {
        return user.getCommunityCompletedQuestions();
    }

    @Override
    public String getTitle() {
        return app.getString(R.string.journey_settings_community);
    }

    @Override
    public String getBookLabel(int position, boolean useProgressIndicator) {
        // Label is the formatted level number. The total is the level's synced question count.
        String bookName = String.format(app.getString(R.string.level_item_text), position);
        if (useProgressIndicator) {
            int completed = countItems(position);
            Map<Integer, Integer> allCounts = app.getSyncManager().getCommunityLevels();
            Integer totalWithTag = allCounts.get(position);
            bookName += (" (" + completed + " / " + totalWithTag + ")");
        }
        return bookName;
    }

    @Override
    public int getCount() {
        Map<Integer, Integer> allCounts = app.getSyncManager().getCommunityLevels();
        // There is one level per entry in the synced counts map.
        return allCounts.size();
    }

    @Override
    public List<Integer> getOrderedIds() {
        return user.getCommunityUncompletedLevels();
    }

    @Override
    public List<Question> getAnsweredQuestions(int position) {
        // Community questions come from their own queries, not the book queries in the base class.
        return app.getDatabase().getCommunityQuestionsByIds(getGroups().get(position));
    }

    @Override
    public List<Question> getUnansweredQuestions(int position) {
        return app.getDatabase().getCommunityQuestionsForLevel(position, getGroups().get(position));
    }

}
