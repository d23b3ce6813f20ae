/*
 * Supplies the suggested-questions column of the journey stats table: its title, a row's suggested
 * count and username, and the current user's suggested rank. The current user's row reads the
 * top-level fields, while other rows read entry i of the suggested stats list.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.rest.output.JourneyStatsOutput;

public class SuggestedQuestionsStatsColumn extends StatsColumn {
    @Override
    public String getTitle(ReliappActivity activity) {
        return activity.getString(R.string.bible_journey_stats_suggested_question_column);
    }

    @Override
    public String getRowValue(JourneyStatsOutput stats, int i, boolean isCurrentUser) {
        if (isCurrentUser) {
            return String.valueOf(stats.getSuggestedQuestions());
        }
        else {
            // Entries of the suggested list carry their count in the questions field.
            return String.valueOf(stats.getSuggestedQuestionStats().get(i).getQuestions());
        }
    }

    @Override
    public int getRank(JourneyStatsOutput stats) {
        return stats.getSuggestedQuestionsRank();
    }

    @Override
    public String getRowUsername(JourneyStatsOutput stats, int i, boolean isCurrentUser) {
        if (isCurrentUser) {
            return stats.getUsername();
        }
        else {
            return stats.getSuggestedQuestionStats().get(i).getUsername();
        }
    }
}
