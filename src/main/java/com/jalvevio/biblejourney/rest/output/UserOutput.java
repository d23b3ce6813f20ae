/*
 * Mutable response payload holding a user's account details and progress state, filled through
 * plain setters and read back through matching getters. Progress values such as completed
 * questions, uncompleted books and coins are held as strings rather than numbers, so any parsing
 * or formatting happens outside this class. Unlike the Lombok-annotated output beside it, it
 * declares its accessors by hand and defines no equals, hashCode or toString of its own.
 */
package com.jalvevio.biblejourney.rest.output;

import java.util.List;
import java.util.Map;

public class UserOutput extends BaseJsonOutput {
    private String completedQuestions;
    private String uncompletedBooks;
    private String newTestamentCompletedQuestions;
    private String newTestamentUncompletedBooks;
    private String communityCompletedQuestions;
    private String communityUncompletedLevels;
    private String coins;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes made through
     * either reference show through the getter.
     */
    private List<String> favorites;
    /**
     * Held by reference like favorites, so the caller and this object share one map.
     */
    private Map<String, String> notes;
    private String userKey;
    private String username;
    private String email;
    /**
     * The boxed types let id and lastSync stay null until set, whereas the primitive updated flag
     * defaults to false.
     */
    private Integer id;
    private Long lastSync;
    private boolean updated;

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

    public String getEmail() {
        return email;
    }

    public List<String> getFavorites() {
        return favorites;
    }

    public Integer getId() {
        return id;
    }

    public Long getLastSync() {
        return lastSync;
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

    public String getUserKey() {
        return userKey;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The is prefix is the JavaBeans getter form for a primitive boolean, so introspection sees
     * this as the updated property.
     */
    public boolean isUpdated() {
        return updated;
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

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stores the given list as is, and null is accepted and simply stored.
     */
    public void setFavorites(List<String> favorites) {
        this.favorites = favorites;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastSync(Long lastSync) {
        this.lastSync = lastSync;
    }

    public void setNewTestamentCompletedQuestions(String newTestamentCompletedQuestions) {
        this.newTestamentCompletedQuestions = newTestamentCompletedQuestions;
    }

    public void setNewTestamentUncompletedBooks(String newTestamentUncompletedBooks) {
        this.newTestamentUncompletedBooks = newTestamentUncompletedBooks;
    }

    /**
     * No copy is made here, so edits the caller makes to the map afterwards change what getNotes
     * returns.
     */
    public void setNotes(Map<String, String> notes) {
        this.notes = notes;
    }

    public void setUncompletedBooks(String uncompletedBooks) {
        this.uncompletedBooks = uncompletedBooks;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
