/*
 * Loads AdMob native ads and passes each advertiser icon on to the rest of the game as a PNG file.
 * createAd looks up template views and builds an AdLoader whose results go to onNativeAdLoaded,
 * and loadAd builds that loader on first use. Each loaded ad destroys and replaces the previous
 * one. saveNativeIcon then picks the icon or the first image and writes it to the app's files
 * directory. Only after a successful write does it ask the game's native ad manager to show the
 * GOOGLE_NATIVE type. Load and save failures are reported through the event logger.
 */
package com.calrator.mathlogicpuzzle.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import app.store.EventType;
import app.store.core.ads.AdConfig;
import app.store.core.ads.AdState;

import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.R;
import com.calrator.mathlogicpuzzle.nativead.NativeAdType;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class NativeAdController extends AdProvider {
    /**
     * Idle until a load is requested, then Loading, then Loaded or FailedToLoad from the
     * callbacks.
     */
    AdState state;
    private TemplateView primaryTemplate, secondaryTemplate;
    private FrameLayout placeholder;
    private AdLoader adLoader;
    private NativeAd nativeAd;

    public NativeAdController(AdMobManager manager, AdConfig config) {
        super(manager, config);
        this.state = AdState.Idle;
    }

    @Override
    public void createAd() {
        primaryTemplate = manager.activity.findViewById(R.id.my_template);
        secondaryTemplate = manager.activity.findViewById(R.id.my_template1);
        placeholder = manager.activity.findViewById(R.id.native_ad_placeholder);

        // The loader hands each ad to onNativeAdLoaded and load failures to the listener below;
        // the other callbacks only write debug logs.
        adLoader = new AdLoader.Builder(manager.activity, manager.getAdUnitId(config))
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        manager.logDebug("nativeAd Clicked");
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return to the app after tapping on an ad
                        manager.logDebug("nativeAd Closed");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Only the state and an event are recorded; no retry starts here, so a
                        // later loadAd call is needed.
                        state = AdState.FailedToLoad;

                        HashMap<String, String> params = new HashMap<>();
                        params.put("LoadAdError", adError.toString());
                        manager.eventLogger.logFaEvent(EventType.NATIVE_FAIL_TO_LOAD, params);
                        manager.logDebug("Native Failed To Load" + adError);
                    }

                    @Override
                    public void onAdImpression() {
                        manager.logDebug("nativeAd onAdImpression");

                    }

                    @Override
                    public void onAdLoaded() {
                        manager.logDebug("nativeAd onAdLoaded");

                    }
                    @Override
                    public void onAdOpened() {
                        manager.logDebug("nativeAd onAdOpened");

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
    }

    @Override
    public void loadAd() {
        if (manager.isConsentPending())
            return;

        // AdMobManager builds the controllers before the config that may enable native ads is read.
        if (adLoader == null)
            createAd();
        // Each call issues a new request even if one is already loading, and the state becomes
        // Loading whatever it was before.
        adLoader.loadAd(manager.buildAdRequest());
        state = AdState.Loading;
        manager.logDebug("Native ad load requested");
    }

    public void destroyNativeAd(){
        if (!manager.isAdTypeEnabled(config))
            return;

        // Destroys only the ad held now; earlier ads were destroyed when onNativeAdLoaded replaced
        // them.
        if (nativeAd != null)
            nativeAd.destroy();
    }

    private void saveNativeIcon() {
        if (nativeAd == null)
            return;

        Drawable drawable = null;
        NativeAd.Image ic = nativeAd.getIcon();

        // The icon is preferred; without one the first of the ad's images is used, and an ad with
        // neither saves nothing and triggers no show.
        if (ic != null) {
            drawable = ic.getDrawable();
        } else{
            manager.logDebug("icon is null");
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0){
                drawable = images.get(0).getDrawable();
            }
        }

        if (drawable == null)
            return;

        // The drawable is taken to be a BitmapDrawable, because a raw Bitmap is needed for
        // compression.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        // Writes to nativeAdsFolder/nativeAdIcon.png under the app's internal files directory,
        // replacing the previous ad's icon.
        boolean success = saveIconToFile(new File(manager.activity.getFilesDir(), "nativeAdsFolder"), bitmap);

        if (!success) {
            HashMap<String, String> params = new HashMap<>();
            manager.eventLogger.logFaEvent(EventType.FAILED_TO_SAVE_NATIVE_ICON, params);
            manager.logDebug("Native icon not saved");
        } else {
            // The show request comes only after the file is written, so the native ad manager
            // finds the fresh icon.
            manager.game.getNativeAdManager().show(NativeAdType.GOOGLE_NATIVE);
        }
    }

    private boolean saveIconToFile(File dir, Bitmap bitmap) {
        boolean success = false;
        try {
            success = dir.exists();
            if (!success) {
                // mkdir creates only this last folder level, directly under the files directory.
                success = dir.mkdir();
            }
        } catch (SecurityException e) {
            manager.eventLogger.recordException(e);
            if (!AppConfig.Companion.isReleaseBuild()) {
                e.printStackTrace();
            }
        }

        if (!success)
            return false;

        File imgFile = new File(dir, "nativeAdIcon.png");
        if (imgFile.exists()) {
            // The delete result is only logged; opening the FileOutputStream below truncates an
            // existing file anyway.
            success = imgFile.delete();
            manager.logDebug("File Deleted" + success);
        }

        FileOutputStream output = null;

        try {
            output = new FileOutputStream(imgFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
            // True means the stream opened, compressed and closed without an IOException.
            return true;
        } catch (IOException e) {
            if (e.getMessage() != null) {
                manager.logDebug(e.getMessage());
            }
            manager.eventLogger.recordException(e);
            if (!AppConfig.Companion.isReleaseBuild()) {
                e.printStackTrace();
            }

            // The stream may already be open when compress or close fails, so it is closed here as
            // well.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                    manager.eventLogger.recordException(ex);
                    if (!AppConfig.Companion.isReleaseBuild()) {
                        ex.printStackTrace();
                    }
                }
            }

            return false;
        }
    }

    private void onNativeAdLoaded(NativeAd ad) {
        adLoader.isLoading();

        if (nativeAd != null)
            nativeAd.destroy();
        // The previous ad is destroyed before the reference is replaced, so only one native ad is
        // held at a time.
        nativeAd = ad;

        state = AdState.Loaded;

        // Runs inside the loader callback, so each successful load writes a new icon and may
        // trigger a show.
        saveNativeIcon();
    }
}
