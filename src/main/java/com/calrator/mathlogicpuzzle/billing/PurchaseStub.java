package com.calrator.mathlogicpuzzle.billing;

import android.app.Activity;

import com.badlogic.gdx.pay.b_2;
import com.badlogic.gdx.pay.f_2;
import com.badlogic.gdx.pay.g_2;
import com.badlogic.gdx.pay.h_2;

/**
 * A store implementation that does nothing. installed() is always false, and purchase and restore
 * have no effect.
 */
public final class PurchaseStub implements f_2 {
    public PurchaseStub(Activity activity) {
    }

    @Override
    public void install(h_2 observer, g_2 config, boolean autoFetchInformation) {
    }

    @Override
    public boolean installed() {
        return false;
    }

    @Override
    public b_2 getInformation(String identifier) {
        // Every identifier gets the same shared b_2.a value.
        b_2 information = b_2.a;
        return information;
    }

    @Override
    public void purchase(String identifier) {
    }

    @Override
    public void purchaseRestore() {
    }
}
