/*
 * A toggle button that also carries three flags for quiz logic: used, removed and partOfAnswer.
 * Each starts false and changes only through its setter. The constructor taking an AttributeSet
 * lets the button be inflated from an XML layout.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class QuizToggleButton extends ToggleButton {
    private boolean used;

    private boolean removed;

    private boolean partOfAnswer;

    public QuizToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPartOfAnswer() {
        return partOfAnswer;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isUsed() {
        return used;
    }

    public void setPartOfAnswer(boolean partOfAnswer) {
        this.partOfAnswer = partOfAnswer;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
