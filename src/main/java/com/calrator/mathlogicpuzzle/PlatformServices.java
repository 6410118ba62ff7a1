/*
 * Declares the platform-specific operations MainController needs: billing client, analytics,
 * logging, ads, purchases, sharing and system dialogs. Each platform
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
    boolean isInterstitialLoaded();
    TrackingStatus getTrackingStatus();
    void trackEvent(EventType event, String[] pair);
    void trackCustomEvent(String event, String[] pair);
    void setAnalyticsProperty(String key, String value);
    void showToast(String msg);
    void logMessage(String msg);
    void reportError(Throwable exception);
    void setUserAge(int age);
    boolean isPackageInstalled(String packageName);
    void launchUi(MainController gameController);
    void shareGame();
    /**
     * Both arguments are Kotlin no-argument callbacks returning Unit, and MainController passes
     * them through unchanged.
     */
    void showAdPrivacyForm(Function0<Unit> switchScreen, Function0<Unit> formOpenCallback);
    void syncIdentifier(String identifier);
    void setNotifications(boolean enable);
    void setBannerVisible(boolean visible);
    void showBanner();
    void openMoreGames();
    void loadInterstitial();
    void logLevelEnd(Difficulty difficulty, int level);
    void logLevelStart(Difficulty difficulty, int level);
    void showInterstitial();
    void sendEmail(String emailID);
    void shareSocial(SocialId socialID);
    void rateApp();
}
