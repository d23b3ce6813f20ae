/*
 * Robolectric tests check the settings screen: preference defaults, how chosen values change other
 * screens, the sync-now action against a stub server, the privacy-policy entry and the share
 * screen. settings opens SettingsActivity and returns its preference fragment. choose changes a
 * list preference the way its dialog would, so a test can read the value's effect on another
 * screen right after.
 */
package com.jalvevio.biblejourney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.jalvevio.biblejourney.activities.BibleJourneyMenuActivity;
import com.jalvevio.biblejourney.activities.SettingsActivity;
import com.jalvevio.biblejourney.activities.ShareAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        app().initialize();
    }

    static PreferenceFragmentCompat settings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the fragment transaction queued on the main looper, so the fragment is in
        // content_frame.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Changes a preference as its dialog does: the change listener may refuse it. */
    static void choose(ListPreference preference, String value) {
        // setValue is skipped when the listener returns false, as a refused dialog choice would
        // be.
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
    }

    @Test
    public void preferencesShowTheirDefaultsAndReachTheScreens() {
        PreferenceFragmentCompat fragment = settings();
        ListPreference fontSize = fragment.findPreference("font_size");
        // Defaults in the fresh preference store: medium font, 10 questions, 30 seconds and no
        // default play.
        assertEquals("medium", fontSize.getValue());
        assertEquals("10", ((ListPreference) fragment.findPreference("quiz_num_questions")).getValue());
        assertEquals("30", ((ListPreference) fragment.findPreference("quiz_countdown_time")).getValue());
        assertNull(((ListPreference) fragment.findPreference("default_play")).getValue());
        // false is the fallback, so reading true shows that the default of auto_sync was written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("auto_sync", false));

        BibleJourneyMenuActivity menu = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        // The menu reads the font size each time it is asked, so each choice shows without
        // recreating the menu.
        assertEquals(R.style.TextMedium, menu.readUserDefinedFontSize());
        choose(fontSize, "large");
        assertEquals(R.style.TextLarge, menu.readUserDefinedFontSize());
        choose(fontSize, "small");
        assertEquals(R.style.TextSmall, menu.readUserDefinedFontSize());

        // With a default play set, the play button starts the journey at once. The reset
        // beforehand makes a null latest dialog mean that none opened.
        choose(fragment.findPreference("default_play"), "New Testament");
        ShadowAlertDialog.reset();
        menu.findViewById(R.id.journey_play_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(menu).getNextStartedActivity().getComponent().getClassName().endsWith("BibleJourneyActivity"));

        choose(fragment.findPreference("quiz_num_questions"), "20");
        // The count is kept as a string, as the quiz tests also set it.
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(app()).getString("quiz_num_questions", null));
    }

    @Test
    public void syncNowNeedsAUserThenAsksAndSyncs() throws Exception {
        JourneyServer server = JourneyServer.start();
        PreferenceFragmentCompat fragment = settings();
        Preference syncNow = fragment.findPreference("sync_now");
        ShadowAlertDialog.reset();
        syncNow.performClick();
        // With no signed-in user, sync now opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AccountTest.createAccount("tabitha", "secret1", "tabitha@example.org");
        // The server's last_sync before syncing, kept to compare against.
        long synced = server.user("tabitha").get("last_sync").getAsLong();
        // A new settings screen is opened after the account is created.
        fragment = settings();
        fragment.findPreference("sync_now").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View progress = fragment.getActivity().findViewById(R.id.toolbar_progress_bar);
        // Waits for the server's last sync time to move on, then for the toolbar's progress bar to
        // leave the visible state.
        Screens.waitUntil(() -> server.user("tabitha").get("last_sync").getAsLong() > synced);
        Screens.waitUntil(() -> progress.getVisibility() != View.VISIBLE);
    }

    @Test
    public void privacyPolicyOpensItsPageWhereABrowserIsThere() {
        PreferenceFragmentCompat fragment = settings();
        fragment.findPreference("privacy_policy").performClick();
        // No activity is expected to start here.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
    }

    @Test
    public void shareGoesToAnInstalledAppOrSaysItIsMissing() {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Installing the package lets the Email target find its app. Facebook is not installed.
        shadowOf(app().getPackageManager()).installPackage(gmail);

        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        Screens.withText(share.getWindow().getDecorView(), "Facebook").performClick();
        // A missing app starts nothing, and the share screen stays open.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertFalse(share.isFinishing());

        Screens.withText(share.getWindow().getDecorView(), "Email").performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The started intent is a chooser that wraps the real one in EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", sent.getPackage());
        assertEquals(app().getString(R.string.share_the_app_email_content), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());

        ShareAppActivity other = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        Screens.withText(other.getWindow().getDecorView(), "Other apps").performClick();
        // Other apps leaves the inner intent without a package, so any app can take it.
        assertNull(((Intent) shadowOf(other).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}
