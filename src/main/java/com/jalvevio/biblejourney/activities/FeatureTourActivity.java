/*
 * Shows an AppIntro feature tour with a depth page transition. Finishing and skipping each log
 * their own event when a logger is available, then both open the rate-app flow through
 * RateAppLauncher.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsLogger;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroPageTransformerType;
import com.jalvevio.biblejourney.core.ApplicationController;

public class FeatureTourActivity extends AppIntro
{
    /**
     * May return null, so every caller checks the result before logging.
     */
    private AnalyticsLogger getTracker(){
        return ((ApplicationController) getApplicationContext()).getLogger();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTransformer(AppIntroPageTransformerType.Depth.INSTANCE);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        AnalyticsLogger logger = getTracker();
        if (logger != null)
            logger.logFeatureTourComplete();

        new RateAppLauncher(this).openRateApp();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        AnalyticsLogger logger = getTracker();
        if (logger != null)
            logger.logFeatureTourSkip();

        new RateAppLauncher(this).openRateApp();
    }
}
