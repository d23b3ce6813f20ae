/*
 * Formats references as a book name, passage and verse ids, turns verse-id strings into Verse
 * lists and HTML display text, and converts between comma-separated strings and integer lists.
 * splitToIntegers feeds findVerses, whose result describeAddress renders, and joinIntegers writes
 * the form that splitToIntegers reads back.
 */
package app.bible.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.bible.model.Bible;
import app.bible.model.BibleAddress;
import app.bible.model.Book;
import app.bible.model.Verse;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for Bible references, number lists, display text and the soft keyboard. Verse
 * ids are kept as comma-separated numbers, for example "16,17".
 */
public final class AddressUtils {

    private AddressUtils() {
    }

    /**
     * Integer.compare gives the sign without the overflow that first minus second has for
     * far-apart values.
     */
    public static int compareValues(int first, int second) {
        return Integer.compare(first, second);
    }

    public static String formatReference(Bible bible, BibleAddress address) {
        return bible.getBookName(address.getBookId()) + " " + address.getPassageId() + ":" + address.getVerseId();
    }

    /**
     * Example: passage 3 with verseIds "16,17" gives the book name followed by " 3:16,17";
     * verseIds is inserted exactly as given.
     */
    public static String formatReference(Book book, int passageId, String verseIds) {
        return book.getBookName() + " " + passageId + ":" + verseIds;
    }

    /**
     * Throws IllegalArgumentException when a verse does not exist in the Bible.
     */
    public static List<Verse> findVerses(Bible bible, int bookId, int passageId, String verseIds) {
        List<Verse> verses = new ArrayList<>();
        // An empty verseIds string gives an empty list, since splitToIntegers skips blank parts.
        for (int verseId : splitToIntegers(verseIds, ",")) {
            verses.add(bible.getVerse(bookId, passageId, verseId));
        }
        return verses;
    }

    public static CharSequence describeAddress(List<Verse> verses) {
        StringBuilder text = new StringBuilder();
        for (Verse verse : verses) {
            // The separator goes before every verse but the first, because the builder is empty
            // only then: verses 16 and 17 give "16 a<br>17 b".
            appendSeparator(text, "<br>");
            text.append(verse.getVerseId()).append(" ").append(verse.getText());
        }
        return toDisplayText(text.toString());
    }

    public static CharSequence toDisplayText(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String formatVerseNumber(int verseId) {
        return String.valueOf(verseId);
    }

    public static String formatNumber(int number) {
        // Grouping follows the default locale, so 1234 becomes "1,234" in an English locale.
        return NumberFormat.getIntegerInstance().format(number);
    }

    public static void appendSeparator(StringBuilder builder) {
        appendSeparator(builder, ",");
    }

    /**
     * Appends only to a non-empty builder, so joined output never starts with a separator.
     */
    private static void appendSeparator(StringBuilder builder, String separator) {
        if (builder.length() > 0) {
            builder.append(separator);
        }
    }

    public static List<Integer> splitToIntegers(String text, String separator) {
        List<Integer> numbers = new ArrayList<>();
        // separator is a regular expression for String.split, and trailing empty parts are
        // dropped; blank parts are skipped, so " 3, ,4" gives [3, 4]. A non-numeric part throws
        // NumberFormatException.
        for (String part : text.split(separator)) {
            if (!part.trim().isEmpty()) {
                numbers.add(Integer.parseInt(part.trim()));
            }
        }
        return numbers;
    }

    /**
     * An empty or null list gives "".
     */
    public static String joinIntegers(List<Integer> numbers) {
        return numbers == null ? "" : TextUtils.join(",", numbers);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        // Unlike isEmpty, whitespace-only text such as " " counts as blank.
        return text == null || text.toString().trim().isEmpty();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggling shows the keyboard when it is hidden and hides it when it is shown.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
