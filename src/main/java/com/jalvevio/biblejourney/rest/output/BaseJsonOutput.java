/*
 * Empty supertype with no members; the four output classes alongside it extend it.
 */
package com.jalvevio.biblejourney.rest.output;

public class BaseJsonOutput {
}
