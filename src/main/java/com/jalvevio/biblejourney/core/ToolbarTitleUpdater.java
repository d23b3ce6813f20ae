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
     * Does nothing without a toolbar. Book only shows the translation name. A chosen passage
     * replaces it with getBookName(passageId), then " : verse" and " : end verse" are appended.
     * For example, passage set with verse 3 and end 7 gives "<name> : 3 : 7".
     */
    public void updateTitle() {
        if (activity.getToolbar() != null) {
            TextView toolbarTitleTextView = activity.findViewById(R.id.toolbar_title);
            JourneyProgress progress = activity.getApplicationController().getProgress();
            Bible bible = activity.getApplicationController().getBible();
            StringBuilder titleBuilder = new StringBuilder();

            if (progress.hasBook()) {
                titleBuilder.append(bible.getTranslationName());
            }
            if (progress.hasPassage()) {
                titleBuilder.setLength(0);
                titleBuilder.append(bible.getBookName(progress.getPassageId()));
            }
            if (progress.hasVerse()) {
                titleBuilder.append(" : ");
                titleBuilder.append(progress.getVerseId());
            }
            if (progress.hasEndVerse()) {
                titleBuilder.append(" : ");
                titleBuilder.append(progress.getEndVerseId());
            }

            toolbarTitleTextView.setText(titleBuilder.toString());
        }
    }
}
