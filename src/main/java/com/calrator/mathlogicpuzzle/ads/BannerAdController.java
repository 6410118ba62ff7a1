/*
 * Shows an adaptive anchored AdMob banner sized to the screen width and pinned to the bottom of a
 * RelativeLayout. createAd must run before loadAd and attachBanner, since both use the view it
 * builds, while pause, resume and destroy pass straight to that view. Visibility requests go
 * through a Handler, so the view is changed on the handler's thread. The last requested visibility
 * is stored, so a banner that finishes loading later still honours it.
 */
package com.calrator.mathlogicpuzzle.ads;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.store.EventType;
import app.store.core.ads.AdConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;

public class BannerAdController extends AdProvider {
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this controller.
     */
    private final Handler handler;
    /**
     * Last visibility asked for through setVisible; onAdLoaded reads it again.
     */
    private boolean visible;
    /**
     * Static so the static VisibilityHandler can reach it; every instance of this class shares
     * this one banner view.
     */
    private static AdView bannerView;

    public BannerAdController(AdMobManager manager, AdConfig config) {
        super(manager, config);
        visible = false;
        handler = new VisibilityHandler();
    }

    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = manager.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Turns physical pixels into dp, which the adaptive size call expects; for example 1080 px
        // at density 2.75 gives 392.727, cut down to 392 dp.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive banner for the orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(manager.activity, adWidth);
    }

    @Override
    public void createAd() {
        bannerView = new AdView(manager.activity);
        bannerView.setAdUnitId(manager.getAdUnitId(config));
        bannerView.setAdSize(computeAdSize());

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("LoadAdError", p0.toString());
                manager.eventLogger.logFaEvent(EventType.BANNER_FAIL_TO_LOAD, params);
            }

            @Override
            public void onAdLoaded() {
                // Applies the stored flag once content arrives, so a banner hidden before its load
                // finished stays GONE.
                bannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void loadAd() {
        // While consent is pending no request is made at all.
        if (manager.isConsentPending())
            return;

        bannerView.loadAd(manager.buildAdRequest());
    }

    public void destroyBanner() {
        // For a disabled ad type these lifecycle calls do nothing, and the null check covers a
        // banner that was never created.
        if (!manager.isAdTypeEnabled(config))
            return;

        if (bannerView != null)
            bannerView.destroy();
    }

    public void attachBanner(RelativeLayout layout) {
        if (!manager.isAdTypeEnabled(config))
            return;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the banner to the bottom edge, centred horizontally, at full width and its own
        // height.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.addView(bannerView, layoutParams);
    }

    public void pauseBanner() {
        if (!manager.isAdTypeEnabled(config))
            return;

        if (bannerView != null)
            bannerView.pause();
    }

    public void resumeBanner() {
        if (!manager.isAdTypeEnabled(config))
            return;

        if (bannerView != null)
            bannerView.resume();
    }

    static class VisibilityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (bannerView == null)
                return;
            // Message codes other than the two below are ignored.
            switch (msg.what) {
                case MSG_VISIBILITY_ON:
                    bannerView.setVisibility(View.VISIBLE);
                    break;
                case MSG_VISIBILITY_OFF:
                    bannerView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private static final int MSG_VISIBILITY_ON = 0;
    private static final int MSG_VISIBILITY_OFF = 1;

    public void setVisible(boolean visible) {
        // When the ad type is disabled, showing is refused but hiding still goes through, so a
        // banner can always be taken off screen.
        if (!manager.isAdTypeEnabled(config) && visible) {
            return;
        }

        this.visible = visible;
        // The view change is posted rather than made here, so callers on other threads never touch
        // the view directly.
        handler.sendEmptyMessage(visible ? MSG_VISIBILITY_ON : MSG_VISIBILITY_OFF);
    }
}
