/*
 * One column of the journey stats table. Each column reads its own ranking list at index i for
 * other users, and the top-level fields for the current user.
 */
package com.jalvevio.biblejourney.adapters;

import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.rest.output.JourneyStatsOutput;

public abstract class StatsColumn {

    public abstract String getTitle(ReliappActivity activity);

    public abstract String getRowValue(JourneyStatsOutput stats, int i, boolean isCurrentUser);

    public abstract int getRank(JourneyStatsOutput stats);

    public abstract String getRowUsername(JourneyStatsOutput stats, int i, boolean isCurrentUser);

}
