/*
 * Callback that receives the Bible address of the favorite the user picked.
 */
package com.jalvevio.biblejourney.adapters;

import app.bible.model.BibleAddress;

public interface OnFavoriteSelectedListener {
    void onFavoriteSelected(BibleAddress address);
}
