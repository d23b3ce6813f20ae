/*
 * Opens the journey menu screen with the show_rate_app extra set to true, and leaves that screen
 * to act on it.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Context;
import android.content.Intent;

public class RateAppLauncher {
    private final Context context;

    public RateAppLauncher(Context context) {
        this.context = context;
    }

    void openRateApp() {
        Intent intent = new Intent(context, BibleJourneyMenuActivity.class);
        intent.putExtra("show_rate_app", true);
        context.startActivity(intent);
    }
}
