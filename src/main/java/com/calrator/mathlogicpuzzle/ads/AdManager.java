/*
 * Defines the ad operations the game calls: age setup, interstitial and banner control, teardown
 * and activity lifecycle hooks.
 */
package com.calrator.mathlogicpuzzle.ads;

import android.widget.RelativeLayout;

public interface AdManager {

	void setUserAge(int age);

	void showInterstitial();

	boolean isInterstitialLoaded();

	void showBanner(RelativeLayout bannerContainer);

	void destroy();

	void loadInterstitial();

	void setBannerVisible(boolean visible);

	void pause();

	void resume();

	void start();

	void stop();
}
