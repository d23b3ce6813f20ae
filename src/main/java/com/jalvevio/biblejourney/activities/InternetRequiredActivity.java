package com.jalvevio.biblejourney.activities;

import android.os.Bundle;

import com.jalvevio.biblejourney.R;

/**
 * Subclasses put network work in onCreateContent and onStartContent, which are skipped when
 * offline; the no-internet dialog is shown instead.
 */
public abstract class InternetRequiredActivity extends ReliappActivity {

	/**
	 * Checks whether internet is available.
	 * If the internet connection is turned off, a dialog is shown to the user
	 * @return <code>true</code> if internet connection is available, <code>false</code> otherwise
	 */
	private boolean checkInternet() {
		boolean connected = getApplicationController().isNetworkAvailable();
		if (!connected) {
			showNoInternetMessage();
		}
		return connected;
	}

	/**
	 * shows a dialog with the message that internet is not available
	 */
	private void showNoInternetMessage() {
		getUiHelper().showFinishingDialog(R.string.internet_not_available_title, R.string.internet_not_available_message, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check repeats on every start, so an offline launch shows the dialog from both
		// onCreate and onStart.
		if (!checkInternet()) {
			return;
		}
		// Fields set in onCreateContent stay null when offline, so subclass teardown must check
		// them.
		onCreateContent(savedInstanceState);
	}

	/**
	 * Callback, called on {@link #onCreate(Bundle)} when internet is available.<br>
	 * The purpose of the callback is to do any work that might use internet and thus should not be executed if internet is not accessible.
	 * @param savedInstanceState bundle with saved state. Optional.
	 */
	protected void onCreateContent(Bundle savedInstanceState) {
		//do nothing by default
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!checkInternet()) {
			return;
		}
		onStartContent();
	}

	/**
	 * Callback, called on {@link #onStart()} when internet is available.<br>
	 * The purpose of the callback is to do any work that might use internet and thus should not be executed if internet is not accessible.
	 */
	protected void onStartContent() {
		//do nothing by default
	}

}
