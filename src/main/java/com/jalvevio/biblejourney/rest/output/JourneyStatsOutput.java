/*
 * Bundles one user's statistics: a username, totals and ranks for coins, questions and suggested
 * questions, plus three lists of per-user entries. CoinStats pairs a username with a long coin
 * count, and QuestionsStats pairs one with an int question count. QuestionsStats is the element
 * type of both questionStats and suggestedQuestionStats. Every member is a plain getter or setter
 * with no derived values.
 */
package com.jalvevio.biblejourney.rest.output;

import java.util.List;

public class JourneyStatsOutput extends BaseJsonOutput {

    /**
     * The three lists stay null until set, and the setters keep the caller's list instance rather
     * than copying it.
     */
    private List<CoinStats> coinStats;
    /**
     * Coins use long here and in CoinStats, while question counts and all three ranks are int.
     */
    private long coins;
    /**
     * Ranks are primitive ints, so an unset rank reads as 0; this class does not compute them or
     * check them against the lists.
     */
    private int coinsRank;
    /**
     * Same element type as suggestedQuestionStats, so a QuestionsStats entry does not record which
     * of the two lists it belongs to.
     */
    private List<QuestionsStats> questionStats;
    private int questions;
    private int questionsRank;
    private List<QuestionsStats> suggestedQuestionStats;
    private int suggestedQuestions;
    private int suggestedQuestionsRank;
    private String username;

    public static class CoinStats {
        private long coins;
        private String username;

        public long getCoins() {
            return coins;
        }

        public String getUsername() {
            return username;
        }

        public void setCoins(long coins) {
            this.coins = coins;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public static class QuestionsStats {
        private int questions;
        private String username;

        public int getQuestions() {
            return questions;
        }

        public String getUsername() {
            return username;
        }

        public void setQuestions(int questions) {
            this.questions = questions;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public List<CoinStats> getCoinStats() {
        return coinStats;
    }

    public long getCoins() {
        return coins;
    }

    public int getCoinsRank() {
        return coinsRank;
    }

    public List<QuestionsStats> getQuestionStats() {
        return questionStats;
    }

    public int getQuestions() {
        return questions;
    }

    public int getQuestionsRank() {
        return questionsRank;
    }

    public List<QuestionsStats> getSuggestedQuestionStats() {
        return suggestedQuestionStats;
    }

    public int getSuggestedQuestions() {
        return suggestedQuestions;
    }

    public int getSuggestedQuestionsRank() {
        return suggestedQuestionsRank;
    }

    public String getUsername() {
        return username;
    }

    public void setCoinStats(List<CoinStats> coinStats) {
        this.coinStats = coinStats;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setCoinsRank(int coinsRank) {
        this.coinsRank = coinsRank;
    }

    public void setQuestionStats(List<QuestionsStats> questionStats) {
        this.questionStats = questionStats;
    }

    public void setQuestions(int questions) {
        this.questions = questions;
    }

    public void setQuestionsRank(int questionsRank) {
        this.questionsRank = questionsRank;
    }

    public void setSuggestedQuestionStats(List<QuestionsStats> suggestedQuestionStats) {
        this.suggestedQuestionStats = suggestedQuestionStats;
    }

    public void setSuggestedQuestions(int suggestedQuestions) {
        this.suggestedQuestions = suggestedQuestions;
    }

    public void setSuggestedQuestionsRank(int suggestedQuestionsRank) {
        this.suggestedQuestionsRank = suggestedQuestionsRank;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
