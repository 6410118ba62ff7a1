package com.calrator.mathlogicpuzzle.nativead;

/**
 * Where an ad slot's icon comes from: downloaded Google native file or in-house cross-promo.
 */
public enum NativeAdType {
    GOOGLE_NATIVE,
    IN_HOUSE
}
