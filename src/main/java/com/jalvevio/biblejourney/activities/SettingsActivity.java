/*
 * Shows the settings screen by placing a SettingsFragment in the content frame of a layout with a
 * toolbar and a drawer; replace swaps out any fragment already there on recreation.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;

import app.ui.fragment.SettingsFragment;

import com.jalvevio.biblejourney.R;

public class SettingsActivity extends ReliappActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setUpToolbar();
		initializeLeftDrawer();

		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
	}

}
