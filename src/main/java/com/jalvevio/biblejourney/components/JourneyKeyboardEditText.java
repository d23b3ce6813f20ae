package com.jalvevio.biblejourney.components;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Reports single-character soft-keyboard deletes to the last added TextWatcher as a synthetic
 * KEYCODE_DEL, instead of letting the keyboard delete text directly.
 */
public class JourneyKeyboardEditText extends AppCompatEditText {
    /**
     * A reference to the TextWatcher so it can be used with the
     * InputConnectionWrapper.
     */
    private TextWatcher textWatcher;

    public JourneyKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        // Only the most recently added watcher is kept here; earlier watchers still get normal
        // callbacks from super but not the synthetic delete notice.
        textWatcher = watcher;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // mutable=true lets the wrapped connection be replaced later through setTarget.
        return new KeyboardInputConnection(super.onCreateInputConnection(
                outAttrs), true);
    }

    private class KeyboardInputConnection extends InputConnectionWrapper {
        public KeyboardInputConnection(InputConnection target,
                                       boolean mutable) {
            super(target, mutable);
        }

        /**
         * Called when the soft keyboard wants to delete something.
         *
         * A single-character backward delete is turned into a down and up
         * event for the keyCode KEYCODE_DEL.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Check if the delete key is pressed.
            if (beforeLength == 1 && afterLength == 0) {
                // Send a down and up event for KEYCODE_DEL
                return this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            // If no delete key is pressed, let the super do the work.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // Notifies the text watcher of the deletion and consumes
                    // the event.
                    if (textWatcher != null) {
                        // Arguments (start 0, before 1, count 0) report one removed character at
                        // position 0 whatever the cursor position. Returning true consumes the
                        // down event, so the text itself is not changed by it. With no watcher the
                        // event falls through to super.
                        textWatcher.onTextChanged(getText(), 0, 1, 0);
                        return true;
                    }
                }
            }

            return super.sendKeyEvent(event);
        }
    }
}
