/*
 * Lets a screen react to the rewarded ad loading, failing to load, or being dismissed.
 */
package app.bible.util;

public interface RewardListener {
    void onLoadFailed();
    void onAdLoaded();
    void onAdDismissed();
}
