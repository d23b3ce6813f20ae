/*
 * Shows the journey statistics pages, which need a logged-in user, inside the internet-required
 * content hooks. onCreateContent builds the layout and either fills the pager or shows a login
 * prompt; onStartContent repeats the check so the pages appear once the user returns logged in.
 * The single loginDialog field keeps at most one prompt visible, and it is dismissed on stop and
 * on destroy.
 */
package com.jalvevio.biblejourney.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.binding.BibleJourneyStatsBinding;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.JourneyStatsPagerAdapter;

public class BibleJourneyStatsActivity extends InternetRequiredActivity {

    /**
     * Holds the current login prompt so showLoginPrompt can skip showing a second one.
     */
    private AlertDialog loginDialog;
    private BibleJourneyStatsBinding binding;

    private boolean isLoggedIn() {
        return getApplicationController().getSyncManager().hasUser();
    }

    private void showStatsPages() {
        // A new adapter is set on each call; onStartContent calls this only while the pager has
        // none.
        binding.pager.setAdapter(new JourneyStatsPagerAdapter(getSupportFragmentManager(), this));
        binding.tabLayout.setupWithViewPager(binding.pager);
    }

    private void showLoginPrompt() {
        // Nothing is shown while the activity is finishing or while a prompt is already on screen.
        if (!isFinishing() && (loginDialog == null || !loginDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
            builder.setTitle(R.string.bible_journey_stats_user_not_logged_in_title);
            builder.setMessage(R.string.bible_journey_stats_user_not_logged_in_message);
            // The prompt is not cancelable, so the user must choose login or close; close finishes
            // the activity.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.login_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(BibleJourneyStatsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.close_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            loginDialog = builder.show();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        binding = BibleJourneyStatsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();

        // Logged-out users see the prompt, and the pager stays without an adapter until
        // onStartContent fills it.
        if (!isLoggedIn()) {
            showLoginPrompt();
        } else {
            showStatsPages();
        }
    }

    @Override
    protected void onStartContent() {
        super.onStartContent();

        if (!isLoggedIn()) {
            showLoginPrompt();
        } else if (binding != null && binding.pager.getAdapter() == null) {
            // Logged in from the prompt: the pager was left empty in onCreateContent.
            showStatsPages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Dismissed on stop so the dialog does not outlive the window. onStartContent shows it again
     * if the user is still logged out.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
}
