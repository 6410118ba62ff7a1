/*
 * Runs the app through AndroidLauncher via Phone and checks the services around the game. These
 * include remote config kept across launches, a push message turned into a notification with a
 * downloaded picture, banner, interstitial and native-ad behaviour, and analytics lines.
 * saveConfig writes an edited copy of the bundled config_android.json into the app's files
 * directory, where the next launch reads it and where read inspects it. Results are checked
 * through ShadowLog, which logged searches by tag, and through screen names, which waitFor polls
 * for up to thirty seconds. close clears FirebaseRemoteConfig's static failure and served map so
 * that no test's setup reaches the next.
 */
package com.calrator.mathlogicpuzzle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calrator.mathlogicpuzzle.fcm.MyFirebaseMessagingService;
import com.calrator.mathlogicpuzzle.nativead.NativeAdActor;
import com.calrator.mathlogicpuzzle.nativead.NativeAdType;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Remote config, push notification, ads and analytics, run through AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Phone phone;

    @After
    public void close() {
        // phone stays null if a test fails before starting the app.
        if (phone != null) phone.close();
        FirebaseRemoteConfig.fetchFailure = null;
        FirebaseRemoteConfig.served.clear();
    }

    @Test
    public void remoteConfigFetchIsSavedAndAppliedAtTheNextLaunch() throws IOException {
        // The local copy says Old Title and the fetch fails, so the first launch keeps the saved
        // title. It logs the error to both outputs and leaves the file as it was.
        saveConfig("\"gameName\": \"Math Logic\"", "\"gameName\": \"Old Title\"");
        FirebaseRemoteConfig.fetchFailure = new IOException("offline");
        phone = Phone.start();
        waitFor(phone, "MainMenuScreen");
        assertTrue(phone.shows("Old Title"));
        assertTrue(logged("FlurryAgent", "REMOTE_CONFIG_FETCH_ACTIVATE_ERROR") && logged("FirebaseAnalytics", "REMOTE_CONFIG_FETCH_ACTIVATE_ERROR"));
        assertTrue(read(localConfig()).contains("Old Title"));
        phone.close();

        FirebaseRemoteConfig.fetchFailure = null;
        // The key under which the fetch is served, built from the brand's store slug.
        String key = "com_" + AppConfig.brand.getStoreSlug() + "_mathlogicpuzzle_android_prod";
        String fetched = bundledConfig().replace("\"gameName\": \"Math Logic\"", "\"gameName\": \"New Title\"");
        FirebaseRemoteConfig.served.put(key, fetched);
        // This launch fetches, and the response is written byte for byte to the local file.
        phone = Phone.start();
        MainController main = (MainController) phone.activity.getApplicationListener();
        assertEquals(key, main.getConfigManager().getRemoteConfigKey());
        assertEquals(fetched, read(localConfig()));
        // The saved copy, not the bundled one, is what the next fetch starts from.
        assertEquals(fetched, main.getConfigManager().readLocalConfigMap().get(key));
        phone.close();

        // The launch after the fetch is the one checked for the new title.
        phone = Phone.start();
        waitFor(phone, "MainMenuScreen");
        assertTrue(phone.shows("New Title"));
    }

    @Test
    public void dataMessagePostsPictureNotificationAndNewTokenSubscribes() throws Exception {
        byte[] png;
        // The bundled image asset is read so the local server can return it.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("tex.png")) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, which is read back into url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.png";
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            ShadowNotificationManager notifications = shadowOf(manager);
            // Marked as not resumed, so the message is handled as if the app were in the
            // background.
            AndroidLauncher.isResumed = false;
            MyFirebaseMessagingService service = message(url).get();
            // The picture arrives from another thread. The loop polls up to 250 times at 20 ms
            // each, about five seconds, and runs main-looper work on every pass.
            for (int i = 0; i < 250 && notifications.size() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, notifications.size());
            Notification notification = notifications.getAllNotifications().get(0);
            String channel = RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id);
            assertEquals(channel, notification.getChannelId());
            assertNotNull(manager.getNotificationChannel(channel));
            assertEquals("New levels", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Play them now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The served image reached the notification: its decoded bitmap is 8 pixels wide.
            assertEquals(8, notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class).getWidth());
            // Tapping the notification opens AndroidLauncher.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());

            // A new token subscribes to the topic named by AppConfig.environment.
            service.onNewToken("token-1");
            assertTrue(logged("FirebaseMessaging", "subscribed to topic com.calrator.mathlogicpuzzle.android." + AppConfig.environment.getTopicName()));

            // With the app started this time, the same message posts nothing within 200 ms and
            // five frames.
            manager.cancelAll();
            phone = Phone.start();
            message(url);
            Thread.sleep(200);
            phone.frames(5);
            assertEquals(0, notifications.size());
        } finally {
            // Stopped even when an assertion fails, so the port is released.
            server.stop(0);
        }
    }

    @Test
    public void bannerFollowsScreensInterstitialReloadsNativeIconIsSaved() throws IOException {
        // The local config turns the generic consent dialog on and changes the last value of a
        // boolean list, so the launch opens on DialogScreen.
        saveConfig("\"isGenericConsentDialogEnabled\": false", "\"isGenericConsentDialogEnabled\": true",
                "[true, true, false, false]", "[true, true, false, true]");
        phone = Phone.start();
        MainController main = (MainController) phone.activity.getApplicationListener();
        ViewGroup layout = (ViewGroup) ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the launcher's layout is the banner.
        AdView banner = (AdView) layout.getChildAt(1);
        // RelativeLayout stores -1 (TRUE) for a rule that is set, so the banner is pinned to the
        // bottom.
        assertEquals(-1, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals("DialogScreen", phone.screenName());
        // The banner stays hidden while the consent dialog screen is up.
        assertEquals(View.GONE, banner.getVisibility());

        phone.tap("CONTINUE");
        waitFor(phone, "MainMenuScreen");
        assertEquals(View.VISIBLE, banner.getVisibility());
        RequestConfiguration ads = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_MA, ads.getMaxAdContentRating());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, ads.getTagForChildDirectedTreatment());
        // The native ad's icon has been written to the files directory with some content.
        assertTrue(new File(phone.activity.getFilesDir(), "nativeAdsFolder/nativeAdIcon.png").length() > 0);
        // An icon shown again replaces the texture before it; an actor shows it and draws.
        main.getNativeAdManager().show(NativeAdType.GOOGLE_NATIVE);
        phone.frames(1);
        // Counting managed textures around a second show checks that the new icon replaces the old
        // texture rather than adding one.
        int textures = Texture.getNumManagedTextures();
        main.getNativeAdManager().show(NativeAdType.GOOGLE_NATIVE);
        phone.frames(1);
        assertEquals(textures, Texture.getNumManagedTextures());
        NativeAdActor actor = new NativeAdActor();
        phone.stage().addActor(actor);
        actor.show(new TextureRegion(main.getAssets().getBackground()));
        phone.frames(1);
        assertTrue(actor.isVisible());

        // The interstitial is loaded at start. Showing it drops it, and one frame later it is
        // loaded again.
        assertTrue(main.isInterstitialLoaded());
        main.showInterstitial();
        assertFalse(main.isInterstitialLoaded());
        phone.frames(1);
        assertTrue(main.isInterstitialLoaded());

        // After enableNoAds, the banner hides on the next screen change, and showInterstitial
        // leaves the loaded ad untouched.
        main.enableNoAds();
        phone.tap("SETTINGS");
        assertEquals(View.GONE, banner.getVisibility());
        main.showInterstitial();
        assertTrue(main.isInterstitialLoaded());
    }

    @Test
    public void eventsReachBothOutputsWithLevelKeysUserPropertiesAndErrors() {
        phone = Phone.start();
        waitFor(phone, "MainMenuScreen");
        MainController main = (MainController) phone.activity.getApplicationListener();
        // User properties sent to Crashlytics when the app starts.
        for (String property : new String[] {"productVer=1.0.9", "locale=en_US", "countryCode=US", "language=en", "hasCheat=false", "storeId=PLAY_STORE", "buildVariant=live"}) {
            assertTrue(property, logged("FirebaseCrashlytics", property));
        }
        phone.tap("SETTINGS");
        // The only action in settings before the GRADIENT_CLICKED check below.
        phone.tap(47, 175);
        phone.back();
        phone.tap("PLAY");
        phone.tap("EASY");
        phone.tap("1");
        for (String tag : new String[] {"FlurryAgent", "FirebaseAnalytics"}) {
            assertTrue(tag, logged(tag, "GAME_LAUNCHED", "Downloaded_From=", "QA_Cheats=", "Version_Name="));
            assertTrue(tag, logged(tag, "GRADIENT_CLICKED", "Status=Enable"));
        }
        // Flurry logs the level start in capitals and Firebase in lower case, with the same three
        // keys.
        assertTrue(logged("FlurryAgent", "LEVEL_START", "mode=EASY", "mode_level=0", "level=200"));
        assertTrue(logged("FirebaseAnalytics", "level_start", "mode=EASY", "mode_level=0", "level=200"));

        // A reported error reaches Crashlytics with its throwable attached.
        main.reportError(new IllegalStateException("broken"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log -> log.throwable != null && "broken".equals(log.throwable.getMessage())));
    }

    private static ServiceController<MyFirebaseMessagingService> message(String imageUrl) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("content_title", "New levels").putExtra("content_text", "Play them now").putExtra("image_url", imageUrl);
        // create and then startCommand with flags 0 and start id 1, which delivers the intent to
        // the service as a push message.
        return Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Runs frames until the screen shows (assets load on their own thread, at the machine's pace). */
    static void waitFor(Phone phone, String screen) {
        // Frames run until the screen appears or 30000 ms pass; the assertion then reports the
        // actual screen name on a timeout.
        for (long end = System.currentTimeMillis() + 30000; !phone.screenName().equals(screen) && System.currentTimeMillis() < end; ) phone.frames(1);
        assertEquals(screen, phone.screenName());
    }

    /** True when a line under the tag starts with the event name and holds every part. */
    static boolean logged(String tag, String event, String... parts) {
        // Matching is case-sensitive and by prefix; any line logged so far counts, and the parts
        // may appear in any order.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(event) && Arrays.stream(parts).allMatch(log.msg::contains));
    }

    /** Saves the bundled config, each "from" replaced by the "to" after it, as the local copy a launch reads. */
    static void saveConfig(String... fromTo) throws IOException {
        String json = bundledConfig();
        for (int i = 0; i < fromTo.length; i += 2) {
            // Each "from" must exist in the bundled text, so a renamed key fails here instead of
            // being skipped silently. replace changes every occurrence.
            assertTrue(fromTo[i], json.contains(fromTo[i]));
            json = json.replace(fromTo[i], fromTo[i + 1]);
        }
        // Written under the same name as the asset, in the files directory, where the next launch
        // reads it.
        Files.write(localConfig().toPath(), json.getBytes(UTF_8));
    }

    private static String bundledConfig() throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config_android.json")) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    private static File localConfig() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config_android.json");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }
}
