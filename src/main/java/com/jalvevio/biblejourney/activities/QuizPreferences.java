/*
 * Saves and restores a quiz's letter state in SharedPreferences, with every key prefixed so
 * several quizzes keep separate copies in one file. saveState writes the letters to answer as
 * key:value pairs, the random letters as a plain string, and the removed letters and jokers as
 * integer lists. Empty values are stored as null, and the getters return null for absent keys.
 * clearAll and setShowBibleUsed commit synchronously, while saveState applies in the background.
 */
package com.jalvevio.biblejourney.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.bible.util.AddressUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuizPreferences {
    private final SharedPreferences prefs;

    private final String prefix;

    public QuizPreferences(SharedPreferences prefs, String prefix) {
        this.prefs = prefs;
        this.prefix = prefix;
    }

    /**
     * Writes each entry as key:value after the separator that AddressUtils adds. parseMap splits
     * pairs on commas, so reading the map back needs that separator to be a comma.
     */
    private String encodeMap(Map<Integer, Integer> map) {
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            AddressUtils.appendSeparator(encoded);
            encoded.append(entry.getKey());
            encoded.append(":");
            encoded.append(entry.getValue());
        }
        return encoded.toString();
    }

    /**
     * A null string removes the key in SharedPreferences. The flag is set to false, the same value
     * isShowBibleUsed returns when the key is absent.
     */
    private void clearState(SharedPreferences.Editor editor) {
        editor.putString(prefix + "bible_journey_letters_to_answer", null);
        editor.putString(prefix + "bible_journey_random_letters", null);
        editor.putString(prefix + "bible_journey_removed_letters", null);
        editor.putString(prefix + "bible_journey_display_joker", null);
        editor.putBoolean(prefix + "bible_journey_show_bible_used", false);
    }

    /**
     * LinkedHashMap keeps the stored order of the pairs. Each pair needs a numeric key and value;
     * for example, "3:7,5:1" gives {3=7, 5=1}. Empty maps are saved as null, so an empty string is
     * not read back here.
     */
    private Map<Integer, Integer> parseMap(String encoded) {
        Map<Integer, Integer> decoded = new LinkedHashMap<>();
        String[] letterAndPos = encoded.split(",");
        for (String pair : letterAndPos) {
            String[] keyValue = pair.split(":");
            decoded.put(Integer.parseInt(keyValue[0]), Integer.parseInt(keyValue[1]));
        }
        return decoded;
    }

    /**
     * Returns null when the key is absent.
     */
    private List<Integer> getIntList(String key) {
        String encoded = prefs.getString(prefix + key, null);
        return encoded != null ? AddressUtils.splitToIntegers(encoded, ",") : null;
    }

    /**
     * An empty list is stored as null, so getJokers then returns null rather than an empty list.
     */
    private void saveJokers(List<Integer> jokers, SharedPreferences.Editor editor) {
        String jokerCsv = AddressUtils.joinIntegers(jokers);
        editor.putString(prefix + "bible_journey_display_joker",
                jokerCsv.isEmpty() ? null : jokerCsv);
    }

    private void saveLettersToAnswer(Map<Integer, Integer> lettersToAnswer, SharedPreferences.Editor editor) {
        String letters = encodeMap(lettersToAnswer);
        editor.putString(prefix + "bible_journey_letters_to_answer",
                letters.isEmpty() ? null : letters);
    }

    private void saveRandomLetters(char[] randomLetters, SharedPreferences.Editor editor) {
        // randomLetters must not be null. Unlike the other fields, an empty array is stored as an
        // empty string.
        String encoded = new String(randomLetters);
        editor.putString(prefix + "bible_journey_random_letters", encoded);
    }

    private void saveRemovedLetters(List<Integer> removedLetters, SharedPreferences.Editor editor) {
        String removedLettersCsv = AddressUtils.joinIntegers(removedLetters);
        editor.putString(prefix + "bible_journey_removed_letters",
                removedLettersCsv.isEmpty() ? null : removedLettersCsv);
    }

    private void saveShowBibleUsed(boolean showBibleUsed, SharedPreferences.Editor editor) {
        editor.putBoolean(prefix + "bible_journey_show_bible_used", showBibleUsed);
    }

    @SuppressLint("ApplySharedPref")
    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        clearState(editor);
        editor.commit();
    }

    public List<Integer> getJokers() {
        return getIntList("bible_journey_display_joker");
    }

    public Map<Integer, Integer> getLettersToAnswer() {
        String encoded = prefs.getString(prefix + "bible_journey_letters_to_answer", null);
        return encoded != null ? parseMap(encoded) : null;
    }

    public char[] getRandomLetters() {
        String encoded = prefs.getString(prefix + "bible_journey_random_letters", null);
        return encoded != null ? encoded.toCharArray() : null;
    }

    public List<Integer> getRemovedLetters() {
        return getIntList("bible_journey_removed_letters");
    }

    public boolean isShowBibleUsed() {
        return prefs.getBoolean(prefix + "bible_journey_show_bible_used", false);
    }

    public void saveState(Map<Integer, Integer> lettersToAnswer, char[] randomLetters, List<Integer> removedLetters, List<Integer> jokers, boolean showBibleUsed) {
        SharedPreferences.Editor editor = prefs.edit();
        // When no letters remain to answer, none were removed and the Bible was not used, the
        // whole state is cleared and committed at once, jokers and random letters included. The
        // outer editor then applies no changes.
        if (lettersToAnswer.isEmpty() && removedLetters.isEmpty() && !showBibleUsed) {
            clearAll();
        } else {
            saveLettersToAnswer(lettersToAnswer, editor);
            saveRemovedLetters(removedLetters, editor);
            saveRandomLetters(randomLetters, editor);
            saveJokers(jokers, editor);
            saveShowBibleUsed(showBibleUsed, editor);
        }
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public void setShowBibleUsed(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefix + "bible_journey_show_bible_used", value);
        editor.commit();
    }
}
