/*
 * Wipes saved quiz state for the three key prefixes "", "nt_" and "comm_" by calling
 * QuizPreferences.clearAll on each; every clear commits synchronously.
 */
package com.jalvevio.biblejourney.activities;

import android.content.SharedPreferences;

public class QuizStateCleaner {
    private final SharedPreferences prefs;

    public QuizStateCleaner(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void clearAllQuizStates() {
        QuizPreferences ot = new QuizPreferences(prefs, "");
        ot.clearAll();

        QuizPreferences nt = new QuizPreferences(prefs, "nt_");
        nt.clearAll();

        QuizPreferences cc = new QuizPreferences(prefs, "comm_");
        cc.clearAll();
    }
}
