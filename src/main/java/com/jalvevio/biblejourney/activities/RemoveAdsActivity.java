/*
 * Buys the remove-ads product through BillingManager and records the result. onCreateContent
 * connects only when the internet check passes, the SKU callback starts the purchase, and the
 * purchase callback stores the ads_removed flag, queues a confirmation message and opens the main
 * menu. Orientation is locked on resume and released on destroy.
 */
package com.jalvevio.biblejourney.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;
import com.jalvevio.biblejourney.R;

import java.util.List;

public class RemoveAdsActivity extends InternetRequiredActivity implements BillingManager.SkuListener, BillingManager.PurchaseListener {

    private BillingManager billingManager;

    @Override
    public void onSkusLoaded(List<SkuDetails> skuDetailsList) {
        // The loaded list is not inspected; any SKU load starts the purchase.
        billingManager.purchaseRemoveAds();
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onPurchased(String sku) {
        logInfo("Purchase completed, removing ads...");
        SharedPreferences.Editor editor = getReliappPreferences().edit();
        editor.putBoolean("ads_removed", true);
        // commit writes synchronously, so the flag is saved before the next screen's onStart reads
        // it.
        editor.commit();
        // The pending message carries the confirmation text shown on the next resumed screen.
        getApplicationController().setPendingMessage(getString(R.string.removed_ads_snackbar));
        startActivity(new Intent(this, BibleJourneyMenuActivity.class));
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        billingManager = new BillingManager(this, this, this);
        billingManager.connect();
    }

    @Override
    protected void onDestroy() {
        // Null when the internet check failed and onCreateContent never ran.
        if (billingManager != null) {
            billingManager.disconnect();
        }
        getUiHelper().unlockOrientation();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getUiHelper().lockOrientationToDisplay();
    }

}
