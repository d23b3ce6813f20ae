/*
 * Loads and shows an interstitial ad for one screen, named by origin, and tells the
 * AdCloseListener when the screen may continue. When the activity's ads are removed, no ad is
 * created and show continues at once. Each close preloads the next ad. Load failures are retried
 * before being logged, and the retry count resets on each successful load.
 */
package app.bible.util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

public class InterstitialAdHelper extends AdListener {

    private final ReliappActivity activity;
    private final String origin;
    private final AdCloseListener listener;
    private InterstitialAd interstitial;
    /**
     * Failed loads since the last success; errors are logged only after two retries, so on the
     * third failure in a row.
     */
    private int retryCount = 0;

    public InterstitialAdHelper(ReliappActivity activity, String origin, AdCloseListener listener) {
        this.activity = activity;
        this.origin = origin;
        this.listener = listener;
        // With ads removed the interstitial stays null, and show relies on the same adsRemoved
        // check to avoid touching it.
        if (!activity.adsRemoved()) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
            interstitial.setAdListener(this);
            loadAd();
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public void onAdClosed() {
        // Preloads the next ad so a later show can be served, then unlocks orientation before the
        // screen continues.
        loadAd();
        activity.getUiHelper().unlockOrientation();
        listener.onContinue();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Retry loading twice before reporting the error
        if (retryCount < 2) {
            retryCount++;
            loadAd();
        } else {
            activity.getTracker().logInterstitialError(origin, "Error code: " + errorCode);
        }
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the app from the ad is tracked under the interstitial close event.
        activity.getTracker().logInterstitialClose(origin);
    }

    @Override
    public void onAdLoaded() {
        retryCount = 0;
    }

    @Override
    public void onAdOpened() {
        activity.getTracker().logInterstitialStart(origin);
    }

    public void show() {
        if (activity.adsRemoved()) {
            listener.onContinue();
            return;
        }
        // If no ad is ready, the screen still continues. The miss is logged only when the device
        // is online, since offline misses are expected.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (activity.getApplicationController().isNetworkAvailable()) {
                activity.getTracker().logInterstitialError(origin, "Device is connected, but ad not loaded");
            }
            listener.onContinue();
        }
    }
}
