/*
 * Sells coin packs through BillingManager and awards coins for watching a rewarded video.
 * Connecting to billing in onCreateContent leads to onSkusLoaded, which binds the five pack
 * buttons, maps each button's resource entry name to its coin amount and labels the buttons with
 * SKU titles and prices. A purchase uses the tapped button's entry name as the SKU, and
 * onPurchased looks that SKU up in the map to animate the award; onDestroy then saves and syncs
 * the user. The video button follows the ad callbacks and is enabled only while an ad is loaded.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.billing.BillingManager;
import app.binding.BuyCoinsBinding;
import app.bible.sync.UserSync;
import app.bible.util.RewardListener;
import app.bible.util.RewardedAd;
import app.bible.util.ScoreAnimator;

import com.android.billingclient.api.SkuDetails;
import com.jalvevio.biblejourney.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCoinsActivity extends InternetRequiredActivity implements BillingManager.SkuListener, BillingManager.PurchaseListener, RewardListener {
    private BillingManager billing;
    private Button[] buyButtons;
    private Map<String, Integer> coinPrices;
    private boolean purchased;
    private app.bible.util.UserSync syncManager;
    private RewardedAd videoAd;
    private ScoreAnimator coinRewarder;
    private boolean videoReady;
    private BuyCoinsBinding binding;

    private void initButtons() {
        buyButtons[0] = findViewById(R.id.bible_journey_coins_1);
        buyButtons[1] = findViewById(R.id.bible_journey_coins_2);
        buyButtons[2] = findViewById(R.id.bible_journey_coins_3);
        buyButtons[3] = findViewById(R.id.bible_journey_coins_4);
        buyButtons[4] = findViewById(R.id.bible_journey_coins_5);
    }

    private String formatSkuTitle(SkuDetails sku) {
        // Keeps the SKU title up to its first '(' and appends the price; a title 'Small pack
        // (App)' with price '0.99' becomes 'Small pack   (0.99)', the kept space plus two.
        return sku.getTitle().split("\\(")[0] + "  (" + sku.getPrice() + ")";
    }

    private String getButtonName(View view) {
        return getResources().getResourceEntryName(view.getId());
    }

    private void initCoinPrices() {
        coinPrices = new HashMap<>();
        // Keys are button entry names such as bible_journey_coins_3, which buyCoins also sends as
        // the SKU, so SKU ids and button ids must match for onPurchased to find the amount.
        coinPrices.put(getButtonName(buyButtons[0]), 50);
        coinPrices.put(getButtonName(buyButtons[1]), 150);
        coinPrices.put(getButtonName(buyButtons[2]), 500);
        coinPrices.put(getButtonName(buyButtons[3]), 1500);
        coinPrices.put(getButtonName(buyButtons[4]), 5000);
    }

    private void setVideoEnabled(boolean enabled) {
        binding.watchVideoButton.setEnabled(enabled);
        // videoReady mirrors the button state and gates watchRewardedVideo.
        videoReady = enabled;
    }

    private void showSkuPrices(List<SkuDetails> skuDetails) {
        // Button i gets the i-th SKU in list order, so the list order decides which price sits on
        // which button.
        for (int i = 0; i < skuDetails.size(); i++) {
            SkuDetails sku = skuDetails.get(i);
            buyButtons[i].setText(formatSkuTitle(sku));
            buyButtons[i].setEnabled(true);
        }
    }

    private void grantCoins(int coinsEarned) {
        // Amounts 50, 150, 500 and 1500 get multipliers 60, 20, 9 and 4, and any other amount gets
        // 1; the amount and multiplier both go to the toolbar score animation.
        int multiplier =
                coinsEarned == 50 ? 60 :
                        coinsEarned == 150 ? 20 :
                                coinsEarned == 500 ? 9 :
                                        coinsEarned == 1500 ? 4 : 1;
        coinRewarder.animateScoreChange(coinsEarned, multiplier);
    }

    @Override
    public void onAdDismissed() {
        // After an ad is dismissed, the button shows the loading text and stays disabled until
        // onAdLoaded.
        binding.watchVideoButton.setText(getString(R.string.rewarded_video_button_loading));
        setVideoEnabled(false);
    }

    @Override
    public void onLoadFailed() {
        binding.watchVideoButton.setText(getString(R.string.rewarded_video_button_error));
        setVideoEnabled(false);
    }

    public void buyCoins(View view) {
        String skuName = getButtonName(view);
        billing.launchPurchaseFlow(skuName);
    }

    @Override
    public void onSkusLoaded(List<SkuDetails> skuDetails) {
        buyButtons = new Button[5];

        initButtons();

        initCoinPrices();

        showSkuPrices(skuDetails);
    }

    @Override
    public void onPurchased(String sku) {
        getUiHelper().showToast(getResources().getString(R.string.buy_coins_successful_purchase_msg));
        Integer coinsEarned = coinPrices.get(sku);
        hideProgressBar();
        grantCoins(coinsEarned);

        // Marks that onDestroy must save and sync the user.
        purchased = true;
    }

    @Override
    public void onAdLoaded() {
        binding.watchVideoButton.setText(getString(R.string.rewarded_video_button_loaded));
        setVideoEnabled(true);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        binding = BuyCoinsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();
        billing = new BillingManager(this, this, this);
        billing.connect();

        binding.toolbar.coinsText.setVisibility(View.VISIBLE);
        syncManager = getApplicationController().getSyncManager();
        syncManager.showCoins(binding.toolbar.coinsText);
        coinRewarder =
                new ScoreAnimator(binding.toolbar.coinsText,
                        binding.toolbar.coinsWinText,
                        this);
        videoAd = new RewardedAd(this, "Buy coins", coinRewarder, this);
    }

    @Override
    protected void onDestroy() {
        if (billing != null) {
            billing.disconnect();
        }

        // Only a completed purchase triggers the save and the background sync.
        if (purchased && syncManager != null) {
            syncManager.saveUser();
            new UserSync().sync(getApplicationController(), UserSync.emptyListener());
        }
        getUiHelper().unlockOrientation();
        super.onDestroy();
    }

    public void watchRewardedVideo(View view) {
        // Taps are ignored until onAdLoaded enables the video.
        if (videoReady) {
            videoAd.showRewardedAd();
        }
    }
}
