/*
 * An Android activity that hosts the libGDX game, MainController, in a layout with a banner ad,
 * and implements PlatformServices so game code can reach ads, analytics, crash logging, billing,
 * consent and external links. onCreate builds the helpers in dependency order, and the lifecycle
 * callbacks forward to the ad manager while keeping a static resumed flag. launchUi fetches remote
 * config and then rebuilds the consent manager on the UI thread.
 */
package com.calrator.mathlogicpuzzle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.store.AppMarket;
import app.store.EventType;
import app.store.SocialId;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.amazon.PurchaseManagerAndroidAmazon;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.calrator.mathlogicpuzzle.ads.AdManager;
import com.calrator.mathlogicpuzzle.ads.AdMobManager;
import com.calrator.mathlogicpuzzle.analytics.AnalyticsLogger;
import com.calrator.mathlogicpuzzle.billing.PurchaseStub;
import com.calrator.mathlogicpuzzle.consent.ConsentManager;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.calrator.mathlogicpuzzle.consent.TrackingStatus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AndroidLauncher extends AndroidApplication implements PlatformServices {
    private AnalyticsLogger analyticsHelper;
    private AdManager adManager;
    private GameLinks gameLinks;
    private ConsentManager consentManager;
    private RemoteConfigLoader configLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because RemoteConfigLoader, GameLinks, ConsentManager and AdMobManager all
        // receive it.
        analyticsHelper = new AnalyticsLogger(this);
        configLoader = new RemoteConfigLoader(analyticsHelper);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        gameLinks = new GameLinks(this,analyticsHelper);
        MainController main = new MainController(this);
        // initializeForView returns the game's view instead of setting it as content, so it can
        // share a layout with the banner.
        View gameView = initializeForView(main, config);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The game view fills the width, wraps its height and is anchored to the bottom edge,
        // centered horizontally.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        gameView.setLayoutParams(params);
        layout.addView(gameView);
        // Must exist before AdMobManager is built, since the ad manager receives it.
        consentManager = new ConsentManager(this,analyticsHelper);

        // adManager must be set here, because onStart, onResume, onPause, onStop and onDestroy
        // all use it without a null check.
        this.adManager = new AdMobManager(this, main, analyticsHelper, consentManager);
        // The banner goes into the layout before setContentView attaches the layout to the
        // activity.
        adManager.showBanner(layout);
        setContentView(layout);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.destroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        adManager.pause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
        isResumed = true;
    }
    /**
     * This is static, so other code can read it without an instance; it becomes true after
     * onResume and false after onPause.
     */
    public static boolean isResumed;

    @Override
    protected void onStart() {
        super.onStart();
        adManager.start();
    }
    @Override
    protected void onStop() {
        super.onStop();
        adManager.stop();
    }
    private void makeToast(final String message) {
        // The toast's context comes from whichever consent manager is current, including the one
        // launchUi replaces.
        Toast.makeText(consentManager.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserAge(int age) {
        adManager.setUserAge(age);
    }
    @Override
    public void showInterstitial() {
        adManager.showInterstitial();
    }
    @Override
    public boolean isInterstitialLoaded() {
        return adManager.isInterstitialLoaded();
    }
    @Override
    public void reportError(Throwable error) {
        analyticsHelper.recordException(error);
    }

    @Override
    public void setBannerVisible(boolean visible) {
        adManager.setBannerVisible(visible);
    }

    @Override
    public void openMoreGames() {

        gameLinks.openMoreGames();
    }
    @Override
    public void trackCustomEvent(String event, String[] properties) {
        analyticsHelper.logEventPairs(event, properties);
    }

    @Override
    public void showToast(String message) {
        // Toasts must be shown on the Android UI thread, while libGDX game code runs on its render
        // thread, hence the hand-off.
        runOnUiThread(() -> makeToast(message));
    }

    @Override
    public void logLevelEnd(Difficulty difficulty, int level) {
        analyticsHelper.logLevelEnd(difficulty, level);
    }

    @Override
    public void shareGame() {
        gameLinks.shareGame();
    }
    @Override
    public void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    @Override
    public void showBanner() {

    }

    @Override
    public void logLevelStart(Difficulty difficulty, int level) {
        analyticsHelper.logLevelStart(difficulty, level);
    }

    @Override
    public void rateApp() {
        gameLinks.rateGame();
    }

    @Override
    public void trackEvent(EventType event, String[] properties) {
        // The enum constant's name becomes the event name.
        trackCustomEvent(event.name(), properties);
    }

    @Override
    public void sendEmail(String message) {
        gameLinks.sendFeedbackEmail(message);
    }

    @Override
    public void setNotifications(boolean enabled) {
    }

    @Override
    public void loadInterstitial() {

        adManager.loadInterstitial();

    }

    @Override
    public PurchaseManager getBillingClient() {



        // Each call builds a new PurchaseManager chosen by AppConfig.store: Amazon gets the Amazon
        // manager, Samsung gets PurchaseStub, and every other store, including the default
        // PLAY_STORE, gets Google billing.
        if (AppConfig.store == AppMarket.AMAZON) {
            return new PurchaseManagerAndroidAmazon(this, 0);
        } else if (AppConfig.store == AppMarket.SAMSUNG) {
            return new PurchaseStub(this);
        } else {
            return new PurchaseManagerGoogleBilling(this);
        }
    }

    @Override
    public void syncIdentifier(String identifier) {
        // The identifier becomes the Crashlytics user id attached to crash reports.
        FirebaseCrashlytics.getInstance().setUserId(identifier);
    }

    @Override
    public void setAnalyticsProperty(String property, String value) {
        // The pair is stored as a Crashlytics custom key, which appears alongside crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey(property, value);
    }
    @Override
    public void showAdPrivacyForm(kotlin.jvm.functions.Function0<kotlin.Unit> onConsentSuccess, kotlin.jvm.functions.Function0<kotlin.Unit> onConsentFailure){
        // This delegates to the current consent manager, which may be the one rebuilt in launchUi.
        consentManager.showConsentIfNeeded(onConsentSuccess,onConsentFailure);
    }
    @Override
    public void shareSocial(SocialId platform) {
        gameLinks.openSocialPage(platform);
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return gameLinks.isPackageInstalled(packageName,this);
    }

    @Override
    public TrackingStatus getTrackingStatus() {

        // On this platform it always reports that no tracking permission is required.
        return TrackingStatus.NOT_REQUIRED;
    }

    @Override
    public void launchUi(MainController main) {
        configLoader.fetchConfig(this,main);
        // The config is applied by now, so a consent manager built here asks for consent when
        // funding choice is on; the one from onCreate ran before the config was read.
        runOnUiThread(() -> consentManager = new ConsentManager(this, analyticsHelper));
    }

}
