package com.jalvevio.biblejourney.core;

import android.widget.TextView;

import app.bible.model.Bible;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

public class ToolbarTitleUpdater {
    private final ReliappActivity activity;

    public ToolbarTitleUpdater(ReliappActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without a toolbar. Section only shows the translation name. A chosen book
     * replaces it with getBookName(bookId), then " : passage" and " : verse" are appended.
     * For example, book set with passage 3 and verse 7 gives "<name> : 3 : 7".
     */
    public void updateTitle() {
        if (activity.getToolbar() != null) {
            TextView toolbarTitleTextView = activity.findViewById(R.id.toolbar_title);
            JourneyProgress progress = activity.getApplicationController().getProgress();
            Bible bible = activity.getApplicationController().getBible();
            StringBuilder titleBuilder = new StringBuilder();

            if (progress.hasSection()) {
                titleBuilder.append(bible.getTranslationName());
            }
            if (progress.hasBook()) {
                titleBuilder.setLength(0);
                titleBuilder.append(bible.getBookName(progress.getBookId()));
            }
            if (progress.hasPassage()) {
                titleBuilder.append(" : ");
                titleBuilder.append(progress.getPassageId());
            }
            if (progress.hasVerse()) {
                titleBuilder.append(" : ");
                titleBuilder.append(progress.getVerseId());
            }

            toolbarTitleTextView.setText(titleBuilder.toString());
        }
    }
}
