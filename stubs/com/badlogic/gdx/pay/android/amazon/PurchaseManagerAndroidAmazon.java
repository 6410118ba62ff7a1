/*
 * Stand-in for gdx-pay's Amazon store (gdx-pay-android-amazon), which needs Amazon's in-app
 * purchasing library that no registry here serves; it answers as StandInPurchaseManager says.
 */
package com.badlogic.gdx.pay.android.amazon;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.StandInPurchaseManager;

public class PurchaseManagerAndroidAmazon extends StandInPurchaseManager {
    public PurchaseManagerAndroidAmazon(Activity activity, int requestCode) {
        super(PurchaseManagerConfig.STORE_NAME_ANDROID_AMAZON);
    }
}
