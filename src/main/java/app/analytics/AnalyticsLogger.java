/*
 * Builds and sends Firebase Analytics events for sign-in, the journey game, quizzes, ads,
 * purchases, settings and tours. Each public method picks an event name and flattens its data into
 * a list of alternating keys and values. logEvent turns that list into a Bundle, trims long values
 * and adds a fixed app_version parameter. The FirebaseAnalytics instance is fetched once in the
 * constructor and shared by every call.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.bible.model.BibleAddress;
import app.bible.model.Note;
import app.bible.model.User;
import app.bible.util.PurchaseType;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AnalyticsLogger {

  /**
   * Upper bound on the length of each parameter value; a 150-character value is sent as its first
   * 100 characters.
   */
  private static final int FIREBASE_PARAM_MAX_SIZE = 100;

  private final FirebaseAnalytics analytics;

  public AnalyticsLogger(Context context) {
    analytics = FirebaseAnalytics.getInstance(context);
  }

  /**
   * Reports only the first SKU of the purchase, and sends the purchase time in milliseconds as a
   * Date.toString() text.
   */
  private List<String> purchaseParams(User user, Purchase purchase) {
    return Arrays.asList(
        "user", userId(user),
        "product_id", purchase.getSkus().get(0),
        "order_id", purchase.getOrderId(),
        "order_time", new Date(purchase.getPurchaseTime()).toString(),
        "order_token", purchase.getPurchaseToken());
  }

  /**
   * Gives "N/A" when there is no user or the user has no id yet, so purchase events can still be
   * logged for guests.
   */
  private String userId(User user) {
    return user != null && user.getId() != null ? user.getId().toString() : "N/A";
  }

  /**
   * The list must hold key, value, key, value and so on; even positions are keys and odd positions
   * are their values. Values must be non-null, because each value's length is read before it is
   * stored.
   */
  private void logEvent(String event, List<String> paramList) {
    // An odd-length list has a key without a value, so the whole event is dropped silently rather
    // than sent half-built.
    if (paramList.size() % 2 != 0) {
      return;
    }
    Bundle params = new Bundle();
    // Steps two at a time: with ["origin", "menu", "error", "x"], index 0 stores origin=menu and
    // index 2 stores error=x.
    for (int index = 0; index < paramList.size(); index += 2) {
      String paramValue = paramList.get(index + 1);
      if (paramValue.length() > FIREBASE_PARAM_MAX_SIZE) {
        paramValue = paramValue.substring(0, FIREBASE_PARAM_MAX_SIZE);
      }
      params.putString(paramList.get(index), paramValue);
    }
    // Added after the caller's pairs, so a caller key named app_version would be overwritten here.
    params.putString("app_version", "1.29");
    analytics.logEvent(event, params);
  }

  public void logShowChapterHint() {
    logEvent("journey_use_hint", Arrays.asList("hint_type", "show_chapter"));
  }

  public void logJourneyStart(String bookName) {
    logEvent("journey_start", Arrays.asList("book", bookName));
  }

  public void logRegularLogin() {
    logEvent("login", Arrays.asList("login_type", "regular"));
  }

    public void logLoginFailure(String failureMessage) {
        // Failures share the "login" event name with successful logins and differ only by the
        // login_failure key.
        logEvent("login", Arrays.asList("login_failure", failureMessage));
    }

  public void logGoogleLogin() {
      logEvent("login", Arrays.asList("login_type", "google"));
  }

  public void logLogout() {
    logEvent("logout", Collections.emptyList());
  }

  public void logNoteChange(Note note) {
    // Text that is null or empty counts as a removal, so saving an empty note logs notes_remove.
    boolean noteAdded = note.getText() != null && !note.getText().isEmpty();
    logEvent(noteAdded ? "notes_add" : "notes_remove", Arrays.asList("bible_address", note.getAddress().toString()));
  }

  public void logTestamentSetting(String choice) {
    logEvent("settings_testament", Arrays.asList("testament", choice));
  }

  /**
   * Id 1 maps to classic and 2 to countdown; any other id, such as 0 or 3, is reported as
   * challenge.
   */
  public void logQuizFinish(int quizId) {
    String details;
    if (quizId == 1) {
      details = "classic";
    } else if (quizId == 2) {
      details = "countdown";
    } else {
      details = "challenge";
    }
    logEvent("quiz_finish", Arrays.asList("quiz_type", details));
  }

  public void logAppRate(String answer) {
    logEvent("app_rate", Arrays.asList("answer", answer));
  }

  public void logRewardedAdClick(String origin) {
    logEvent("rewarded_ad_click", Arrays.asList("origin", origin));
  }

    public void logRewardedAdComplete(String origin) {
        logEvent("rewarded_ad_complete", Arrays.asList("origin", origin));
    }

    public void logRewardedAdError(String origin, String error) {
    logEvent("rewarded_ad_error", Arrays.asList("origin", origin, "error", error));
  }

  public void logQuestionSuggest(String message) {
    logEvent("question_suggest", Arrays.asList("message", message));
  }

  public void logCountdownSetting(long delaySeconds) {
    logEvent("settings_countdown", Arrays.asList("countdown", String.valueOf(delaySeconds)));
  }

  public void logFontSizeSetting(String choice) {
    logEvent("settings_font", Arrays.asList("font_size", choice));
  }

  public void logQuestionCountSetting(long count) {
    logEvent("settings_num_questions", Arrays.asList("num_questions", String.valueOf(count)));
  }

  public void logSyncNow() {
    logEvent("settings_sync_now", Collections.emptyList());
  }

  public void logShare(String packageName) {
    // A null package name, for example when no specific target app is known, is reported as
    // "others".
    logEvent("share", Arrays.asList("package_name", packageName == null ? "others" : packageName));
  }

  public void logAppTourComplete() {
    logEvent("app_tour_complete", Collections.emptyList());
  }

  public void logAppTourSkip() {
    logEvent("app_tour_skip", Collections.emptyList());
  }

  public void logAsyncTaskError(String className, Exception e) {
    // e.toString() holds the exception class name and its message, and it is cut to 100 characters
    // like any other value.
    logEvent("async_task_error", Arrays.asList("class", className, "error", e.toString()));
  }

  public void logCoinsNotConsumed(User user, int responseCode, String message, String productId) {
    // Response code and message are joined into one value, e.g. code 7 with "owned" becomes "7:
    // owned".
    logEvent("coins_not_consumed", Arrays.asList("product_id", productId, "error", responseCode + ": " + message, "user", userId(user)));
  }

  public void logFavoriteAdd(BibleAddress address) {
    logEvent("favorites_add", Arrays.asList("bible_address", address.toString()));
  }

  public void logFavoriteRemove(BibleAddress address) {
    logEvent("favorites_remove", Arrays.asList("bible_address", address.toString()));
  }

  /**
   * Sends one favorites_remove event per address; an empty list sends nothing.
   */
  public void logFavoritesRemoveAll(List<BibleAddress> addresses) {
    for (BibleAddress address : addresses) {
      logFavoriteRemove(address);
    }
  }

  public void logFeatureTourComplete() {
    logEvent("feature_tour_complete", Collections.emptyList());
  }

  public void logFeatureTourSkip() {
    logEvent("feature_tour_skip", Collections.emptyList());
  }

  public void logPurchase(PurchaseType purchaseType, User user, Purchase purchase) {
    // Any type other than BUY_COINS, which here is only REMOVE_ADS, is logged under the ad_remove
    // event names.
    logEvent(purchaseType == PurchaseType.BUY_COINS ? "coins_buy" : "ad_remove", purchaseParams(user, purchase));
  }

  public void logPurchaseCancel(PurchaseType purchaseType, User user, String productId) {
    logEvent(purchaseType == PurchaseType.BUY_COINS ? "coins_cancel" : "ad_remove_cancel", Arrays.asList("product_id", productId, "user", userId(user)));
  }

  public void logPurchaseError(PurchaseType purchaseType, User user, int responseCode, String message) {
    logEvent(purchaseType == PurchaseType.BUY_COINS ? "coins_error" : "ad_remove_error",
        Arrays.asList("error", responseCode + ": " + message, "user", userId(user)));
  }

  public void logPurchaseInquiry(PurchaseType purchaseType, User user, String productId) {
    logEvent(purchaseType == PurchaseType.BUY_COINS ? "coins_inquire" : "ad_remove_inquiry", Arrays.asList("product_id", productId, "user", userId(user)));
  }

  public void logInterstitialClose(String origin) {
    logEvent("interstitial_ad_app_close", Arrays.asList("origin", origin));
  }

  public void logInterstitialError(String origin, String error) {
    logEvent("interstitial_ad_error", Arrays.asList("origin", origin, "error", error));
  }

  public void logInterstitialStart(String origin) {
    logEvent("interstitial_ad_start", Arrays.asList("origin", origin));
  }

  public void logJourneyAnswer(String source, boolean isKeyboardEnabled, long earnedCoins) {
    // Booleans and numbers are turned to text, since logEvent stores only string values.
    logEvent("journey_answer", Arrays.asList("book", source, "keyboard_mode", isKeyboardEnabled ? "On" : "Off", "coins", String.valueOf(earnedCoins)));
  }

  public void logJourneyError(String error) {
    logEvent("journey_error", Arrays.asList("error", error));
  }

  public void logJourneyExit(int questionNum) {
    // The count passed in is sent under the num_answers key.
    logEvent("journey_exit", Arrays.asList("num_answers", String.valueOf(questionNum)));
  }

  public void logJourneyFinish(String lastBook) {
    logEvent("journey_finish", Arrays.asList("book", lastBook));
  }

  public void logFiftyFiftyHint() {
    logEvent("journey_use_hint", Arrays.asList("hint_type", "50_50"));
  }

  public void logRevealLetterHint() {
    logEvent("journey_use_hint", Arrays.asList("hint_type", "reveal_letter"));
  }

  public void logSolveHint() {
    logEvent("journey_use_hint", Arrays.asList("hint_type", "solve"));
  }
}
