/*
 * Stand-in for Google Mobile Ads' NativeAd: an ad with an icon image and no other images.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Image icon;

    public NativeAd(Image icon) {
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * Always empty here, where the real ad lists its images.
     */
    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
