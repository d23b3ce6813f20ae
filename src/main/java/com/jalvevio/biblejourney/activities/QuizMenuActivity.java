/*
 * Quiz menu that clears the shared QuizSession and then opens the challenge, classic or countdown
 * quiz, depending on the tapped button. The toolbar help icon opens QuizHelpActivity.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;

public class QuizMenuActivity extends ReliappActivity {

  public void handleButtonClick(View view) {
    // The reset happens before the switch, so it runs even for a view id that matches no case and
    // starts nothing.
    QuizSession.reset();
    switch (view.getId()) {
      case R.id.challenge_button:
        startActivity(new Intent(this, ChallengeQuizActivity.class));
        break;
      case R.id.classic_button:
        startActivity(new Intent(this, ClassicQuizActivity.class));
        break;
      case R.id.time_based_button:
        startActivity(new Intent(this, CountdownQuizActivity.class));
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quiz_menu);
    setUpToolbar();
    initializeLeftDrawer();
    showToolbarHelpIcon();
  }

  public void onToolbarHelpClick(View view) {
    startActivity(new Intent(this, QuizHelpActivity.class));
  }
}
