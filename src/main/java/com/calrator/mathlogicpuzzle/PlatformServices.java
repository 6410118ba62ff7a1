/*
 * Declares the platform-specific operations MainController needs: billing client, connectivity,
 * analytics, logging, ads, purchases, sharing, vibration and system dialogs. Each platform
 * supplies one implementation, which goes to MainController's constructor. MainController mostly
 * forwards its like-named methods straight to it.
 */
package com.calrator.mathlogicpuzzle;

import app.store.EventType;
import app.store.SocialId;
import com.calrator.mathlogicpuzzle.consent.TrackingStatus;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PlatformServices {
    com.badlogic.gdx.pay.PurchaseManager getBillingClient();
    boolean isConnected();
    TrackingStatus getBillingState();
    void trackEvent(EventType event, String[] pair);
    void trackCustomEvent(String event, String[] pair);
    void setAnalyticsProperty(String key, String value);
    void showToast(String msg);
    void logMessage(String msg);
    void reportError(Throwable exception);
    void vibrate(int sec);
    boolean isPackageInstalled(String packageName);
    void launchUi(MainController gameController);
    void requestAttPopup();
    /**
     * Both arguments are Kotlin no-argument callbacks returning Unit, and MainController passes
     * them through unchanged.
     */
    void showAdPrivacyForm(Function0<Unit> switchScreen, Function0<Unit> formOpenCallback);
    void syncIdentifier(String identifier);
    void setNotifications(boolean enable);
    void setSoundEnabled(boolean sound);
    void showBanner();
    void showRewardedAd();
    void restorePurchases();
    void grantVariant(Difficulty variant, int points);
    void revokeVariant(Difficulty variant, int points);
    void showInterstitial();
    void sendEmail(String emailID);
    void shareSocial(SocialId socialID);
    void rateApp();
}
