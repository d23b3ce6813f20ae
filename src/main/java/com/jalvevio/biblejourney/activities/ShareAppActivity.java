/*
 * Shares a promotional text through a chosen app. Each button passes a package name, or null for
 * any app, to shareApp, which checks that the package is installed, restricts the send intent to
 * it, logs the share and closes this screen after opening the chooser.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.jalvevio.biblejourney.R;

public class ShareAppActivity extends ReliappActivity {
	
	/**
	 * The package lookup throws NameNotFoundException when the app is missing.
	 */
	private boolean isAppInstalled(String appName) {
		try {
			getPackageManager().getApplicationInfo(appName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void shareApp(String appName) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		// Null skips the install check and package restriction, so the chooser lists every app
		// that accepts plain text.
		if (appName != null) {
			if (!isAppInstalled(appName)) {
				getUiHelper().showInfo(getResources().getString(R.string.share_the_app_not_installed_app));
				return;
			}
			share.setPackage(appName);
		}
		share.setType("text/plain");
		// This one package gets its own text resource; every other target, including null, uses
		// the email text.
		if ("com.facebook.katana".equals(appName)) {
			share.putExtra(
					android.content.Intent.EXTRA_TEXT,
					getResources().getString(
							R.string.share_the_app_facebook_share_content));
		} else {
			share.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_the_app_email_content));
		}
		getTracker().logShare(appName);

		startActivity(Intent.createChooser(share, getResources().getString(R.string.share_the_app_title)));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void shareOnEmail(View view) {
		shareApp("com.google.android.gm");
	}

	public void shareOnFacebook(View view) {
		shareApp("com.facebook.katana");
	}

	public void shareOnTwitter(View view) {
		shareApp("com.twitter.android");
	}

	public void shareOther(View view) {
		shareApp(null);
	}

}
