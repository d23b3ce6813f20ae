/*
 * Callback an ad helper uses to let the screen go on once an ad is closed or skipped.
 */
package app.bible.util;

public interface AdCloseListener {
    void onContinue();
}
