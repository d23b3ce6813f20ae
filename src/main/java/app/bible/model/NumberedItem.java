/*
 * Adds a number to Displayable, so a list can pair an id with its display text.
 */
package app.bible.model;

public interface NumberedItem extends Displayable {
    int number();
}
