package com.jalvevio.biblejourney;

import android.app.Activity;
import android.content.Intent;

import com.jalvevio.biblejourney.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example: launches the app from its LAUNCHER activity as the host does, skips
 * the first-launch tour and prints the screen it reaches with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity tour = Screens.open(Screens.nextStarted(start));
        System.out.println("Screen: " + tour.getClass().getSimpleName() + " " + Screens.texts(tour.getWindow().getDecorView()));
        Screens.withText(tour.getWindow().getDecorView(), "Skip").performClick();
        Intent next = Screens.nextStarted(tour);
        Activity screen = Screens.open(next);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
