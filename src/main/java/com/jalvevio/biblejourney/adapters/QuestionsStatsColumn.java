/*
 * Supplies the completed-questions column of the journey stats table: its title, a row's question
 * count and username, and the current user's question rank. The current user's row reads the
 * top-level stats fields, while other rows read entry i of the question stats list.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.rest.output.JourneyStatsOutput;

public class QuestionsStatsColumn extends StatsColumn {
    @Override
    public String getTitle(ReliappActivity activity) {
        return activity.getString(R.string.bible_journey_stats_question_column);
    }

    @Override
    public String getRowValue(JourneyStatsOutput stats, int i, boolean isCurrentUser) {
        if (isCurrentUser) {
            return String.valueOf(stats.getQuestions());
        }
        else {
            // i must be a valid index into the question stats list.
            return String.valueOf(stats.getQuestionStats().get(i).getQuestions());
        }
    }

    @Override
    public int getRank(JourneyStatsOutput stats) {
        return stats.getQuestionsRank();
    }

    @Override
    public String getRowUsername(JourneyStatsOutput stats, int i, boolean isCurrentUser) {
        if (isCurrentUser) {
            return stats.getUsername();
        }
        else {
            return stats.getQuestionStats().get(i).getUsername();
        }
    }
}
