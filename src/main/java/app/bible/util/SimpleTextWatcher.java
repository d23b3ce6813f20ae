package app.bible.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands only the changed text on; the other callbacks do nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    public abstract void onTextChanged(String s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
