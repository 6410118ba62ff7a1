/*
 * Satisfies the PurchaseManager interface without any store connection: every method either does
 * nothing or returns a fixed value, and the Activity passed in is not kept.
 */
package com.calrator.mathlogicpuzzle.billing;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

public final class PurchaseStub implements PurchaseManager {
    public PurchaseStub(Activity activity) {
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
    }

    @Override
    public boolean installed() {
        // Always false, since install does nothing.
        return false;
    }

    @Override
    public Information getInformation(String identifier) {
        // Every identifier gets UNAVAILABLE, so no product details are ever offered.
        Information information = Information.UNAVAILABLE;
        return information;
    }

    @Override
    public void purchase(String identifier) {
    }

    @Override
    public void purchaseRestore() {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_SAMSUNG;
    }

    @Override
    public void dispose() {
    }
}
