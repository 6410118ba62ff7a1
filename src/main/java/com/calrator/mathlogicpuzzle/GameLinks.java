/*
 * Opens external destinations from an Android activity and logs an analytics event for each one:
 * the store page for more games, the rate page, a share sheet, an email composer and social media
 * pages. The constructor builds one set of store links, passing whether the configured store's app
 * is installed, and then records a launch event after filling AppConfig's device and build fields.
 * The store and share actions first try those links. If that fails, they rebuild the links as if
 * the store app were absent and retry only when some activity can resolve the intent. Failures go
 * to recordException and to event names ending in _E for the first attempt and _E2 for the retry.
 */
package com.calrator.mathlogicpuzzle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.store.AppMarket;
import app.store.Environment;
import app.store.EventType;
import app.store.MarketLinks;
import app.store.SocialId;
import app.store.common.StoreLinks;
import app.store.ads.AdStatus;

import com.badlogic.gdx.Gdx;
import com.calrator.mathlogicpuzzle.analytics.AnalyticsLogger;

import java.util.HashMap;
import java.util.Locale;

class GameLinks {

    private final static String logTag;
    /**
     * Field initializers run before the constructor body, so this already holds AppConfig.store
     * when buildLinks reads it.
     */
    private final AppMarket platform = AppConfig.store;
    private final Activity activity;
    /**
     * Built once per instance. The fallback paths build their own local links and never replace
     * this field, so every new call tries these links first again.
     */
    private final StoreLinks links;
    private final AnalyticsLogger analytics;

    static
    {
        logTag = "GameLinks";
    }

    GameLinks(Activity activity, AnalyticsLogger analytics) {
        this.activity = activity;
        this.analytics = analytics;
        // The third argument tells MarketLinks whether the store's own package is on the device,
        // so the links depend on device state at construction time.
        this.links = MarketLinks.buildLinks(
                this.platform,
                AppConfig.brand,
                this.isPackageInstalled(this.platform.getPackageId(), activity),
                activity.getPackageName());
        // Because this runs from the constructor, every new GameLinks records one GAME_LAUNCHED
        // event and rewrites the AppConfig fields.
        this.reportLaunch();
    }

    /**
     * Writes to logcat only when AppConfig.Companion.isDebug() returns false; the same condition
     * guards every printStackTrace call in this class.
     */
    private void logDebug(String message) {
        if(!AppConfig.Companion.isDebug())
        Log.d(logTag, message);
    }

    /**
     * NO_HISTORY keeps the opened activity out of the back stack once the user leaves it, and
     * NEW_DOCUMENT with MULTIPLE_TASK starts it in a new task on every call instead of reusing an
     * existing one.
     */
    private int getIntentFlags()
    {
        return Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
    }

    /**
     * Builds a plain-text SEND intent with the app name as subject and a fixed message followed by
     * the URL on its own line. Both share attempts use it, so only the URL differs between them.
     */
    private Intent createShareIntent(String url) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");

        shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                this.activity.getString(R.string.app_name));

        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey! Check out this awesome game that I'm playing...\n" + url);
        return shareIntent;
    }

    private void showComposerUnsupported()
    {
        Toast.makeText(
                this.activity,
                "Your device doesn't support the composer sheet.",
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Any exception thrown while filling AppConfig or logging the event is caught here. The catch
     * reports it as GAME_LAUNCHED_E through logEvent, together with the message, which may be
     * null.
     */
    private void reportLaunch()
    {
        try {
            AppConfig.osVersion = Build.VERSION.RELEASE;
            AppConfig.appVersion = "1.0.9";
            AppConfig.locale = Locale.getDefault().toString();
            AppConfig.country = Locale.getDefault().getCountry();
            AppConfig.language = Locale.getDefault().getLanguage();
            // QA_Cheats below reads this value, so on the normal path it is always "false".
            AppConfig.hasCheat = false;
            // Both values are picked by ordinal position, so reordering the constants of AdStatus
            // or Environment changes what is stored.
            AppConfig.environment = AdStatus.values()[1];
            AppConfig.buildType = Environment.values()[2];
            AppConfig.appTitle = this.activity.getString(R.string.app_name);

            HashMap<String, String> props = new HashMap<>();
            props.put("Downloaded_From", this.platform.name());
            props.put("QA_Cheats", String.valueOf(AppConfig.hasCheat));
            props.put("Version_Name", "1.0.9");

            this.analytics.logFaEvent(EventType.GAME_LAUNCHED, props);
        } catch (Exception e) {
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Downloaded_From", this.platform.name());
            paramsFb.put("QA_Cheats", String.valueOf(AppConfig.hasCheat));
            paramsFb.put("Version_Name", "1.0.9");
            paramsFb.put("Exception", e.getMessage());
            this.analytics.logEvent(EventType.GAME_LAUNCHED.name() + "_E", paramsFb);
            this.analytics.recordException(e);
            if(!AppConfig.Companion.isDebug())
            e.printStackTrace();
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. Any other exception propagates to the caller.
     */
    public boolean isPackageInstalled (String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            if(!AppConfig.Companion.isDebug())
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs MORE_GAMES_CLICKED before launching, so the event is recorded even when the launch then
     * fails.
     */
    void openMoreGames()
    {
        try {
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Platform", Gdx.app.getType().name());
            paramsFb.put("URL", this.links.getMoreGamesUrl());
            this.analytics.logFaEvent(EventType.MORE_GAMES_CLICKED, paramsFb);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.links.getMoreGamesUrl()));
            intent.addFlags(this.getIntentFlags());
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.analytics.recordException(e);
            if(!AppConfig.Companion.isDebug())
            e.printStackTrace();
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Platform", Gdx.app.getType().name());
            paramsFb.put("URL", this.links.getMoreGamesUrl());
            paramsFb.put("Exception", e.getMessage());
            this.analytics.logEvent(EventType.MORE_GAMES_CLICKED.name() + "_E", paramsFb);

            // Rebuilds the links with the installed flag forced to false, so the retry uses
            // whatever MarketLinks produces for a device without the store app.
            StoreLinks links = MarketLinks.buildLinks(
                    this.platform,
                    AppConfig.brand,
                    false,
                    this.activity.getPackageName());

            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(links.getMoreGamesUrl()));
            // When no activity resolves the retry intent, nothing is started and the _E event is
            // the only record of the click failing.
            if(intent.resolveActivity(this.activity.getPackageManager()) != null) {
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    this.analytics.recordException(e2);
                    if(!AppConfig.Companion.isDebug())
                    e2.printStackTrace();
                    HashMap<String, String> paramsFb2 = new HashMap<String, String>();
                    paramsFb2.put("Platform", Gdx.app.getType().name());
                    paramsFb2.put("URL", links.getMoreGamesUrl());
                    paramsFb2.put("Exception", e2.getMessage());
                    this.analytics.logEvent(EventType.MORE_GAMES_CLICKED.name() + "_E2", paramsFb2);
                }
            }
        }
    }

    /**
     * Logs MAIL_COMPOSER_OPENED after the attempt in both outcomes, with is_failed telling them
     * apart.
     */
    void sendFeedbackEmail(String feedbackEmail) {
        boolean isFailed = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, AppConfig.appTitle + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi Team,\n\n");
        try {
            // Wrapping the intent in a chooser means the system chooser activity is what gets
            // started, so the catch below runs only if even that cannot be launched.
            this.activity.startActivity(
                    Intent.createChooser(
                            intent,
                            "Send mail..."));

        } catch (ActivityNotFoundException e) {
            isFailed = true;
            this.analytics.recordException(e);
            if(!AppConfig.Companion.isDebug())
            e.printStackTrace();
            // Posted through runOnUiThread because a Toast must be shown from the UI thread; when
            // already on it, the call runs immediately.
            this.activity.runOnUiThread(this::showComposerUnsupported);
        }

        HashMap<String, String> paramsFb = new HashMap<>();
        paramsFb.put("platform", Gdx.app.getType().name());
        paramsFb.put("email", feedbackEmail);
        paramsFb.put("is_failed", String.valueOf(isFailed));
        this.analytics.logFaEvent(EventType.MAIL_COMPOSER_OPENED, paramsFb);
    }

    /**
     * Tries the social network's own app first and falls back to opening getId() with a generic
     * VIEW intent. It then logs SOCIAL_PAGE_OPENED for the type.
     */
    void openSocialPage(SocialId socialId) {
        // Each case below builds the app link from getWebPageUrl() and opens getId() as the page,
        // so it is handed the page id and the web page the other way round from DeveloperInfo's.
        socialId = new SocialId(socialId.getId(), socialId.getWebPageUrl(), socialId.getType(), socialId.getUsername());
        // Set to false whenever the first attempt throws, even if the browser fallback then opens
        // the page. The default case leaves it true, although nothing was launched.
        boolean isOpened = true;
        switch (socialId.getType()) {
            case FACEBOOK:
                try {
                    Intent intent;
                    PackageManager packageManager = this.activity.getPackageManager();
                    // Throws NameNotFoundException when the Facebook app is not installed. The
                    // generic catch below then takes the fallback path.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                    if (applicationInfo.enabled) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("fb://page/" + socialId.getWebPageUrl()));
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialId.getId()));
                    }
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    isOpened = false;
                    if(!AppConfig.Companion.isDebug())
                    e.printStackTrace();

                    try {
                        Intent socialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialId.getId()));
                        this.activity.startActivity(socialIntent);
                    } catch (Exception e2) {
                        this.analytics.recordException(e2);
                        if(!AppConfig.Companion.isDebug())
                        e2.printStackTrace();
                    }
                }
                break;

            case TWITTER:
                try {
                    // Used only as a presence check: it throws when the Twitter app is absent,
                    // which routes to the fallback.
                    this.activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + socialId.getWebPageUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    isOpened = false;
                    if(!AppConfig.Companion.isDebug())
                    e.printStackTrace();
                    try {
                        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialId.getId()));
                        this.activity.startActivity(twitterIntent);
                    } catch (Exception e3) {
                        this.analytics.recordException(e3);
                        if(!AppConfig.Companion.isDebug())
                        e3.printStackTrace();
                    }
                }
                break;

            case INSTAGRAM:
                try {
                    Uri uri = Uri.parse("http://instagram.com/_u/" + socialId.getUsername());
                    Intent iIntent = new Intent(Intent.ACTION_VIEW, uri);
                    iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setPackage limits the intent to the Instagram app. Without that app,
                    // startActivity throws ActivityNotFoundException and the fallback opens
                    // getId().
                    iIntent.setPackage("com.instagram.android");
                    this.activity.startActivity(iIntent);

                } catch (Exception e) {
                    isOpened = false;
                    if(!AppConfig.Companion.isDebug())
                    e.printStackTrace();

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialId.getId()));
                        this.activity.startActivity(intent);
                    } catch (Exception e2) {
                        this.analytics.recordException(e2);
                        if(!AppConfig.Companion.isDebug())
                        e2.printStackTrace();
                    }

                }
                break;

            default:
                // Types other than the three handled above launch nothing. They still reach the
                // event below with social_app_launched set to true.
                this.logDebug(socialId.getType() + " Not handled");
                break;
        }
        HashMap<String, String> paramsFb = new HashMap<>();
        paramsFb.put("platform", Gdx.app.getType().name());
        paramsFb.put("type", socialId.getType().name());
        paramsFb.put("social_app_launched", String.valueOf(isOpened));
        this.analytics.logFaEvent(EventType.SOCIAL_PAGE_OPENED, paramsFb);
    }

    /**
     * Follows the same steps as openMoreGames with the rate URL and RATE_GAME_CLICKED event names:
     * log, launch, and on ActivityNotFoundException rebuild the links with the store treated as
     * absent and retry if resolvable.
     */
    void rateGame()
    {
        try {
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Platform", Gdx.app.getType().name());
            paramsFb.put("URL", this.links.getRateUrl());
            this.analytics.logFaEvent(EventType.RATE_GAME_CLICKED, paramsFb);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.links.getRateUrl()));
            intent.addFlags(this.getIntentFlags());
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.analytics.recordException(e);
            if(!AppConfig.Companion.isDebug())
            e.printStackTrace();
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Platform", Gdx.app.getType().name());
            paramsFb.put("URL", this.links.getRateUrl());
            paramsFb.put("Exception", e.getMessage());
            this.analytics.logEvent(EventType.RATE_GAME_CLICKED.name() + "_E", paramsFb);

            StoreLinks links = MarketLinks.buildLinks(
                    this.platform,
                    AppConfig.brand,
                    false,
                    this.activity.getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.getRateUrl()));
            if(intent.resolveActivity(this.activity.getPackageManager()) != null) {
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    this.analytics.recordException(e2);
                    if(!AppConfig.Companion.isDebug())
                    e2.printStackTrace();
                    HashMap<String, String> paramsFb2 = new HashMap<>();
                    paramsFb2.put("Platform", Gdx.app.getType().name());
                    paramsFb2.put("URL", links.getRateUrl());
                    paramsFb2.put("Exception", e2.getMessage());
                    this.analytics.logEvent(EventType.RATE_GAME_CLICKED.name() + "_E2", paramsFb2);
                }
            }
        }
    }

    /**
     * Unlike the store actions, the first attempt catches any Exception. A failure in logging or
     * building the intent therefore also triggers the rebuilt-link retry.
     */
    void shareGame()
    {
        try {
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Platform", Gdx.app.getType().name());
            paramsFb.put("URL", this.links.getShareUrl());
            this.analytics.logFaEvent(EventType.SHARE_CLICKED, paramsFb);

            Intent iShare = this.createShareIntent(this.links.getShareUrl());
            this.activity.startActivity(Intent.createChooser(iShare, "Share via"));
        } catch (Exception e) {
            this.analytics.recordException(e);
            if(!AppConfig.Companion.isDebug())
            e.printStackTrace();
            HashMap<String, String> paramsFb = new HashMap<>();
            paramsFb.put("Platform", Gdx.app.getType().name());
            paramsFb.put("URL", this.links.getShareUrl());
            paramsFb.put("Exception", e.getMessage());
            this.analytics.logEvent(EventType.SHARE_CLICKED + "_E", paramsFb);

            StoreLinks links = MarketLinks.buildLinks(
                    this.platform,
                    AppConfig.brand,
                    false,
                    this.activity.getPackageName());

            Intent iShare = this.createShareIntent(links.getShareUrl());
            // Resolution is checked on the inner SEND intent, not the chooser, so the retry runs
            // only when some app accepts plain text.
            if(iShare.resolveActivity(this.activity.getPackageManager()) != null) {
                try {
                    this.activity.startActivity(Intent.createChooser(iShare, "Share via"));
                } catch (ActivityNotFoundException ae2) {
                    this.analytics.recordException(ae2);
                    if(!AppConfig.Companion.isDebug())
                    ae2.printStackTrace();
                    HashMap<String, String> paramsFb2 = new HashMap<>();
                    paramsFb2.put("Platform", Gdx.app.getType().name());
                    paramsFb2.put("URL", links.getShareUrl());
                    // The retry stores the message under "Exception2", while the first failure
                    // uses "Exception".
                    paramsFb2.put("Exception2", ae2.getMessage());
                    this.analytics.logEvent(EventType.SHARE_CLICKED + "_E2", paramsFb2);
                }
            }
        }
    }

}
