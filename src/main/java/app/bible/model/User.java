/*
 * Holds one account's profile (email, username, key, numeric id, lastSync and coin balance)
 * together with its progress and saved places. Progress is kept for three tracks named completed,
 * new testament and community; each has a map from an integer key to a list of integers and a list
 * of integers still uncompleted. Saved places are favorite addresses, a list of note addresses and
 * a map from address to Note. Collection setters store the passed object itself.
 */
package app.bible.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile data plus journey progress, favorites and notes. Getters hand out the
 * live collections, so changes through them alter this user.
 */
public class User {

    private String email;
    private String username;
    private String userKey;
    /**
     * The boxed types stay null until they are set, unlike coins, which starts at 0.
     */
    private Integer id;
    private Long lastSync;

    private long coins;

    /**
     * LinkedHashMap keeps keys in insertion order when iterated.
     */
    private LinkedHashMap<Integer, List<Integer>> completedQuestions = new LinkedHashMap<>();
    private LinkedHashMap<Integer, List<Integer>> newTestamentCompletedQuestions = new LinkedHashMap<>();
    private LinkedHashMap<Integer, List<Integer>> communityCompletedQuestions = new LinkedHashMap<>();
    private List<Integer> uncompletedBooks = new ArrayList<>();
    private List<Integer> newTestamentUncompletedBooks = new ArrayList<>();
    private List<Integer> communityUncompletedLevels = new ArrayList<>();
    private List<BibleAddress> favorites = new ArrayList<>();
    private List<BibleAddress> noteAddresses = new ArrayList<>();
    /**
     * Keys are BibleAddress objects, whose hashCode covers all four ids and the Bible. An address
     * must not be changed through its setters while it is a key, or get will miss it.
     */
    private Map<BibleAddress, Note> notesByAddress = new HashMap<>();

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getCoins() {
        return this.coins;
    }

    public LinkedHashMap<Integer, List<Integer>> getCommunityCompletedQuestions() {
        return this.communityCompletedQuestions;
    }

    public List<Integer> getCommunityUncompletedLevels() {
        return communityUncompletedLevels;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * favorites has no setter, so it changes only through this returned list.
     */
    public List<BibleAddress> getFavorites() {
        return this.favorites;
    }

    public Integer getId() {
        return id;
    }

    public Long getLastSync() {
        return lastSync;
    }

    public LinkedHashMap<Integer, List<Integer>> getNewTestamentCompletedQuestions() {
        return newTestamentCompletedQuestions;
    }

    public List<Integer> getNewTestamentUncompletedBooks() {
        return newTestamentUncompletedBooks;
    }

    /**
     * noteAddresses has no setter, so it changes only through this returned list.
     */
    public List<BibleAddress> getNoteAddresses() {
        return noteAddresses;
    }

    public Map<BibleAddress, Note> getNotesByAddress() {
        return notesByAddress;
    }

    public LinkedHashMap<Integer, List<Integer>> getCompletedQuestions() {
        return completedQuestions;
    }

    public List<Integer> getUncompletedBooks() {
        return uncompletedBooks;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUsername() {
        return this.username;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setCommunityCompletedQuestions(LinkedHashMap<Integer, List<Integer>> communityCompletedQuestions) {
        this.communityCompletedQuestions = communityCompletedQuestions;
    }

    public void setCommunityUncompletedLevels(List<Integer> communityUncompletedLevels) {
        this.communityUncompletedLevels = communityUncompletedLevels;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastSync(Long lastSync) {
        this.lastSync = lastSync;
    }

    public void setNewTestamentCompletedQuestions(LinkedHashMap<Integer, List<Integer>> newTestamentCompletedQuestions) {
        this.newTestamentCompletedQuestions = newTestamentCompletedQuestions;
    }

    public void setNewTestamentUncompletedBooks(List<Integer> newTestamentUncompletedBooks) {
        this.newTestamentUncompletedBooks = newTestamentUncompletedBooks;
    }

    /**
     * Stores the passed map itself, so a later change by the caller shows up here.
     */
    public void setNotesByAddress(Map<BibleAddress, Note> notesByAddress) {
        this.notesByAddress = notesByAddress;
    }

    public void setCompletedQuestions(LinkedHashMap<Integer, List<Integer>> completedQuestions) {
        this.completedQuestions = completedQuestions;
    }

    public void setUncompletedBooks(List<Integer> uncompletedBooks) {
        this.uncompletedBooks = uncompletedBooks;
    }

    @Override
    public String toString() {
        // Prints profile fields only, leaving out the collections and lastSync.
        return "Id: " + this.id + "; username: " + this.username + "; coins: " + this.coins +
                "; email: " + this.email + "; user key: " + this.userKey;
    }
}
