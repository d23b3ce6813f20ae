/*
 * Launch screen: an AsyncTask runs ApplicationController.initialize off the main thread, then
 * onPostExecute picks the next screen from preference flags, which is the app tour on first
 * launch, a feature tour when shouldShowFeatureTour allows it, and otherwise the rate-app
 * launcher. Back presses are ignored during start-up.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalvevio.biblejourney.R;

public class StartActivity extends ReliappActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		new LaunchTask().execute();
	}

	private class LaunchTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			synchronized (this) {
				getApplicationController().initialize();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			if (getReliappPreferences().getBoolean("first_launch", true)) {
				// Also clears the feature tour flag, so a first-time user is marked as having seen
				// both tours.
				resetFlag("first_launch");
				resetFlag("1.29_feature_tour");
				startActivity(new Intent(StartActivity.this, AppTourActivity.class));
			} else if (shouldShowFeatureTour()) {
				resetFlag("1.29_feature_tour");
				startActivity(new Intent(StartActivity.this, FeatureTourActivity.class));
			} else {
				new RateAppLauncher(StartActivity.this).openRateApp();
			}
		}

		private boolean shouldShowFeatureTour() {
			return false;
		}

		private void resetFlag(String flag) {
			SharedPreferences.Editor editor = getReliappPreferences().edit();
			editor.putBoolean(flag, false);
			// apply writes in the background; the new values are visible in memory at once.
			editor.apply();
		}

	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

}
