package com.jalvevio.biblejourney.core;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Renders the items of unordered and ordered lists during Android Html
 * parsing.
 */
public class ListTagHandler implements Html.TagHandler {

    /**
     * Toggles on every li call, so text is appended on alternating calls, the opening tag while
     * opening and closing calls alternate.
     */
    private boolean firstItem = true;
    private String listType = null;
    /**
     * Set back to 1 at each ol tag, so every ordered list is numbered from 1.
     */
    private int listNumber = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (tag.equals("ul")) {
            listType = "ul";
        } else if (tag.equals("ol")) {
            listType = "ol";
            listNumber = 1;
        }

        if (tag.equals("li")) {
            if (listType.equals("ul")) {
                if (firstItem) {
                    output.append("\n\t•");
                    this.firstItem = false;
                } else {
                    this.firstItem = true;
                }
            } else {
                if (firstItem) {
                    output.append("\n\t").append(String.valueOf(listNumber)).append(". ");
                    this.firstItem = false;
                    this.listNumber = listNumber + 1;
                } else {
                    this.firstItem = true;
                }
            }
        }
    }
}
