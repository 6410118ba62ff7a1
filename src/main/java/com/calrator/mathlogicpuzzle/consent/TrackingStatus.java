/*
 * The tracking-permission states; TrackingState checks DENIED and NOT_DETERMINED.
 */
package com.calrator.mathlogicpuzzle.consent;

public enum TrackingStatus {
	NOT_REQUIRED, AUTHORIZED, DENIED, NOT_DETERMINED, RESTRICTED
}
