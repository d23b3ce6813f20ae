/*
 * Wraps one activity with UI helpers: snackbars, dialogs, orientation locking, enabling and hiding
 * views, text appearance, touch animations, and a search box that drives an adapter filter. Every
 * helper reaches views, resources and system services through the activity passed at construction,
 * so an instance is only useful while that activity is alive. Errors and info messages go through
 * one snackbar builder that differs only in text colour. Connection failures pick one of two
 * dialogs after checking for an active network. All dialogs come from one builder factory, so
 * their theme is set in one place.
 */
package app.bible.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.adapters.ListFilterable;

import java.util.Locale;

public class ActivityUi {

	private final ReliappActivity activity;
	private final SharedPreferences preferences;

	public ActivityUi(ReliappActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	/**
	 * Anchors the snackbar on the first child of the window's content frame rather than on the
	 * frame itself. If either is missing, the call returns without showing anything. The duration
	 * is given in milliseconds (4 * 1000 = 4000) instead of a LENGTH_ constant, which is why the
	 * lint check is suppressed. The close action has an empty handler because tapping a snackbar
	 * action already dismisses it.
	 */
	@SuppressLint("WrongConstant")
	private void showSnackbar(final String message, final boolean isError) {

		ViewGroup view = activity.findViewById(android.R.id.content);
		if (view == null) {
			return;
		}

		ViewGroup content = (ViewGroup) view.getChildAt(0);
		if (content == null) {
			return;
		}

		// Only the message text colour tells errors from info; the background and action colours
		// are the same for both.
		int resourceColor = (isError ? R.color.color_error : R.color.color_almost_white);
		Snackbar snackbar = Snackbar
				.make(content, message, 4 * 1000)
				.setAction(activity.getString(R.string.close_button), v -> {})
				.setBackgroundTint(ContextCompat.getColor(activity, R.color.color_main_dark))
				.setTextColor(ContextCompat.getColor(activity, resourceColor))
				.setActionTextColor(ContextCompat.getColor(activity, R.color.color_almost_black));
		// Allows the message up to three lines, so longer text wraps to that height before it is
		// cut.
		TextView viewError = snackbar
				.getView()
				.findViewById(R.id.snackbar_text);
		if (viewError != null) {
			viewError.setMaxLines(3);
		}
		snackbar.show();
	}

	/**
	 * A network that is still connecting counts as available, so showConnectionError then reports
	 * a server problem instead of a missing connection. No active network at all gives false.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager
				= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
	}

	/**
	 * Used when a network exists, so a failed request is reported as a server-side problem; the
	 * close button has no listener and only dismisses.
	 */
	private void showRestErrorDialog() {

		AlertDialog.Builder builder = createDialogBuilder();
		builder.setTitle(R.string.rest_error_response_title);
		builder.setMessage(R.string.rest_error_response_message);
		builder.setCancelable(true);
		builder.setNeutralButton(R.string.close_button, null);
		builder.show();
	}

	/**
	 * Used when no active network is found; like the server error dialog, it closes without side
	 * effects.
	 */
	private void showNoInternetDialog() {

		AlertDialog.Builder builder = createDialogBuilder();
		builder.setTitle(R.string.internet_not_available_title);
		builder.setMessage(R.string.internet_not_available_message);
		builder.setCancelable(true);
		builder.setNeutralButton(R.string.close_button, null);
		builder.show();
	}

	/**
	 * Refilters after every edit with the whole current text, so the filter always sees the full
	 * query and not just the changed part. The other two callbacks are required by the interface
	 * but have nothing to do.
	 */
	public void bindSearchFilter(final EditText textView, final ListFilterable adapter) {

		textView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				adapter.getFilter().filter(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do nothing
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Do nothing
			}
		});
	}

	/**
	 * Every dialog in this class is built here, so they all share the light AppCompat dialog
	 * theme.
	 */
	public AlertDialog.Builder createDialogBuilder() {

		return new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
	}

	/**
	 * On API 24 and later, the first entry of the configuration's locale list is the primary one;
	 * older versions expose only the single locale field.
	 */
	public Locale getLocale() {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			return activity.getResources().getConfiguration().getLocales().get(0);
		} else {
			//noinspection deprecation
			return activity.getResources().getConfiguration().locale;
		}
	}

	/**
	 * Pins the requested orientation to whatever the display shows now, so the screen stays put
	 * until unlockOrientation is called. Rotation 90 maps to landscape and 270 to reverse
	 * landscape. Any value outside the four constants leaves the request unchanged.
	 */
	public void lockOrientationToDisplay() {

		WindowManager windowManager = activity.getWindowManager();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
				// placed upright
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_90:
				// turned left to a landscape orientation
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_180:
				// upside down
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_270:
				// turned right to a landscape orientation
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			default:
				//won't happen
		}
	}

	/**
	 * Below API 16 setBackground does not exist, so the older setBackgroundDrawable is used. Both
	 * branches load the drawable through the activity's resources.
	 */
	public void setBackgroundCompat(View view, int resourceId) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			//noinspection deprecation
			view.setBackgroundDrawable(activity.getResources().getDrawable(resourceId));
		} else {
			//noinspection deprecation
			view.setBackground(activity.getResources().getDrawable(resourceId));
		}
	}

	/**
	 * The id is looked up in the activity's own layout, so it must belong to that layout. The
	 * resource string is passed through AddressUtils.toDisplayText before it is shown.
	 */
	public void setTextFromResource(int textViewId, int resourceId) {

		TextView textViewTitle = activity.findViewById(textViewId);
		textViewTitle.setText(AddressUtils.toDisplayText(activity.getString(resourceId)));
	}

	/**
	 * Returning false plays the animation without consuming the event, so click and other handlers
	 * on the view still fire. Every touch event, including each move, restarts the animation.
	 */
	public void setTouchAnimation(View view, final int animationId) {

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				startAnimation(v, animationId);
				return false;
			}
		});
	}

	/**
	 * Below API 23 the call needs a Context, so the activity is passed in. The style argument is a
	 * style resource id.
	 */
	public void setTextAppearanceCompat(TextView textView, int style) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			//noinspection deprecation
			textView.setTextAppearance(activity, style);
		} else {
			textView.setTextAppearance(style);
		}
	}

	/**
	 * A missing child, or one that is not a TextView, is caught here. The text is then left
	 * unchanged and no error reaches the caller.
	 */
	public void setChildText(View parent, int childId, String text) {

		try {
			((TextView) parent.findViewById(childId)).setText(text);
		} catch (ClassCastException e) {
			handleClassCastException(e);
		} catch (NullPointerException e) {
			handleNullPointer(e);
		}
	}

	private void handleClassCastException(ClassCastException e) {
	}

	private void handleNullPointer(NullPointerException e) {
	}

	/**
	 * The value read from the activity is applied as a text appearance style id, not as a size in
	 * pixels.
	 */
	public void applyUserFontSize(TextView textView) {

		int userFontSize = activity.readUserDefinedFontSize();
		setTextAppearanceCompat(textView, userFontSize);
	}

	/**
	 * Walks the view tree depth first, setting the flag on the view itself and then on every
	 * descendant; views that are not groups end the recursion.
	 */
	public void setEnabledRecursive(View view, boolean isEnabled) {

		view.setEnabled(isEnabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				setEnabledRecursive(child, isEnabled);
			}
		}
	}

	/**
	 * Hides with GONE rather than INVISIBLE, so a hidden view also gives up its layout space. A
	 * missing id is caught, and nothing changes.
	 */
	public void setVisibilityById(View view, int id, boolean isVisible) {

		try {
			View childView = view.findViewById(id);
			childView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		} catch (NullPointerException e) {
			handleNullPointer(e);
		}
	}

	/**
	 * With finishOnDismiss set, the close button, a cancel by back press or outside tap, and any
	 * dismissal all finish the activity. Without it, the close button only dismisses the dialog.
	 */
	public void showFinishingDialog(int titleId, int textId, boolean finishOnDismiss) {

		DialogInterface.OnClickListener onNeutral = (finishOnDismiss
				? new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		}
				: null);
		AlertDialog.Builder builder = createDialogBuilder()
				.setTitle(titleId)
				.setMessage(textId)
				.setCancelable(true)
				.setNeutralButton(R.string.close_button, onNeutral);
		if (finishOnDismiss) {
			builder
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							activity.finish();
						}
					})
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							dialog.dismiss();
							activity.finish();
						}
					});
		}
		builder.show();
	}

	public void showError(String error) {

		showSnackbar(error, true);
	}

	/**
	 * No dialog is built for an activity that is already destroyed. Otherwise the dialog is chosen
	 * by whether any network is active or connecting.
	 */
	public void showConnectionError() {

		if (activity.isDestroyed()) {
			return;
		}
		if (isNetworkAvailable()) {
			showRestErrorDialog();
		} else {
			showNoInternetDialog();
		}
	}

	public void showInfo(String message) {

		showSnackbar(message, false);
	}

	public void startAnimation(View view, int animationId) {

		view.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
	}

	public void showToast(String message) {

		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Hands the orientation choice back to the system, undoing lockOrientationToDisplay.
	 */
	public void unlockOrientation() {

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
