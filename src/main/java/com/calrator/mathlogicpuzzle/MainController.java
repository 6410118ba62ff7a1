/*
 * Runs the game as a libGDX Game that holds the shared services and screens, and forwards most
 * platform work to the PlatformServices given to its constructor. The constructor builds the
 * remote config, store and native ad helpers. create() then sets up preferences, assets, sound,
 * background and language, and starts showNextScreen. showNextScreen shows each pending start-up
 * screen in turn, and each of those calls showNextScreen back until only the loading screen is
 * left. initScreens must run after create(), since it uses the background and passes this to
 * every main screen; it builds those screens and shows the home screen. The ad-related calls
 * check the saved no-ads flag first.
 */
package com.calrator.mathlogicpuzzle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.calrator.mathlogicpuzzle.agegate.AgeGateScreen;
import com.calrator.mathlogicpuzzle.agegate.SplashScreen;
import com.calrator.mathlogicpuzzle.background.Background;
import com.calrator.mathlogicpuzzle.consent.TrackingStatus;
import com.calrator.mathlogicpuzzle.nativead.NativeAdManager;
import com.calrator.mathlogicpuzzle.purchase.StoreController;
import com.calrator.mathlogicpuzzle.puzzle.DialogType;
import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.calrator.mathlogicpuzzle.remoteconfig.RemoteConfigManager;
import com.calrator.mathlogicpuzzle.screens.AboutScreen;
import com.calrator.mathlogicpuzzle.screens.BaseScreen;
import com.calrator.mathlogicpuzzle.screens.CategoriesScreen;
import com.calrator.mathlogicpuzzle.screens.DialogScreen;
import com.calrator.mathlogicpuzzle.screens.GameScreen;
import com.calrator.mathlogicpuzzle.screens.LevelSelectScreen;
import com.calrator.mathlogicpuzzle.screens.MainMenuScreen;
import com.calrator.mathlogicpuzzle.screens.LoadingScreen;
import com.calrator.mathlogicpuzzle.screens.SettingsScreen;
import app.store.EventType;
import app.store.SocialId;
import app.store.core.ads.AdConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainController extends Game {

    /**
     * Null until create() runs, so getPrefs() and everything that calls it, such as
     * showInterstitial and syncIdentifier, needs create() to have finished first.
     */
    public AppPrefs prefs;
    private final PlatformServices platformServices;
    /**
     * Filled by initScreens with the six main screens, in the same order as they are built.
     */
    private final List<BaseScreen> screens;
    public SoundPlayer soundManager;

    public UiAssets assets;

    private final RemoteConfigManager configManager;
    private final StoreController purchaseManager;

    public MainMenuScreen homeScreen;
    public CategoriesScreen modeScreen;
    public LevelSelectScreen levelScreen;
    public GameScreen gameScreen;
    public SettingsScreen settingsScreen;
    public AboutScreen aboutScreen;
    /**
     * Built in create() before showNextScreen is first called, because showNextScreen may fall
     * through to showing it straight away.
     */
    private LoadingScreen loadingScreen;
    /**
     * Created in the constructor; enableNoAds calls hideAll on it.
     */
    private final NativeAdManager nativeAdManager;

    public LanguageManager languageManager;
    public Background background;

    /**
     * constructor for main class
     *
     * @param platformServices {@link PlatformServices} for getting platform specific methods of {@link MainController}
     */
    public MainController(PlatformServices platformServices) {
        // Only objects that need nothing from prefs or assets are built here; preferences, assets,
        // sound and language are created in create().
        super();
        this.platformServices = platformServices;
        this.screens = new ArrayList<>();
        this.configManager = new RemoteConfigManager(this);
        // The billing client is fetched once from the platform and handed to the StoreController
        // for its whole life.
        this.purchaseManager = new StoreController(platformServices.getBillingClient());
        this.nativeAdManager = new NativeAdManager(this);
    }

    private void logMessage(String msg) {
        platformServices.logMessage(msg);
    }

    /**
     * Shows the next pending start-up screen; each of them calls back here when done,
     * and the loading screen is shown once nothing else is pending.
     */
    private void showNextScreen() {
        // The checks run in a fixed priority: age gate, then consent splash, then generic consent
        // dialog, then force-update dialog. Each shows one screen and returns, and its callback
        // re-enters showNextScreen so every check runs again. A gate stops showing only once its
        // condition reads false on the next pass. For example, with the age gate and a forced
        // update both pending, the first call shows AgeGateScreen. When it completes and the age
        // check now fails, the second call goes on to the FORCE_UPDATE dialog.
        if (AppConfig.Companion.shouldShowAgeGate(getPrefs())) {
            setScreen(new AgeGateScreen(this, () -> {
                showNextScreen();
                return Unit.INSTANCE;
            }));
            return;
        }
        if (AppConfig.Companion.shouldShowConsentForm()) {
            // This screen is set through postRunnable, so it appears on the render thread before a
            // later frame rather than during this call. The return still stops the later checks
            // now.
            Gdx.app.postRunnable(() -> setScreen(new SplashScreen(this, () -> {
                showNextScreen();
                return Unit.INSTANCE;
            }, false)));
            return;
        }
        if (AppConfig.Companion.shouldShowGenericConsentDialog(getPrefs())) {
            setScreen(new DialogScreen(this, DialogType.GENERIC_CONSENT, () -> {
                showNextScreen();
                return Unit.INSTANCE;
            }));
            return;
        }
        if (configManager.isUpdateRequired()) {
            setScreen(new DialogScreen(this, DialogType.FORCE_UPDATE, () -> {
                showNextScreen();
                return Unit.INSTANCE;
            }));
            return;
        }
        // Reached only when no gate is pending.
        setScreen(loadingScreen);
    }

    public final boolean isPackageInstalled(String packageName) {
        return platformServices.isPackageInstalled(packageName);
    }

    public final boolean isInterstitialLoaded() {
        return platformServices.isInterstitialLoaded();
    }

    public final void logLevelEnd(Difficulty difficulty, int level) {
        platformServices.logLevelEnd(difficulty, level);
    }

    public final void logLevelStart(Difficulty difficulty, int level) {
        platformServices.logLevelStart(difficulty, level);
    }

    public final void loadInterstitial() {
        platformServices.loadInterstitial();
    }

    public final void trackEvent(EventType event, String... pair) {
        platformServices.trackEvent(event, pair);
    }

    public final void trackCustomEvent(String event, String[] pair) {
        platformServices.trackCustomEvent(event, pair);
    }

    public final void openMoreGames() {
        platformServices.openMoreGames();
    }

    public final void showBanner() {
        platformServices.showBanner();
    }

    public final void sendEmail(String emailID) {
        platformServices.sendEmail(emailID);
    }

    public final void shareSocial(SocialId socialID) {
        platformServices.shareSocial(socialID);
    }

    public final void rateApp() {
        platformServices.rateApp();
    }

    /**
     * The flag is saved first, so showInterstitial and setBannerVisible return early from now on.
     * Native ads are hidden and that ad type is disabled in AppConfig.
     */
    public final void enableNoAds() {
        getPrefs().setNoAdsEnabled(true);
        platformServices.setBannerVisible(false);
        nativeAdManager.hideAll();
        AppConfig.Companion.disableAdType(AdConfig.NATIVE);
    }

    public final void setNotifications(boolean enable) {
        platformServices.setNotifications(enable);
    }

    public final void setAboutScreen(AboutScreen aboutScreen) {
        this.aboutScreen = aboutScreen;
    }

    public final void setAssets(UiAssets assets) {
        this.assets = assets;
    }

    public final void setBackground(Background background) {
        this.background = background;
    }

    public final void reportError(Throwable exception) {
        platformServices.reportError(exception);
    }

    public final void setAnalyticsProperty(String key, String value) {
        platformServices.setAnalyticsProperty(key, value);
    }

    public final void syncIdentifier() {
        platformServices.syncIdentifier(getPrefs().getIdentifier());
    }

    public final void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public final void setHomeScreen(MainMenuScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    public final void setLevelScreen(LevelSelectScreen levelScreen) {
        this.levelScreen = levelScreen;
    }

    public final void setModeScreen(CategoriesScreen modeScreen) {
        this.modeScreen = modeScreen;
    }

    @Override
    public void create() {
        // The order matters. Prefs are created before everything that reads them: SoundPlayer and
        // LanguageManager receive getPrefs(), and removeAdsIfPurchased receives this with prefs
        // already set. Assets come before SoundPlayer, which takes their asset manager.
        AppConfig.Companion.loadConfig(this);
        setPrefs(new AppPrefs(this));
        AppConfig.Companion.removeAdsIfPurchased(this);
        setAssets(new UiAssets());
        setSoundManager(new SoundPlayer(getPrefs(), getAssets().getAssetManager()));
        setBackground(new Background(this));
        setLanguageManager(new LanguageManager(getPrefs()));

        loadingScreen = new LoadingScreen(this, false);

        showNextScreen();

        // initialize the back button
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public final void setLanguageManager(LanguageManager languageManager) {
        this.languageManager = languageManager;
    }

    public final void setPrefs(AppPrefs prefs) {
        this.prefs = prefs;
    }

    public final void setSettingsScreen(SettingsScreen settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    public final void setSoundManager(SoundPlayer soundManager) {
        this.soundManager = soundManager;
    }

    @Override
    public void dispose() {
        getAssets().dispose();
    }

    /**
     * Sends fixed AppConfig values as analytics user properties. hasCheat goes through
     * String.valueOf, so it is sent as "true" or "false"; store goes through toString and
     * environment through its code.
     */
    public final void sendInitialAnalytics() {
        setAnalyticsProperty("productVer", AppConfig.appVersion);
        setAnalyticsProperty("locale", AppConfig.locale);
        setAnalyticsProperty("countryCode", AppConfig.country);
        setAnalyticsProperty("language", AppConfig.language);
        setAnalyticsProperty("hasCheat", String.valueOf(AppConfig.hasCheat));
        setAnalyticsProperty("storeId", AppConfig.store.toString());
        setAnalyticsProperty("buildVariant", AppConfig.environment.getCode());
    }

    public final void shareGame() {
        platformServices.shareGame();
    }

    /**
     * Does nothing once no-ads is enabled, so later calls leave the banner state as
     * enableNoAds set it.
     */
    public final void setBannerVisible(boolean visible) {
        if (getPrefs().isNoAdsEnabled()) {
            return;
        }
        platformServices.setBannerVisible(visible);
    }

    public final void launchUi() {
        platformServices.launchUi(this);
    }

    public final void showAdPrivacyForm(Function0<Unit> switchScreen, Function0<Unit> formOpenCallback) {
        platformServices.showAdPrivacyForm(switchScreen, formOpenCallback);
    }

    public final void exitApp() {
        Gdx.app.exit();
    }

    public final void showInterstitial() {
        if (getPrefs().isNoAdsEnabled()) {
            return;
        }
        platformServices.showInterstitial();
    }

    public final TrackingStatus getTrackingStatus() {
        return platformServices.getTrackingStatus();
    }

    public final void showToast(String msg) {
        platformServices.showToast(msg);
    }

    public final AboutScreen getAboutScreen() {
        return aboutScreen;
    }

    public final UiAssets getAssets() {
        return assets;
    }

    public final Background getBackground() {
        return background;
    }

    public final RemoteConfigManager getConfigManager() {
        return configManager;
    }

    public final GameScreen getGameScreen() {
        return gameScreen;
    }

    public final MainMenuScreen getHomeScreen() {
        return homeScreen;
    }

    public final StoreController getPurchaseManager() {
        return purchaseManager;
    }

    public final LevelSelectScreen getLevelScreen() {
        return levelScreen;
    }

    public final CategoriesScreen getModeScreen() {
        return modeScreen;
    }

    public final NativeAdManager getNativeAdManager() {
        return nativeAdManager;
    }

    public final LanguageManager getLanguageManager() {
        return languageManager;
    }

    public final AppPrefs getPrefs() {
        return prefs;
    }

    public final SettingsScreen getSettingsScreen() {
        return settingsScreen;
    }

    public final SoundPlayer getSoundManager() {
        return soundManager;
    }

    /**
     * Log messages mark the start and end of this method. The particle background is added before
     * any screen is built, and each screen is stored through its setter so the getters below
     * return it.
     */
    public final void initScreens() {

        logMessage("initScreen_started");

        getBackground().addParticleBackground();
        setHomeScreen(new MainMenuScreen(this, false));
        setModeScreen(new CategoriesScreen(this, true));
        setLevelScreen(new LevelSelectScreen(this, true));
        setGameScreen(new GameScreen(this, true));
        setSettingsScreen(new SettingsScreen(this, true));
        setAboutScreen(new AboutScreen(this, true));

        // The home screen is shown before the list is filled and before the store is installed.
        setScreen(getHomeScreen());
        Collections.addAll(
                screens,
                getHomeScreen(),
                getModeScreen(),
                getLevelScreen(),
                getGameScreen(),
                getSettingsScreen(),
                getAboutScreen()
        );

        // The store is installed only when AppConfig.storeEnabled is true; otherwise purchaseManager
        // is left as the constructor made it.
        if (AppConfig.storeEnabled) {
            purchaseManager.installStore(this);
        }
        logMessage("initScreen_completed");
    }

    public final void setUserAge(int age) {
        platformServices.setUserAge(age);
    }
}
