/*
 * Forwards edits of a text field to a QuizController. An edit that removes more characters than it
 * inserts triggers a single undoLast. Otherwise each newly inserted ASCII letter goes to
 * typeLetter, in order.
 */
package com.jalvevio.biblejourney.activities.letterinput;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvevio.biblejourney.adapters.QuizController;

public class LetterInputWatcher implements TextWatcher {
    private final QuizController answerInput;

    public LetterInputWatcher(QuizController answerInput) {
        this.answerInput = answerInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deleting three characters and typing one in their place (before 3, count 1) still calls
        // undoLast only once, and the typed character is dropped.
        if (before > count) {
            answerInput.undoLast();
        } else {
            // only the characters beyond the replaced ones are new input
            for (int i = before; i < count; i++) {
                // With start 4, before 1 and count 3, this reads s[5] and s[6].
                char c = s.charAt(start + i);
                if (isLetter(c)) {
                    answerInput.typeLetter(c);
                }
            }
        }
    }

    private boolean isLetter(char c) {
        // Digits, spaces and accented letters fall outside these ranges and are ignored.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
