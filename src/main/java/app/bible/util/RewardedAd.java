/*
 * Manages a rewarded video ad for one screen, named by origin. The constructor sets up Mobile Ads
 * and starts the first load, and each close preloads the next ad. A finished video grants a fixed
 * coin bonus through the ScoreAnimator, shows a message and logs completion. Load failures are
 * retried while online, and the RewardListener hears of loads, final failures and dismissals. The
 * activity must forward its onResume, onPause and onDestroy calls.
 */
package app.bible.util;

import android.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

public class RewardedAd implements RewardedVideoAdListener {

    private final RewardedVideoAd rewardedAd;
    private final ReliappActivity activity;
    private final String origin;
    private final ScoreAnimator scoreAnimator;
    /**
     * Failed loads since the last success; it resets in onRewardedVideoAdLoaded.
     */
    private int errorCount = 0;
    private final RewardListener rewardListener;

    public RewardedAd(ReliappActivity activity, String origin, ScoreAnimator scoreAnimator, RewardListener rewardListener) {
        this.activity = activity;
        this.origin = origin;
        this.scoreAnimator = scoreAnimator;
        this.rewardListener = rewardListener;
        MobileAds.initialize(activity, activity.getString(R.string.rewarded_ad_unit_id));
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The bonus is fixed at 20 coins, counted up at a 100 ms interval; the reward item's own
        // amount is not read.
        int bonus = 20;
        scoreAnimator.animateScoreChange(bonus, 100);
        // The resource string must hold a format placeholder for the bonus number.
        String bonusText = String.format(activity.getString(R.string.bible_journey_video_reward_text), bonus);
        activity.getUiHelper().showInfo(bonusText);
        activity.getTracker().logRewardedAdComplete(origin);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The listener is told first, then the next ad is preloaded and the orientation lock from
        // showing the ad is released.
        rewardListener.onAdDismissed();
        loadAd();
        activity.getUiHelper().unlockOrientation();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public void loadAd() {
        rewardedAd.loadAd(activity.getString(R.string.rewarded_ad_unit_id),
                new AdRequest.Builder().build());
    }

    public void onResume() {
        if (rewardedAd != null) {
            rewardedAd.resume(activity);
        }
    }

    public void onPause() {
        if (rewardedAd != null) {
            rewardedAd.pause(activity);
        }
    }

    public void onDestroy() {
        if (rewardedAd != null) {
            // Exceptions from destroy are swallowed, so teardown never stops the activity from
            // closing.
            try {
                rewardedAd.destroy(activity);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rewardListener.onAdLoaded();
        errorCount = 0;
        activity.getUiHelper().unlockOrientation();
    }

    public void showRewardedAd() {
        // A ready ad is shown and the click is logged. If no ad is ready, a dialog tells the user
        // why, and only an online miss is logged as an error.
        if (rewardedAd.isLoaded()) {
            activity.getTracker().logRewardedAdClick(origin);
            rewardedAd.show();
        } else {
            AlertDialog.Builder builder = activity.getUiHelper().createDialogBuilder();
            if (activity.getApplicationController().isNetworkAvailable()) {
                activity.getTracker().logRewardedAdError(origin, "Not loaded");
                builder.setTitle(R.string.bible_journey_video_error_title);
                builder.setMessage(R.string.bible_journey_video_error_text);
            } else {
                builder.setTitle(R.string.internet_not_available_title);
                builder.setMessage(R.string.internet_not_available_message);
            }
            builder.setCancelable(true);
            builder.setNeutralButton(R.string.close_button, null);
            builder.show();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Retry loading twice before giving up, unless the device is offline
        if (!activity.getApplicationController().isNetworkAvailable()) {
            rewardListener.onLoadFailed();
        } else if (errorCount < 2) {
            errorCount++;
            loadAd();
        } else {
            rewardListener.onLoadFailed();
            activity.getTracker().logRewardedAdError(origin, "Error code: " + errorCode);
        }
    }
}
