/*
 * Shows the journey help screen: on every start it inflates the help layout, sets up the toolbar
 * and fills the gameplay, answers, hints, community and stats text views from string resources.
 * Because this runs in onStart, returning to the screen rebuilds the content.
 */
package com.jalvevio.biblejourney.activities;

import com.jalvevio.biblejourney.R;

public class BibleJourneyHelpActivity extends ReliappActivity {

    @Override
    protected void onStart() {
        super.onStart();
        setContentView(R.layout.activity_bible_journey_help);
        setUpToolbar();

        getUiHelper().setTextFromResource(R.id.journey_help_gameplay_text, R.string.bible_journey_help_gameplay_text);
        getUiHelper().setTextFromResource(R.id.journey_help_answers_text, R.string.bible_journey_help_answers_text);
        getUiHelper().setTextFromResource(R.id.journey_help_hints_text, R.string.bible_journey_help_coins_text);
        getUiHelper().setTextFromResource(R.id.journey_help_community_text, R.string.bible_journey_help_community_text);
        getUiHelper().setTextFromResource(R.id.journey_help_stats_text, R.string.bible_journey_help_stats_text);
    }
}
