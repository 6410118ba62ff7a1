/*
 * Holds the two sets of AdMob identifiers, sample and live, that AdMobManager chooses between by
 * environment. Each constant carries an app ID and one unit ID per ad format, in constructor
 * order.
 */
package com.calrator.mathlogicpuzzle.ads;

enum AdUnitIds{
	AD_MOB_SAMPLE("ca-app-pub-3940256099942544~3347511713",
			"ca-app-pub-3940256099942544/6300978111",
			"ca-app-pub-3940256099942544/1033173712",
			"ca-app-pub-3940256099942544/5224354917",
			"ca-app-pub-3940256099942544/2247696110"),
	LIVE_AD("YOUR_ADMOB_APP_ID",
			"YOUR_BANNER_AD_UNIT_ID",
			"YOUR_INTERSTITIAL_AD_UNIT_ID",
			"YOUR_REWARDED_AD_UNIT_ID",
			"");

	final String appId;
	final String bannerUnitId;
	final String interstitialUnitId;
	final String rewardUnitId;
	final String nativeUnitId;


	/**
	 * Arguments map positionally to app, banner, interstitial, rewarded and native IDs, so
	 * swapping two arguments silently routes one ad format to another unit.
	 */
	AdUnitIds(String appId, String bannerUnitId, String interstitialUnitId, String rewardUnitId, String nativeUnitId) {
		this.appId = appId;
		this.bannerUnitId = bannerUnitId;
		this.interstitialUnitId = interstitialUnitId;
		this.rewardUnitId = rewardUnitId;
		this.nativeUnitId = nativeUnitId;
	}
}
