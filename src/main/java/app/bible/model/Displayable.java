/*
 * Declares display, the text that verses, notes, addresses and numbered items show.
 */
package app.bible.model;

public interface Displayable {
    String display();
}
