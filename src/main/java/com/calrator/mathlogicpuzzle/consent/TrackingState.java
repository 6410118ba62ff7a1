/*
 * Static holder of the app-tracking status, a message string and two fixed colours, with Companion
 * methods that hand off to the statics. refreshStatus() adds the OS version to the message and
 * copies the status from the controller. Until it runs, the status is NOT_REQUIRED.
 */
package com.calrator.mathlogicpuzzle.consent;

import com.badlogic.gdx.graphics.Color;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;

public final class TrackingState {

	public static final Companion Companion = new Companion();

	private static String messagePrefix = "You're on iOS ";
	public static final Color primaryColor;
	public static TrackingStatus status;
	public static final Color secondaryColor;

	public static final class Companion {
		private Companion() {
		}

		public final String getMessage() {
			return TrackingState.getMessage();
		}

		public final Color getSecondaryColor() {
			return TrackingState.getSecondaryColor();
		}

		public final Color getPrimaryColor() {
			return TrackingState.getPrimaryColor();
		}

		/**
		 * RESTRICTED and the other states do not count as denied.
		 */
		public final boolean isDenied() {
			return TrackingStatus.DENIED == TrackingState.status;
		}

		public final boolean isNotDetermined() {
			return TrackingStatus.NOT_DETERMINED == TrackingState.status;
		}

		public final void refreshStatus(MainController main) {
			// Adds to whatever the message holds, so a second call adds the version a second time.
			setMessage(getMessage() + AppConfig.osVersion);
			// The status is taken from main.getTrackingStatus().
			TrackingState.status = main.getTrackingStatus();
		}

		public final void setMessage(String str) {
			TrackingState.setMessage(str);
		}
	}

	static {
		// Default until refreshStatus() copies the controller's status.
		status = TrackingStatus.NOT_REQUIRED;
		primaryColor = Color.valueOf("#001b2e");
		secondaryColor = Color.valueOf("#757575");
	}

	public static final String getMessage() {
		return messagePrefix;
	}

	public static final Color getSecondaryColor() {
		return secondaryColor;
	}

	public static final Color getPrimaryColor() {
		return primaryColor;
	}

	public static final boolean isDenied() {
		return Companion.isDenied();
	}


	public static final void setMessage(String str) {
		messagePrefix = str;
	}

}
