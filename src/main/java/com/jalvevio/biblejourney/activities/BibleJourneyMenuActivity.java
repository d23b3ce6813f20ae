/*
 * Hosts the journey's main menu, routing each button to its screen and starting a play session.
 * Play reads a stored default from shared preferences; when none exists, a single-choice dialog
 * asks for Old Testament, New Testament or Community, saves the choice and starts. Starting builds
 * a JourneyCategory and, if it still has ordered ids, stores it in the static QuizRound.controller
 * with this class as QuizRound.activityClass before opening BibleJourneyActivity. On first
 * creation an unexpected_error extra resets journey state and awards 100 coins; otherwise a
 * show_rate_app extra triggers the rate prompt.
 */
package com.jalvevio.biblejourney.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.bible.model.User;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizRound;
import com.jalvevio.biblejourney.adapters.JourneyCategory;
import com.jalvevio.biblejourney.adapters.JourneyCategoryFactory;
import com.jalvevio.biblejourney.adapters.JourneyPagerAdapter.JourneyType;
import com.jalvevio.biblejourney.core.PreferenceStore;

public class BibleJourneyMenuActivity extends ReliappActivity {

    /**
     * An empty list of ordered ids means the section is finished: a closable dialog names the
     * testament as completed, and the journey is not started.
     */
    private boolean checkSectionAvailable(JourneyCategory journeyCategory) {
        if (journeyCategory.getOrderedIds().isEmpty()) {
            String testamentTitle = journeyCategory.getTitle();
            String title = String.format(getString(R.string.bible_journey_menu_testament_completed_title), testamentTitle);
            String msg = String.format(getString(R.string.bible_journey_menu_testament_completed_msg), testamentTitle);
            getUiHelper().createDialogBuilder().setTitle(title)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(R.string.close_button,
                            null)
                    .show();

            return false;
        }
        return true;
    }

    private void choosePlayTestament() {
        final String playTestament = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.journey_settings_default_play_key), null);

        if (playTestament == null) {
            // Held in a one-element array so the anonymous listener can update it; it starts as
            // OLD_TESTAMENT to match the preselected index 0.
            final JourneyType[] selected = {JourneyType.OLD_TESTAMENT};
            getUiHelper().createDialogBuilder().setTitle(getString(R.string.bible_journey_play_dialog_title))
                    .setCancelable(true)
                    .setSingleChoiceItems(new CharSequence[]{getString(R.string.journey_settings_old_testament), getString(R.string.journey_settings_new_testament), getString(R.string.journey_settings_community)}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The value is the item index 0, 1 or 2, in the order Old, New,
                            // Community, converted by JourneyType.fromValue.
                            selected[0] = JourneyType.fromValue(which);
                        }
                    })
                    .setPositiveButton(R.string.bible_journey_menu_play_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button saves; cancelling the dialog stores no
                            // default and starts no journey.
                            savePlayTestament(selected[0]);
                        }
                    })
                    .show();
        } else {
            // The stored string is compared with the display strings: the Old and New Testament
            // labels select their types, and any other value, such as the community label, selects
            // COMMUNITY.
            startJourney(playTestament.equals(getString(R.string.journey_settings_old_testament)) ? JourneyType.OLD_TESTAMENT : playTestament.equals(getString(R.string.journey_settings_new_testament)) ? JourneyType.NEW_TESTAMENT : JourneyType.COMMUNITY);
        }
    }

    /**
     * Persists the chosen type as its display string, the same form choosePlayTestament compares
     * against, so later plays skip the dialog.
     */
    private void savePlayTestament(JourneyType journeyType) {
        switch (journeyType) {
            case OLD_TESTAMENT:
                PreferenceStore.putString(this, getString(R.string.journey_settings_default_play_key), getString(R.string.journey_settings_old_testament));
                break;
            case NEW_TESTAMENT:
                PreferenceStore.putString(this, getString(R.string.journey_settings_default_play_key), getString(R.string.journey_settings_new_testament));
                break;
            case COMMUNITY:
                PreferenceStore.putString(this, getString(R.string.journey_settings_default_play_key), getString(R.string.journey_settings_community));
                break;
        }
        startJourney(journeyType);
    }

    private void showUnexpectedError() {
        // Journey state is reset before the dialog, and the same 100 is both shown in the message
        // and added to the coins.
        getApplicationController().resetJourneyState();
        AlertDialog.Builder builder = getUiHelper().createDialogBuilder();
        builder.setTitle(getString(R.string.rest_error_response_title));
        builder.setMessage(String.format(getString(R.string.bible_journey_unexpected_error_dialog_msg), 100));
        builder.setCancelable(true);
        builder.setNeutralButton(R.string.close_button, null);
        builder.show();

        // rewarded coins for error
        User user = getApplicationController().getSyncManager().getProfile();
        // Coins are added to the in-memory profile, then saveCoins persists them.
        user.setCoins(user.getCoins() + 100L);
        getApplicationController().getSyncManager().saveCoins();
    }

    private void startJourney(JourneyType journeyType) {
        JourneyCategory journeyCategory = JourneyCategoryFactory.create(journeyType, getApplicationController());
        if (checkSectionAvailable(journeyCategory)) {
            QuizRound.controller = journeyCategory;
            QuizRound.activityClass = BibleJourneyMenuActivity.class;
            startActivity(new Intent(this, BibleJourneyActivity.class));
        }
    }

    public void handleButtonClick(View view) {
        Intent intent;
        // Play opens no screen directly; each other button starts its own activity.
        switch (view.getId()) {
            case R.id.journey_play_button:
                choosePlayTestament();
                break;
            case R.id.journey_overview_button:
                intent = new Intent(this, BibleJourneyOverviewActivity.class);
                startActivity(intent);
                break;
            case R.id.journey_stats_button:
                intent = new Intent(this, BibleJourneyStatsActivity.class);
                startActivity(intent);
                break;
            case R.id.journey_buy_coins_button:
                intent = new Intent(this, BuyCoinsActivity.class);
                startActivity(intent);
                break;
            case R.id.journey_suggest_question_button:
                intent = new Intent(this, CommunitySuggestQuestionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_journey_menu);

        setUpToolbar();
        initializeLeftDrawer();

        showToolbarHelpIcon();

        // The savedInstanceState check limits both prompts to the first creation, so recreating
        // the activity, for example on rotation, does not award the coins again; an error extra
        // takes precedence over the rate prompt.
        if (savedInstanceState == null && getIntent().getStringExtra("unexpected_error") != null) {
            showUnexpectedError();
        } else if (savedInstanceState == null && getIntent().getBooleanExtra("show_rate_app", false)) {
            // show rate app dialog
            getApplicationController().getRatePromptHelper().onAppLaunch(this);
        }
    }

    public void onToolbarHelpClick(View view) {
        Intent intent = new Intent(this, BibleJourneyHelpActivity.class);
        startActivity(intent);
    }
}
