/*
 * Runs the introductory tour as five image-and-text slides with a depth page transition. Pressing
 * Done or Skip logs the matching analytics event when a logger is available. Both exits then hand
 * off to RateAppLauncher to open the rate-app flow, so either way out of the tour leads to the
 * same next step.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroPageTransformerType;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.core.ApplicationController;

import app.analytics.AnalyticsLogger;

public class AppTourActivity extends AppIntro {

    /**
     * Reads the logger from the application object, so this cast requires the app's Application
     * class to be ApplicationController.
     */
    private AnalyticsLogger getTracker() {
        return ((ApplicationController)getApplicationContext()).getLogger();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(FeatureTourFragment.newInstance(R.drawable.app_tour1, R.string.app_tour_slide1));
        addSlide(FeatureTourFragment.newInstance(R.drawable.app_tour2, R.string.app_tour_slide2));
        addSlide(FeatureTourFragment.newInstance(R.drawable.app_tour3, R.string.app_tour_slide3));
        addSlide(FeatureTourFragment.newInstance(R.drawable.app_tour4, R.string.app_tour_slide4));
        addSlide(FeatureTourFragment.newInstance(R.drawable.app_tour5, R.string.app_tour_slide5));
        setTransformer(AppIntroPageTransformerType.Depth.INSTANCE);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        AnalyticsLogger tracker = getTracker();
        // The logger may be null; in that case the event is dropped but the tour still goes on to
        // the rating step.
        if (tracker != null) {
            tracker.logAppTourComplete();
        }

        new RateAppLauncher(this).openRateApp();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        AnalyticsLogger tracker = getTracker();
        if (tracker != null) {
            tracker.logAppTourSkip();
        }

        new RateAppLauncher(this).openRateApp();
    }
}
