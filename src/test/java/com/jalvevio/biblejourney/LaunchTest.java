/*
 * Robolectric tests for how the app starts: the first-launch tour, the rating prompt shown on some
 * launches, the rate screen and the menu's navigation drawer. Launch flags are set by writing
 * directly to the app's shared preferences before a StartActivity is built, and launchMenu follows
 * StartActivity into the journey menu and returns any dialog it showed. The drawer tests draw
 * frames while moving the clock so the drawer's slide runs as it would on screen.
 */
package com.jalvevio.biblejourney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvevio.biblejourney.activities.AppTourActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyMenuActivity;
import com.jalvevio.biblejourney.activities.FeatureTourActivity;
import com.jalvevio.biblejourney.activities.QuizMenuActivity;
import com.jalvevio.biblejourney.activities.RateAppActivity;
import com.jalvevio.biblejourney.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.jalvevio.biblejourney.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static void setFlag(String key, boolean value) {
        // commit writes the flag before returning, so the next activity built reads the new value.
        app().getSharedPreferences("reliapp_preferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private static String startedClass(Activity activity) {
        return Screens.nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheFiveSlideTourThenTheJourneyMenu() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent tour = Screens.nextStarted(start);
        assertEquals(AppTourActivity.class.getName(), tour.getComponent().getClassName());
        // Starting also loads the Bible (66 books) and gives a new profile 100 coins.
        assertEquals(66, app().getBible().getBookCount());
        assertEquals(100, app().getSyncManager().getProfile().getCoins());

        Activity tourScreen = Screens.open(tour);
        View root = tourScreen.getWindow().getDecorView();
        // Four taps on Next move from slide 1 to slide 5, where Done replaces Next.
        for (int slide = 1; slide < 5; slide++) {
            Screens.withText(root, "Next").performClick();
        }
        Screens.withText(root, "Done").performClick();
        Intent menu = Screens.nextStarted(tourScreen);
        assertEquals(BibleJourneyMenuActivity.class.getName(), menu.getComponent().getClassName());
        // Leaving the first-launch tour asks the menu to offer rating the app.
        assertTrue(menu.getBooleanExtra("show_rate_app", false));
    }

    @Test
    public void tourSkipAndFeatureTourLeadToTheJourneyMenu() throws Exception {
        app().initialize();
        Activity tour = Robolectric.buildActivity(AppTourActivity.class).setup().get();
        Screens.withText(tour.getWindow().getDecorView(), "Skip").performClick();
        assertEquals(BibleJourneyMenuActivity.class.getName(), startedClass(tour));

        for (String button : new String[]{"Done", "Skip"}) {
            Activity feature = Robolectric.buildActivity(FeatureTourActivity.class).setup().get();
            Screens.withText(feature.getWindow().getDecorView(), button).performClick();
            assertEquals(BibleJourneyMenuActivity.class.getName(), startedClass(feature));
        }
    }

    private static AlertDialog launchMenu() {
        // Cleared so a null result means this launch showed no dialog.
        ShadowAlertDialog.reset();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent menu = Screens.nextStarted(start);
        assertEquals(BibleJourneyMenuActivity.class.getName(), menu.getComponent().getClassName());
        Robolectric.buildActivity(BibleJourneyMenuActivity.class, menu).setup();
        // Either the rating prompt or null, depending on the launch count.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void everyFifthLaunchAsksForARatingUntilAnswered() {
        // With first_launch off, StartActivity goes straight to the menu and launches are counted.
        setFlag("first_launch", false);
        for (int launch = 1; launch < 5; launch++) {
            assertNull(launchMenu());
        }
        // The fifth launch shows the prompt; the neutral answer puts it off for another five
        // launches.
        AlertDialog prompt = launchMenu();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int launch = 6; launch < 10; launch++) {
            assertNull(launchMenu());
        }
        prompt = launchMenu();
        // On launch 10 the positive answer opens the store page for the app's package, and no
        // prompt appears on launches 11 to 15.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.jalvevio.biblejourney", store.getDataString());
        for (int launch = 11; launch < 16; launch++) {
            assertNull(launchMenu());
        }
    }

    @Test
    public void dontAskAgainStopsTheRatingPrompt() {
        setFlag("first_launch", false);
        for (int launch = 1; launch < 5; launch++) {
            launchMenu();
        }
        // The negative answer on launch 5 stops the prompt: launch 10 would otherwise have shown
        // it.
        launchMenu().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int launch = 6; launch < 11; launch++) {
            assertNull(launchMenu());
        }
    }

    @Test
    public void rateAppScreenOpensTheStorePage() {
        app().initialize();
        RateAppActivity rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        Screens.withText(rate.getWindow().getDecorView(), "Rate").performClick();
        assertEquals("market://details?id=com.jalvevio.biblejourney", shadowOf(rate).getNextStartedActivity().getDataString());
    }

    private static ListView drawer(Activity activity) {
        return activity.findViewById(R.id.left_drawer);
    }

    private static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.list_item_text)).getText().toString();
    }

    /** Runs the drawer's slide: frames are drawn while the clock moves on. */
    private static void animate(Activity activity) {
        // A drawing target of fixed size; the drawer's movement is driven by frames drawn onto it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms, about one second in all, long enough for the open or close to
        // end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerListsItsRowsAndStartsTheChosenScreenAfterClosing() {
        app().initialize();
        BibleJourneyMenuActivity menu = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        ListView list = drawer(menu);
        assertEquals(14, list.getAdapter().getCount());
        // Signed out and with ads on, the drawer has 14 rows, Login at index 11 and Remove ads at
        // index 13.
        assertEquals("Login", row(list, 11));
        assertEquals("Remove ads", row(list, 13));

        menu.getDrawerLayout().openDrawer(list);
        animate(menu);
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Choosing a row first closes the drawer; the chosen screen starts only after the closing
        // animation has run.
        assertNull(shadowOf(menu).peekNextStartedActivity());
        animate(menu);
        assertEquals(QuizMenuActivity.class.getName(), startedClass(menu));

        setFlag("ads_removed", true);
        // A set profile id counts as signed in, so Login becomes Profile, and with ads removed the
        // Remove ads row goes, leaving 13 rows.
        app().getSyncManager().getProfile().setId(7);
        ListView changed = drawer(Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get());
        assertEquals(13, changed.getAdapter().getCount());
        assertEquals("Profile", row(changed, 11));
    }
}
