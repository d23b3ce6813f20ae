/*
 * Inflates the preference screen from XML and attaches listeners to individual preferences found
 * by their string-resource keys. Each setup method skips a preference that is absent. The change
 * listeners for font size, default play, quiz question count and time-based quiz report the new
 * value to the analytics tracker. All of them return true, so the change is accepted. Click
 * handlers open the privacy policy page, or confirm with the user and then run a manual sync whose
 * listener hides the progress bar and reports the result.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.analytics.AnalyticsLogger;
import app.bible.sync.UserSync;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

public class SettingsFragment extends PreferenceFragmentCompat {

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // This must run first, because findPreference in the setup methods only finds preferences that
    // have already been inflated.
    setPreferencesFromResource(R.xml.preferences, rootKey);
    setupFontSize();
    setupDefaultPlay();
    setupQuizQuestionCount();
    setupQuizTimeBased();
    setupAutoSync();
    setupSyncNow();
    setupPrivacyPolicy();
  }

  private void setupAutoSync() {
    CheckBoxPreference autoSync = findPreference(
      this.getString(R.string.auto_sync_settings_key)
    );
    if (autoSync != null) {
      // Returning true accepts each change to the checkbox.
      autoSync.setOnPreferenceChangeListener(
        (preference, newValue) -> {
          return true;
        }
      );
    }
  }

  private void setupFontSize() {
    ListPreference fontSize = findPreference(
      this.getString(R.string.font_size_settings_key)
    );
    if (fontSize != null) {
      fontSize.setOnPreferenceChangeListener(
        (preference, newValue) -> onFontSizeChanged(preference, newValue)
      );
    }
  }

  private void setupSyncNow() {
    Preference syncNow = findPreference(this.getString(R.string.sync_now_settings_key));
    if (syncNow == null) {
      return;
    }
    syncNow.setOnPreferenceClickListener(preference -> onSyncNowClicked(preference));
  }

  private void setupQuizQuestionCount() {
    ListPreference questionCount = findPreference(
      this.getString(R.string.quiz_settings_num_questions_key)
    );
    if (questionCount != null) {
      questionCount.setOnPreferenceChangeListener(
        (preference, newValue) ->
          onQuizQuestionCountChanged(preference, newValue)
      );
    }
  }

  private void setupPrivacyPolicy() {
    Preference privacyPolicy = findPreference(this.getString(R.string.privacy_policy_key));
    if (privacyPolicy != null) {
      privacyPolicy.setOnPreferenceClickListener(preference -> onPrivacyPolicyClicked(preference));
    }
  }

  private void setupDefaultPlay() {
    ListPreference defaultPlay = findPreference(
      this.getString(R.string.journey_settings_default_play_key)
    );
    if (defaultPlay != null) {
      defaultPlay.setOnPreferenceChangeListener(
        (preference, newValue) -> onDefaultPlayChanged(preference, newValue)
      );
    }
  }

  private void setupQuizTimeBased() {
    ListPreference timeBased = findPreference(
      this.getString(R.string.quiz_settings_time_based_key)
    );
    if (timeBased != null) {
      timeBased.setOnPreferenceChangeListener(
        (preference, newValue) -> onQuizTimeBasedChanged(preference, newValue)
      );
    }
  }

  private boolean onPrivacyPolicyClicked(Preference preference) {
    Intent webIntent = new Intent(
      Intent.ACTION_VIEW,
      Uri.parse("http://www.app-maker.example/privacy.html")
    );
    // The page is opened only if some installed app can handle the view intent; otherwise the
    // click does nothing. It still returns true, marking the click as handled.
    if (webIntent.resolveActivity(requireReliappActivity().getPackageManager()) != null) {
      startActivity(webIntent);
    }
    return true;
  }

  private boolean onDefaultPlayChanged(Preference preference, Object newValue) {
    getTracker().logTestamentSetting(String.valueOf(newValue));
    return true;
  }

  private boolean onFontSizeChanged(Preference preference, Object newValue) {
    getTracker().logFontSizeSetting(String.valueOf(newValue));
    return true;
  }

  private boolean onQuizTimeBasedChanged(
    Preference preference,
    Object newValue
  ) {
    // The value is parsed as a long, so a non-numeric entry value would throw
    // NumberFormatException. Question count below is parsed the same way.
    getTracker().logCountdownSetting(Long.parseLong(String.valueOf(newValue)));
    return true;
  }

  private boolean onQuizQuestionCountChanged(
    Preference preference,
    Object newValue
  ) {
    getTracker().logQuestionCountSetting(Long.parseLong(String.valueOf(newValue)));
    return true;
  }

  /**
   * Without a logged-in user id only an info message is shown. Otherwise a confirmation dialog
   * appears: yes starts performSync, and cancel hides the progress bar.
   */
  private boolean onSyncNowClicked(Preference preference) {
    ReliappActivity activity = requireReliappActivity();
    if (activity.getAppUser().getId() == null) {
      activity
        .getUiHelper()
        .showInfo(
          activity
            .getResources()
            .getString(R.string.sync_now_no_logged_in_user_snackbar)
        );
    } else {
      activity
        .getUiHelper()
        .createDialogBuilder()
        .setTitle(
          getString(R.string.sync_now_settings_dialog_question_title)
        )
        .setMessage(getString(R.string.sync_now_settings_dialog_question_msg))
        .setPositiveButton(
          R.string.yes_button,
          (dialog, which) -> performSync(activity, dialog, which)
        )
        .setNegativeButton(
          R.string.cancel_button,
          (dialog, which) -> activity.hideProgressBar()
        )
        .show();
    }
    return true;
  }

  private void performSync(
    ReliappActivity activity,
    DialogInterface dialog,
    int which
  ) {
    // The progress bar is shown before the sync starts and hidden by the sync listener on
    // completion or failure. The analytics event is logged right after the sync starts, without
    // waiting for its result.
    activity.showProgressBar();
    UserSync sync = new UserSync();
    sync.sync(activity.getApplicationController(), createSyncListener());
    getTracker().logSyncNow();
  }

  private UserSync.SyncListener createSyncListener() {
    // The activity is captured when the listener is created, so the callbacks use it even if they
    // run after the fragment has changed.
    ReliappActivity activity = requireReliappActivity();
    return new UserSync.SyncListener() {
      @Override
      public void onFailure() {
        activity.hideProgressBar();
        activity.getUiHelper().showConnectionError();
      }

      @Override
      public void onSyncComplete() {
        activity.hideProgressBar();
        activity
          .getUiHelper()
          .showInfo(
            activity.getResources().getString(R.string.sync_now_completed_snackbar)
          );
      }

      @Override
      public void onStart() {}
    };
  }

  private ReliappActivity requireReliappActivity() {
    // getActivity returns null while the fragment is detached, so callers get null in that case.
    return (ReliappActivity) getActivity();
  }

  private AnalyticsLogger getTracker() {
    return requireReliappActivity().getTracker();
  }
}
