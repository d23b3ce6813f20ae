package com.jalvevio.biblejourney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvevio.biblejourney.activities.AppTourActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyMenuActivity;
import com.jalvevio.biblejourney.activities.StartActivity;
import com.jalvevio.biblejourney.core.ApplicationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTheFiveSlideTourThenTheJourneyMenu() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent tour = Screens.nextStarted(start);
        assertEquals(AppTourActivity.class.getName(), tour.getComponent().getClassName());

        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        assertEquals(66, app.getBible().getBookCount());
        assertEquals(100, app.getSyncManager().getProfile().getCoins());

        Activity tourScreen = Screens.open(tour);
        View root = tourScreen.getWindow().getDecorView();
        for (int slide = 1; slide < 5; slide++) {
            Screens.withText(root, "Next").performClick();
        }
        Screens.withText(root, "Done").performClick();
        Intent menu = Screens.nextStarted(tourScreen);
        assertEquals(BibleJourneyMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("show_rate_app", false));
    }
}
