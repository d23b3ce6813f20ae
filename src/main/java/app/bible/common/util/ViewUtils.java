/*
 * Static view helpers: one renders HTML with ListTagHandler handling the list tags, and one
 * reports whether an EditText holds only whitespace, via AddressUtils.isBlank.
 */
package app.bible.common.util;

import android.text.Html;
import android.widget.EditText;

import app.bible.util.AddressUtils;

import com.jalvevio.biblejourney.core.ListTagHandler;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Renders HTML, including ul/ol lists through ListTagHandler.
     */
    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new ListTagHandler());
    }

    /**
     * Whitespace-only text counts as empty here, not just a zero-length one.
     */
    public static boolean isEmpty(EditText editText) {
        return AddressUtils.isBlank(editText.getText());
    }
}
