/*
 * Kind of in-app purchase; AnalyticsLogger uses it to choose between coin and ad-removal event
 * names.
 */
package app.bible.util;

public enum PurchaseType {
    REMOVE_ADS, BUY_COINS
}
