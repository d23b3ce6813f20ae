/*
 * Holds a user's data as a mutable bean: several values kept as plain strings, a list of favorites
 * and a map of notes. GoogleLoginInput and UpdateUserInput extend it, so both of those requests
 * carry these same fields alongside their own.
 */
package com.jalvevio.biblejourney.rest.input;

import java.util.List;
import java.util.Map;

public class BaseUser {

    /**
     * Kept as a String rather than a number, so no numeric parsing or range check happens in this
     * class; a value left unset stays null.
     */
    private String coins;
    private String communityCompletedQuestions;
    private String communityUncompletedLevels;
    private String completedQuestions;
    /**
     * Every field starts null. Getters hand back the stored reference and setters keep the
     * caller's list or map, so later changes made through either side are seen by the other.
     */
    private List<String> favorites;
    private String newTestamentCompletedQuestions;
    private String newTestamentUncompletedBooks;
    /**
     * Keys and values are both strings; no rule on their content is enforced here.
     */
    private Map<String, String> notes;
    private String uncompletedBooks;

    public String getCoins() {
        return coins;
    }

    public String getCommunityCompletedQuestions() {
        return communityCompletedQuestions;
    }

    public String getCommunityUncompletedLevels() {
        return communityUncompletedLevels;
    }

    public String getCompletedQuestions() {
        return completedQuestions;
    }

    public List<String> getFavorites() {
        return favorites;
    }

    public String getNewTestamentCompletedQuestions() {
        return newTestamentCompletedQuestions;
    }

    public String getNewTestamentUncompletedBooks() {
        return newTestamentUncompletedBooks;
    }

    public Map<String, String> getNotes() {
        return notes;
    }

    public String getUncompletedBooks() {
        return uncompletedBooks;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCommunityCompletedQuestions(String communityCompletedQuestions) {
        this.communityCompletedQuestions = communityCompletedQuestions;
    }

    public void setCommunityUncompletedLevels(String communityUncompletedLevels) {
        this.communityUncompletedLevels = communityUncompletedLevels;
    }

    public void setCompletedQuestions(String completedQuestions) {
        this.completedQuestions = completedQuestions;
    }

    public void setFavorites(List<String> favorites) {
        this.favorites = favorites;
    }

    public void setNewTestamentCompletedQuestions(String newTestamentCompletedQuestions) {
        this.newTestamentCompletedQuestions = newTestamentCompletedQuestions;
    }

    public void setNewTestamentUncompletedBooks(String newTestamentUncompletedBooks) {
        this.newTestamentUncompletedBooks = newTestamentUncompletedBooks;
    }

    public void setNotes(Map<String, String> notes) {
        this.notes = notes;
    }

    public void setUncompletedBooks(String uncompletedBooks) {
        this.uncompletedBooks = uncompletedBooks;
    }
}
