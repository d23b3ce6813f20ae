/*
 * Runs a quiz mode that a timer ends. resetQuestions reads the countdown length from the settings,
 * defaulting to 30, and uses it as the question count as well. The countdown starts when questions
 * load or from the saved remaining value on restore, and it pauses and resumes with the activity.
 * When it runs out, finishQuiz shows results, or a restart-or-menu dialog if nothing was answered.
 * The lifecycle overrides use timer, which exists only after startCountdown has run.
 */
package com.jalvevio.biblejourney.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;
import com.jalvevio.biblejourney.adapters.CountdownController;

/**
 * Time-based quiz: a countdown ends the quiz. The countdown length is reported as the quiz time
 * and as the question count.
 */
public class CountdownQuizActivity extends QuizActivity
{
    private int initialCountdown;

    private CountdownController timer;

    public CountdownQuizActivity(){
        // Sets the shared session's quiz type as soon as the activity is constructed, before any
        // lifecycle call.
        QuizSession.quizType = 2;
    }

    @Override
    protected void onPause(){
        super.onPause();
        timer.pause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        timer.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);

        // Both values are saved so a restore can resume the countdown yet still report the full
        // length.
        bundle.putInt("remaining_countdown", timer.getRemaining());
        bundle.putInt("initial_countdown", initialCountdown);
    }

    @Override
    protected void onStart(){
        super.onStart();
        timer.start();
    }

    @Override
    protected void onQuizCompleted(){
        super.onQuizCompleted();
        timer.reset();
    }

    @Override
    void saveResultStats(){
        // In this mode the time is the countdown length.
        QuizSession.timeSeconds = initialCountdown;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        super.restoreState(savedInstanceState);
        // Resumes from the remaining value; initialCountdown is restored separately so the result
        // stats still use the full length.
        startCountdown(savedInstanceState.getInt("remaining_countdown"));
        initialCountdown = savedInstanceState.getInt("initial_countdown");
    }

    @Override
    protected void onQuestionsLoaded(){
        startCountdown(initialCountdown);
    }

    @Override
    protected void resetQuestions()
    {
        String key = getString(R.string.quiz_settings_time_based_key);
        String valueString = PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
        try {
            // A missing setting or a non-numeric value falls back to 30; e.g. "60" gives a
            // countdown of 60 and 60 questions.
            initialCountdown = valueString == null ? 30 : Integer.parseInt(valueString);
        }
        catch (NumberFormatException ex){
            initialCountdown = 30;
        }

        QuizSession.questionCount = initialCountdown;
    }

    @Override
    protected void finishQuiz()
    {
        // With no loaded questions or no answers there is no result to show, so the user chooses
        // between restarting and the quiz menu.
        if (QuizSession.questions == null || getAnsweredCount() == 0){
            showTimeBasedInfo();
        }
        else{
            super.finishQuiz();
        }
    }

    private void onCountdownFinished(CountdownController sender){
        finishQuiz();
    }

    private void restartQuiz(DialogInterface dialog, int which) {
        // Starts a fresh instance and finishes this one, so the whole quiz setup runs again.
        Intent intent = new Intent(getApplicationContext(), CountdownQuizActivity.class);
        startActivity(intent);
        finish();
    }

    private void openQuizMenu(DialogInterface dialog, int which) {
        Intent intent = new Intent(getApplicationContext(), QuizMenuActivity.class);
        startActivity(intent);
        finish();
    }

    private void startCountdown(int initialCountdown){
        TextView countdownText = findViewById(R.id.quiz_countdown_view);
        countdownText.setVisibility(View.VISIBLE);

        timer = new CountdownController(countdownText, initialCountdown);
        timer.setListener(c -> onCountdownFinished(c));
    }

    private void showTimeBasedInfo(){
        // Not cancelable, so the user must pick one of the two buttons.
        getUiHelper().createDialogBuilder()
            .setTitle(getString(R.string.quiz_time_based_info_title))
            .setMessage(getResources().getString(R.string.quiz_time_based_info_message))
            .setPositiveButton(R.string.yes_button, (dialog, which) -> restartQuiz(dialog, which))
            .setNegativeButton(R.string.no_button, (dialog, which) -> openQuizMenu(dialog, which))
            .setCancelable(false)
            .setIcon(R.drawable.ic_baseline_info_24)
            .create()
            .show();
    }
}
