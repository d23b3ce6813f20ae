/*
 * Maps each stats type to its column: coins, completed questions or suggested questions. Any other
 * value throws IllegalArgumentException, and a null type makes the switch throw
 * NullPointerException.
 */
package com.jalvevio.biblejourney.adapters;

public class StatsColumnFactory {
    public static StatsColumn create(JourneyStatsPagerAdapter.StatsType statsType) {
        switch (statsType) {
            case BY_COINS:
                return new CoinsStatsColumn();
            case BY_COMPLETED_QUESTIONS:
                return new QuestionsStatsColumn();
            case BY_SUGGESTED_QUESTIONS:
                return new SuggestedQuestionsStatsColumn();
            default:
                throw new IllegalArgumentException("Invalid journey stats type: " + statsType);
        }
    }
}
