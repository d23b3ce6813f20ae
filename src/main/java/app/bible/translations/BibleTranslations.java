/*
 * Static lookup from translation id to display name, filled at class load.
 */
package app.bible.translations;

import android.util.SparseArray;

public class BibleTranslations {
    public static final SparseArray<String> translationNames = new SparseArray<String>();

    static {
        translationNames.put(1, "King James");
    }

}
