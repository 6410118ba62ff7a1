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
    private AdManager gameScreen;
    private GameLinks adsHelper;
    private ConsentManager viewHelper;
    private RemoteConfigLoader inputHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the config loader, link helper, consent manager and ad manager all
        // take it.
        analyticsHelper = new AnalyticsLogger(this);
        inputHelper = new RemoteConfigLoader(analyticsHelper);
        RelativeLayout layout = new RelativeLayout(this);
        // -1 is MATCH_PARENT, so the root layout fills the window.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        adsHelper = new GameLinks(this,analyticsHelper);
        MainController main = new MainController(this);
        View gameView = initializeForView(main, config);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rule 12 is ALIGN_PARENT_BOTTOM and 14 is CENTER_HORIZONTAL; -1 is RelativeLayout.TRUE.
        params.addRule(12, -1);
        params.addRule(14, -1);
        gameView.setLayoutParams(params);
        layout.addView(gameView);
        viewHelper = new ConsentManager(this,analyticsHelper);

        // gameScreen must be set here, because onStart, onResume, onPause, onStop and onDestroy
        // all use it without a null check.
        this.gameScreen = new AdMobManager(this, main, analyticsHelper, viewHelper);
        // The banner gets the layout after the game view is added and before the layout becomes
        // the content view.
        gameScreen.showBanner(layout);
        setContentView(layout);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        gameScreen.destroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        gameScreen.pause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameScreen.resume();
        isResumed = true;
    }
    /**
     * Static, so it reflects whichever activity instance last paused or resumed.
     */
    public static boolean isResumed;

    @Override
    protected void onStart() {
        super.onStart();
        gameScreen.start();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gameScreen.stop();
    }
    private void makeToast(final String message) {
        // Must run on the UI thread; showToast posts it there.
        Toast.makeText(viewHelper.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void vibrate(int number) {
        // Passes the number to setUserAge; nothing vibrates.
        gameScreen.setUserAge(number);
    }
    @Override
    public void showInterstitial() {
        gameScreen.loadInterstitial();
    }
    @Override
    public boolean isConnected() {
        // Reports whether an interstitial is loaded, not the network state.
        return gameScreen.isInterstitialLoaded();
    }
    @Override
    public void reportError(Throwable error) {
        analyticsHelper.recordException(error);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        gameScreen.setBannerVisible(enabled);
    }

    @Override
    public void showRewardedAd() {

        // Opens the more-games page; no ad is shown.
        adsHelper.openMoreGames();
    }
    @Override
    public void trackCustomEvent(String event, String[] properties) {
        analyticsHelper.logEventPairs(event, properties);
    }

    @Override
    public void showToast(String message) {
        runOnUiThread(() -> makeToast(message));
    }

    @Override
    public void grantVariant(Difficulty difficulty, int level) {
        // Logs a level end only.
        analyticsHelper.logLevelEnd(difficulty, level);
    }

    @Override
    public void requestAttPopup() {
        adsHelper.shareGame();
    }
    @Override
    public void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    @Override
    public void showBanner() {

    }

    @Override
    public void revokeVariant(Difficulty difficulty, int level) {
        // Logs a level start only.
        analyticsHelper.logLevelStart(difficulty, level);
    }

    @Override
    public void rateApp() {
        adsHelper.rateGame();
    }

    @Override
    public void trackEvent(EventType event, String[] properties) {
        trackCustomEvent(event.name(), properties);
    }

    @Override
    public void sendEmail(String message) {
        adsHelper.sendFeedbackEmail(message);
    }

    @Override
    public void setNotifications(boolean enabled) {
    }

    @Override
    public void restorePurchases() {

        // Shows an interstitial; no purchases are restored.
        gameScreen.showInterstitial();

    }

    @Override
    public PurchaseManager getBillingClient() {



        // Returns a new purchase manager on every call, chosen by AppConfig.store. Any store other
        // than Amazon or Samsung gets Google Billing.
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
        FirebaseCrashlytics.getInstance().setUserId(identifier);
    }

    @Override
    public void setAnalyticsProperty(String property, String value) {
        // Sets a Crashlytics custom key, which is attached to later crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey(property, value);
    }
    @Override
    public void showAdPrivacyForm(kotlin.jvm.functions.Function0<kotlin.Unit> onConsentSuccess, kotlin.jvm.functions.Function0<kotlin.Unit> onConsentFailure){
        viewHelper.showConsentIfNeeded(onConsentSuccess,onConsentFailure);
    }
    @Override
    public void shareSocial(SocialId platform) {
        adsHelper.openSocialPage(platform);
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return adsHelper.isPackageInstalled(packageName,this);
    }

    @Override
    public TrackingStatus getBillingState() {

        // Always NOT_REQUIRED.
        return TrackingStatus.NOT_REQUIRED;
    }

    @Override
    public void launchUi(MainController main) {
        inputHelper.fetchConfig(this,main);
        // The config is applied by now, so a consent manager built here asks for consent when
        // funding choice is on; the one from onCreate ran before the config was read.
        runOnUiThread(() -> viewHelper = new ConsentManager(this, analyticsHelper));
    }

}
