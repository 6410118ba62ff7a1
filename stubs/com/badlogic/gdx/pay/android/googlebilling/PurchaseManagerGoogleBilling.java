/*
 * Stand-in for gdx-pay's Google Play store (gdx-pay-android-googlebilling), which needs Google's
 * billing library that no registry here serves; it answers as StandInPurchaseManager says.
 */
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.StandInPurchaseManager;

public class PurchaseManagerGoogleBilling extends StandInPurchaseManager {
    public PurchaseManagerGoogleBilling(Activity activity) {
        super(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE);
    }
}
