/*
 * Filterable adapter contract: getItems gives the full list, and setItems sets the visible one.
 */
package com.jalvevio.biblejourney.adapters;

import android.widget.Filterable;

import app.bible.model.Displayable;

import java.util.List;

public interface ListFilterable<ItemType extends Displayable> extends Filterable {
    List<ItemType> getItems();
    void setItems(List<ItemType> items);
}
