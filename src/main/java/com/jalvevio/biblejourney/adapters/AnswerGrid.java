/*
 * Builds one grid of toggle buttons per word of an answer and checks the letters placed in them.
 * buttons is one flat list across all words, in answer order, so button i lines up with character
 * i of the space-free answer. findEmptyIndex, clearButtons and isCorrect all walk that list.
 */
package com.jalvevio.biblejourney.adapters;

import android.view.LayoutInflater;
import android.widget.ToggleButton;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.AutoGridLayout;
import com.jalvevio.biblejourney.activities.BibleJourneyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerGrid {
    private final String answer;
    private final List<String> words;
    private final List<ToggleButton> buttons;
    private final BibleJourneyActivity activity;

    public AnswerGrid(BibleJourneyActivity activity, String answer) {
        this.activity = activity;
        answer = answer.toUpperCase();
        this.answer = answer.replace(" ", "");
        // The uppercased text is split on single spaces. "God is" gives the words GOD and IS, the
        // answer GODIS and five buttons.
        this.words = Arrays.asList(answer.split(" "));
        this.buttons = new ArrayList<ToggleButton>(this.answer.length());
        buildGrid();
    }

    private void buildGrid() {
        LayoutInflater inf = LayoutInflater.from(activity);

        for (int idx = 0; idx < words.size(); idx++) {
            String word = words.get(idx);
            inf.inflate(R.layout.bible_journey_answer_grid, activity.getRootLayout());
            // The grid is fetched as child idx, so the root layout must hold only these grids,
            // added in word order.
            AutoGridLayout grid = (AutoGridLayout) activity.getRootLayout().getChildAt(idx);
            grid.setExpectedColumnCount(word.length());
            grid.setNumColumnAdjustments(2);
            for (int ch = 0; ch < word.length(); ch++) {
                inf.inflate(R.layout.bible_journey_toggle_button, grid);
                // inflate with a root attaches the button and returns the grid, so the new button
                // is fetched as child ch.
                buttons.add((ToggleButton) grid.getChildAt(ch));
            }
        }
    }

    int findEmptyIndex() {
        for (int i = 0; i < buttons.size(); i++) {
            // Empty text marks an unfilled slot. Returns the first one in answer order, or -1 once
            // every slot is filled.
            if ("".contentEquals(buttons.get(i).getText())) {
                return i;
            }
        }
        return -1;
    }

    Map<Character, Integer> countLetters() {
        Map<Character, Integer> letters = new HashMap<Character, Integer>();
        for (char letter : answer.toCharArray()) {
            Integer count = letters.get(letter);
            if (count == null) {
                count = 0;
            }
            // Counts each letter of the space-free answer: "ABA" gives A=2 and B=1.
            letters.put(letter, ++count);
        }
        return letters;
    }

    public List<ToggleButton> getButtons() {
        return buttons;
    }

    public String getAnswer() {
        return answer;
    }

    void clearButtons() {
        for (ToggleButton button : buttons) {
            button.setText("");
        }
    }

    boolean isCorrect() {
        for (int idx = 0; idx < buttons.size(); idx++) {
            // Only the first character of each button is compared. An empty button throws
            // StringIndexOutOfBoundsException here, so call this only when findEmptyIndex returns
            // -1.
            if (buttons.get(idx).getText().charAt(0) != answer.charAt(idx)) {
                return false;
            }
        }
        return true;
    }

    public void lockButtons() {
        for (ToggleButton button : buttons) {
            activity.getUiHelper().setBackgroundCompat(button, R.drawable.round_button_green);
            button.setClickable(false);
        }
    }
}
