/*
 * Shows the static quiz help screen, filling four text views from string resources.
 */
package com.jalvevio.biblejourney.activities;

import com.jalvevio.biblejourney.R;

public class QuizHelpActivity extends ReliappActivity {

  @Override
  protected void onStart() {
    super.onStart();
    // The layout and texts are set in onStart, so they are rebuilt each time the activity becomes
    // visible.
    setContentView(R.layout.activity_quiz_help);
    setUpToolbar();

    getUiHelper().setTextFromResource(R.id.quiz_general_info_text,
        R.string.quiz_help_general_info_text);
    getUiHelper().setTextFromResource(R.id.quiz_classic_text,
        R.string.quiz_help_classic_quiz_text);
    getUiHelper().setTextFromResource(R.id.quiz_time_based_text,
        R.string.quiz_help_timebased_quiz_text);
    getUiHelper().setTextFromResource(R.id.quiz_challenge_text,
        R.string.quiz_help_challenge_quiz_text);
  }
}
