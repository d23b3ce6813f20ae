package app.bible.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile data plus per-verse highlights, underlines, bookmarks and notes. Getters hand out the
 * live collections, so changes through them alter this user.
 */
public class User {

    private String email;
    private String username;
    private String userKey;
    /**
     * Boxed types, so both stay null until set.
     */
    private Integer id;
    private Long lastModified;

    private long coins;

    /**
     * LinkedHashMap keeps entries in insertion order when iterated.
     */
    private LinkedHashMap<Integer, List<Integer>> highlightsByVerse = new LinkedHashMap<>();
    private LinkedHashMap<Integer, List<Integer>> underlinesByVerse = new LinkedHashMap<>();
    private LinkedHashMap<Integer, List<Integer>> bookmarksByVerse = new LinkedHashMap<>();
    private List<Integer> highlightIds = new ArrayList<>();
    private List<Integer> underlineIds = new ArrayList<>();
    private List<Integer> bookmarkIds = new ArrayList<>();
    private List<BibleAddress> highlightedAddresses = new ArrayList<>();
    private List<BibleAddress> underlinedAddresses = new ArrayList<>();
    /**
     * BibleAddress hashes on its mutable ids and its bible, so a key must not be changed while it
     * is stored here.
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

    public LinkedHashMap<Integer, List<Integer>> getBookmarksByVerse() {
        return this.bookmarksByVerse;
    }

    public List<Integer> getBookmarkIds() {
        return bookmarkIds;
    }

    public String getEmail() {
        return this.email;
    }

    public List<BibleAddress> getHighlightedAddresses() {
        return this.highlightedAddresses;
    }

    public Integer getId() {
        return id;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public LinkedHashMap<Integer, List<Integer>> getUnderlinesByVerse() {
        return underlinesByVerse;
    }

    public List<Integer> getUnderlineIds() {
        return underlineIds;
    }

    public List<BibleAddress> getUnderlinedAddresses() {
        return underlinedAddresses;
    }

    public Map<BibleAddress, Note> getNotesByAddress() {
        return notesByAddress;
    }

    public LinkedHashMap<Integer, List<Integer>> getHighlightsByVerse() {
        return highlightsByVerse;
    }

    public List<Integer> getHighlightIds() {
        return highlightIds;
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

    /**
     * Setters replace the whole collection. The empty defaults only last until replaced.
     */
    public void setBookmarksByVerse(LinkedHashMap<Integer, List<Integer>> bookmarksByVerse) {
        this.bookmarksByVerse = bookmarksByVerse;
    }

    public void setBookmarkIds(List<Integer> bookmarkIds) {
        this.bookmarkIds = bookmarkIds;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public void setUnderlinesByVerse(LinkedHashMap<Integer, List<Integer>> underlinesByVerse) {
        this.underlinesByVerse = underlinesByVerse;
    }

    public void setUnderlineIds(List<Integer> underlineIds) {
        this.underlineIds = underlineIds;
    }

    public void setNotesByAddress(Map<BibleAddress, Note> notesByAddress) {
        this.notesByAddress = notesByAddress;
    }

    public void setHighlightsByVerse(LinkedHashMap<Integer, List<Integer>> highlightsByVerse) {
        this.highlightsByVerse = highlightsByVerse;
    }

    public void setHighlightIds(List<Integer> highlightIds) {
        this.highlightIds = highlightIds;
    }

    /**
     * The output includes the email and user key.
     */
    @Override
    public String toString() {
        return "Id: " + this.id + "; username: " + this.username + "; coins: " + this.coins +
                "; email: " + this.email + "; user key: " + this.userKey;
    }
}
