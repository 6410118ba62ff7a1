/*
 * Holds the Flurry key that AnalyticsLogger uses to build the agent.
 */
package com.calrator.mathlogicpuzzle.analytics;

public enum AnalyticsProvider {

	FLURRY("YOUR_FLURRY_API_KEY");

	private final String key;

	AnalyticsProvider(String key) {
		this.key = key;
	}

	public final String getKey() {
		return key;
	}
}
