/*
 * Static helpers shared by the app's Robolectric tests, all working on the main looper of the test
 * thread. waitUntil polls a condition while running that looper, which lets work posted back to it
 * from other threads finish. nextStarted uses it to wait until an activity starts another one, and
 * open then builds the activity named by that intent. texts and withText walk a view tree
 * depth-first to read or find text.
 */
package com.jalvevio.biblejourney;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalvevio.biblejourney.core.ApplicationController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait on the main looper, follow started activities and read the screen (lists aside). */
public final class Screens {

    private Screens() {
    }

    public static ApplicationController app() {
        // The application of the Robolectric environment, cast to the app's own class.
        return (ApplicationController) RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier condition) {
        // A ten-second limit measured by wall clock, not by the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs what is queued on the main looper, then sleeps 10 ms so background
            // threads can make progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        // peek leaves the intent in place, and get then takes it, so the next call waits for a
        // further start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // Visibility is checked only on each view itself, so the children of a hidden parent are
        // still walked.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        // Lists are skipped, since their rows come from adapters.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    public static View withText(View view, String text) {
        // Returns the first match depth-first, with no visibility check, and does walk into lists.
        // Returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
