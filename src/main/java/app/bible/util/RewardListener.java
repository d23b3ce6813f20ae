package app.bible.util;

public interface RewardListener {
    void onLoadFailed();
    void onRewardEarned();
    void onAdDismissed();
}
