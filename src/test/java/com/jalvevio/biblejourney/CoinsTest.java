/*
 * Robolectric tests of coin purchases, rewarded videos and ad removal. Store responses are
 * simulated by calling the BillingManager's private onSkuDetailsResponse and onPurchasesUpdated
 * through reflection, with the manager read from an activity's private field. idle then advances
 * the main looper so delayed work runs. Each test starts from app().initialize(), so coins begin
 * at 100.
 */
package com.jalvevio.biblejourney;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jalvevio.biblejourney.activities.BibleJourneyMenuActivity;
import com.jalvevio.biblejourney.activities.BuyCoinsActivity;
import com.jalvevio.biblejourney.activities.RemoveAdsActivity;
import com.jalvevio.biblejourney.activities.ReliappActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingManager;
import app.bible.util.AdCloseListener;
import app.bible.util.InterstitialAdHelper;
import app.bible.util.RewardedAd;

import static com.jalvevio.biblejourney.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @Before
    public void setUp() {
        app().initialize();
    }

    static void idle() {
        // Runs main-looper work due within the next 30 seconds, so posted or delayed coin updates
        // land before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Hands the billing manager what the store would: the products, then a purchase result. */
    static void products(BillingManager billing, String... ids) throws Exception {
        List<SkuDetails> details = new ArrayList<>();
        for (String id : ids) {
            // Every product is an in-app item at $0.99, titled as its id plus " (Bible Journey)".
            details.add(new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"$0.99\","
                    + "\"title\":\"" + id + " (Bible Journey)\",\"description\":\"coins\"}"));
        }
        Method method = BillingManager.class.getDeclaredMethod("onSkuDetailsResponse", BillingResult.class, List.class);
        method.setAccessible(true);
        // The response code is always OK, so the manager receives the list as a successful query.
        method.invoke(billing, result(BillingClient.BillingResponseCode.OK), details);
    }

    static void purchase(BillingManager billing, int responseCode, String id) throws Exception {
        // One purchase with a fixed order id, token and purchaseState 1; only the response code
        // varies between calls.
        List<Purchase> purchases = Collections.singletonList(new Purchase("{\"orderId\":\"order-1\",\"productId\":\"" + id
                + "\",\"purchaseTime\":1,\"purchaseToken\":\"token-1\",\"purchaseState\":1}", "signature"));
        Method method = BillingManager.class.getDeclaredMethod("onPurchasesUpdated", BillingResult.class, List.class);
        method.setAccessible(true);
        method.invoke(billing, result(responseCode), purchases);
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void withoutAStoreTheCoinShopWarnsAndSellsNothing() {
        ShadowAlertDialog.reset();
        BuyCoinsActivity shop = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        // With no store connection, the shop shows its unavailable warning dialog and leaves the
        // coin buttons disabled.
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app().getString(R.string.buy_coins_play_market_unavailable_warning_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(shop.findViewById(R.id.bible_journey_coins_1).isEnabled());
    }

    @Test
    public void aPurchaseCreditsItsCoinsAndACancelledOneNothing() throws Exception {
        ActivityController<BuyCoinsActivity> controller = Robolectric.buildActivity(BuyCoinsActivity.class).setup();
        BuyCoinsActivity shop = controller.get();
        BillingManager billing = (BillingManager) field(shop, "billing");
        // All five coin products are handed over, which enables their buttons.
        products(billing, "bible_journey_coins_1", "bible_journey_coins_2", "bible_journey_coins_3",
                "bible_journey_coins_4", "bible_journey_coins_5");
        Button second = shop.findViewById(R.id.bible_journey_coins_2);
        assertTrue(second.isEnabled());
        // The title "bible_journey_coins_2 (Bible Journey)" becomes this label: the suffix is
        // dropped, then three spaces and the price in parentheses are added.
        assertEquals("bible_journey_coins_2   ($0.99)", second.getText().toString());

        second.performClick();
        // A cancelled purchase credits nothing, so coins stay at the starting 100.
        purchase(billing, BillingClient.BillingResponseCode.USER_CANCELED, "bible_journey_coins_2");
        idle();
        assertEquals(100, app().getSyncManager().getProfile().getCoins());

        purchase(billing, BillingClient.BillingResponseCode.OK, "bible_journey_coins_2");
        assertEquals(app().getString(R.string.buy_coins_successful_purchase_msg), ShadowToast.getTextOfLatestToast());
        idle();
        // The second pack credits 150 coins: 100 plus 150 gives 250, which the toolbar also shows.
        assertEquals(250, app().getSyncManager().getProfile().getCoins());
        assertEquals("250", ((TextView) shop.findViewById(R.id.toolbar_coins)).getText().toString());
        // Once the activity is destroyed, the coin count is found in preferences under user_coins.
        controller.destroy();
        assertTrue(app().getPreferences().getString("user_coins", "").length() > 0);
    }

    @Test
    public void rewardedVideoFollowsItsLoadStateAndPaysTwentyCoins() throws Exception {
        BuyCoinsActivity shop = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        RewardedAd video = (RewardedAd) field(shop, "videoAd");
        Button watch = shop.findViewById(R.id.buy_coins_watch_video_button);
        // The watch button stays disabled until the video reports that it has loaded.
        assertFalse(watch.isEnabled());
        video.onRewardedVideoAdLoaded();
        assertTrue(watch.isEnabled());
        assertEquals(app().getString(R.string.rewarded_video_button_loaded), watch.getText().toString());

        video.onRewarded(null);
        idle();
        // One reward adds 20 coins to the starting 100.
        assertEquals(120, app().getSyncManager().getProfile().getCoins());

        // Two failed loads leave the button as it was; the third switches it to the error text and
        // disables it.
        video.onRewardedVideoAdFailedToLoad(3);
        video.onRewardedVideoAdFailedToLoad(3);
        assertEquals(app().getString(R.string.rewarded_video_button_loaded), watch.getText().toString());
        video.onRewardedVideoAdFailedToLoad(3);
        assertEquals(app().getString(R.string.rewarded_video_button_error), watch.getText().toString());
        assertFalse(watch.isEnabled());
    }

    @Test
    public void removingAdsHidesBannersAndSkipsInterstitials() throws Exception {
        BibleJourneyMenuActivity before = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, before.findViewById(R.id.adView).getVisibility());

        RemoveAdsActivity remove = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        BillingManager billing = (BillingManager) field(remove, "billingManager");
        products(billing, "remove_ads");
        // A successful remove_ads purchase marks ads as removed, returns to the menu and leaves a
        // snackbar message pending.
        purchase(billing, BillingClient.BillingResponseCode.OK, "remove_ads");
        assertTrue(remove.adsRemoved());
        assertEquals(BibleJourneyMenuActivity.class.getName(), Screens.nextStarted(remove).getComponent().getClassName());
        assertEquals(app().getString(R.string.removed_ads_snackbar), app().getPendingMessage());

        BibleJourneyMenuActivity after = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        assertEquals(View.GONE, after.findViewById(R.id.adView).getVisibility());
        int[] continued = {0};
        // With ads removed, show calls the close listener at once and shows no ad, so the flow
        // goes on.
        new InterstitialAdHelper(after, "Test", () -> continued[0]++).show();
        assertEquals(1, continued[0]);
    }

    @Test
    public void interstitialGoesOnWhenNotLoadedAndAfterClosing() {
        ReliappActivity menu = Robolectric.buildActivity(BibleJourneyMenuActivity.class).setup().get();
        int[] continued = {0};
        AdCloseListener listener = () -> continued[0]++;
        InterstitialAdHelper interstitial = new InterstitialAdHelper(menu, "Test", listener);
        // No interstitial has loaded, so show calls the listener straight away; onAdClosed calls
        // it once more.
        interstitial.show();
        assertEquals(1, continued[0]);
        interstitial.onAdClosed();
        assertEquals(2, continued[0]);
    }
}
