package com.calrator.mathlogicpuzzle.ads;

import android.widget.RelativeLayout;

/**
 * Ad operations the game calls. AdMobManager is one implementation.
 */
public interface AdManager {

	void setUserAge(int age);

	void loadInterstitial();

	boolean isInterstitialLoaded();

	void showBanner(RelativeLayout bannerContainer);

	void destroy();

	void showInterstitial();

	void setBannerVisible(boolean visible);

	void pause();

	void resume();

	void start();

	void stop();
}
