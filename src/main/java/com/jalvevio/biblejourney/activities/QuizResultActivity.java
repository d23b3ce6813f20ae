/*
 * Shows the result of the finished quiz from the static QuizSession: the correct count, question
 * count, percentage, elapsed seconds, and an expandable list of the questions built by
 * QuizResultAdapter. Both are rebuilt in onStart. Back also reopens the quiz menu.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.QuizResultBinding;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;
import com.jalvevio.biblejourney.adapters.QuizResultAdapter;

public class QuizResultActivity extends ReliappActivity {

  private QuizResultBinding binding;

  private void setupResultsAdapter() {
    QuizResultAdapter resultAdapter =
        new QuizResultAdapter(
            this,
            getApplicationController().getBible(),
            QuizSession.questions);
    binding.quizResultList.setAdapter(resultAdapter);
  }

  private void showResults() {
    // The float cast keeps the division from truncating: 7 correct out of 10 gives 0.7, then 70.0.
    // With zero questions the result is NaN.
    float percent = ((float) QuizSession.correctCount / QuizSession.questionCount) * 100;
    String resultText =
        String.format(
            getResources().getString(R.string.quiz_result_text),
            QuizSession.correctCount,
            QuizSession.questionCount,
            percent);
    binding.quizResultText.setText(resultText);
    binding.quizResultTimeText
        .setText(
            String.format(
                getResources().getString(R.string.quiz_result_time_text),
                QuizSession.timeSeconds));
  }

  /**
   * Works through group indexes 0 up to questionCount minus 1, assuming the list has that many
   * groups.
   */
  public void collapseAll(View view) {
    for (int i = 0; i < QuizSession.questionCount; i++) {
      binding.quizResultList.collapseGroup(i);
    }
  }

  public void expandAll(View view) {
    for (int i = 0; i < QuizSession.questionCount; i++) {
      binding.quizResultList.expandGroup(i);
    }
  }

  /**
   * super finishes this activity, and the quiz menu is then started as a new screen.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    startActivity(new Intent(this, QuizMenuActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = QuizResultBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());
    setUpToolbar();
  }

  @Override
  protected void onStart() {
    super.onStart();
    showResults();
    setupResultsAdapter();
  }
}
