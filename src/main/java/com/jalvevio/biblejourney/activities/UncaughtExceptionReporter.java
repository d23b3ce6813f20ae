/*
 * Handles a crash. It logs the exception with its stack trace, saves the user through the sync
 * manager and clears the journey state. It then starts the menu screen with an unexpected_error
 * extra and kills its own process.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Process;

import java.util.Arrays;

class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final BibleJourneyActivity activity;

    UncaughtExceptionReporter(BibleJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        String message = exception.toString() + " " + Arrays.toString(exception.getStackTrace());
        activity.getApplicationController().getLogger().logJourneyError(message);

        activity.getApplicationController().getSyncManager().saveUser();
        activity.getJourneyState().clearAll();

        Intent intent = new Intent(activity, BibleJourneyMenuActivity.class);

        // Pass the unexpected_error message to the activity
        intent.putExtra("unexpected_error", "unexpected_error");
        activity.startActivity(intent);

        // Ends the process right after requesting the menu screen, so the crashed state does not
        // keep running.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
