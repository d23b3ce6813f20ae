/*
 * Supplies the coins column of the journey stats table: its title, a row's coin count and
 * username, and the current user's coin rank. The current user's row reads the top-level stats
 * fields, while other rows read entry i of the coin stats list.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.rest.output.JourneyStatsOutput;

public class CoinsStatsColumn extends StatsColumn {
    @Override
    public String getTitle(ReliappActivity activity) {
        return activity.getString(R.string.bible_journey_stats_coin_column);
    }

    @Override
    public String getRowValue(JourneyStatsOutput stats, int i, boolean isCurrentUser) {
        // i is not used for the current user's row.
        if (isCurrentUser) {
            return String.valueOf(stats.getCoins());
        }
        else {
            return String.valueOf(stats.getCoinStats().get(i).getCoins());
        }
    }

    @Override
    public int getRank(JourneyStatsOutput stats) {
        return stats.getCoinsRank();
    }

    @Override
    public String getRowUsername(JourneyStatsOutput stats, int i, boolean isCurrentUser) {
        if (isCurrentUser) {
            return stats.getUsername();
        }
        else {
            return stats.getCoinStats().get(i).getUsername();
        }
    }
}
