/*
 * Decides on each launch whether to ask the user to rate the app, and records the answer.
 * onAppLaunch counts launches in the given preferences and shows a three-button dialog on every
 * fifth one. Each button stores its answer under the same key, and a stored rate or never-ask
 * answer stops both the counting and the prompt. Choosing rate also opens the app's store listing.
 */
package com.jalvevio.biblejourney.core;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

public class RatePromptHelper {
	private final SharedPreferences prefs;
	
	public RatePromptHelper(SharedPreferences prefs) {
		this.prefs = prefs;
	}
	
	private void saveAnswer(final RateAnswer answer, ReliappActivity activity) {
		// track answer
		activity.getTracker().logAppRate(answer.toString());
		
		// update prefs
		SharedPreferences.Editor editor = prefs.edit();
		// onAppLaunch compares against this stored number, not the enum name, so the values 1 to 3
		// must not change or saved answers would be misread.
		editor.putInt("rate_app_answer", answer.value);
		editor.apply();
	}
	
	private void showRatePrompt(final ReliappActivity activity) {
		AlertDialog.Builder builder = activity.getUiHelper().createDialogBuilder();
		builder.setTitle(activity.getString(R.string.rate_the_app_title));
		builder.setMessage(activity.getString(R.string.rate_the_app_dialog_content));
		
		// if clicked rate
		builder.setPositiveButton(activity.getString(R.string.rate_the_app_rate_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				saveAnswer(RateAnswer.RATE, activity);
				RatePromptHelper.this.openStorePage(activity);
			}
		});
		
		// if pressed later button
		builder.setNeutralButton(activity.getString(R.string.rate_the_app_later_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				saveAnswer(RateAnswer.MAYBE_LATER, activity);
			}
		});
		
		// if pressed to never ask again
		builder.setNegativeButton(activity.getString(R.string.rate_the_app_dont_ask_again_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				saveAnswer(RateAnswer.DONT_ASK_AGAIN, activity);
			}
		});
		
		builder.show();
	}
	
	private enum RateAnswer {
		DONT_ASK_AGAIN(1), MAYBE_LATER(2), RATE(3);

		private final int value;

		private RateAnswer(int value) {
			this.value = value;
		}
	}
	
	public void openStorePage(ReliappActivity activity) {
		final String appPackageName = activity.getPackageName();
		try {
			// Tries the store app's details URI first; if no activity can handle it, falls back to
			// the web store page for the same package.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	public void onAppLaunch(ReliappActivity activity) {
		int value = prefs.getInt("rate_app_answer", -1);
		
		// if user already responded, do nothing
		if(value==RateAnswer.DONT_ASK_AGAIN.value || value==RateAnswer.RATE.value) return;

		// track app launch count
		int launchCount = prefs.getInt("num_app_launches", 0);
		launchCount += 1;
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt("num_app_launches", launchCount);
		prefEditor.apply();
		
		// if launch count is divisible by 5, show rate prompt alert
		if(launchCount%5==0) showRatePrompt(activity);
	}
}
