/*
 * Sends each analytics event to two backends, the Flurry agent and Firebase Analytics, and sends
 * exceptions to Crashlytics. The constructor gets the Firebase instance and builds the Flurry
 * agent with the provider key, so logging methods work on a fully set-up logger. Level events also
 * carry an overall level derived from the difficulty's ordinal. Other events come in either as a
 * map or as a flat array of key and value strings.
 */
package com.calrator.mathlogicpuzzle.analytics;

import android.content.Context;
import android.os.Bundle;

import app.store.EventType;

import com.calrator.mathlogicpuzzle.puzzle.Difficulty;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.flurry.android.FlurryAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Every event goes both to the FlurryAgent calls and to Firebase Analytics, under the same event
 * name and parameter keys.
 */
public final class AnalyticsLogger {

	private final FirebaseAnalytics firebase;

	public AnalyticsLogger(Context context) {
		firebase = FirebaseAnalytics.getInstance(context);
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.build(context, AnalyticsProvider.FLURRY.getKey());
	}

	/**
	 * The overall "level" is ordinal * 200 + level: a difficulty with ordinal 2 at level 15 gives
	 * 415.
	 */
	public final void logLevelEnd(Difficulty variant, int level) {
		FlurryAgent.logEvent(
				EventType.LEVEL_END.name(),
				MapsKt.mapOf(
						TuplesKt.to("mode", variant.name()),
						TuplesKt.to("mode_level", String.valueOf(level)),
						TuplesKt.to("level", String.valueOf(variant.ordinal() * 200 + level))
				)
		);
		Bundle p = new Bundle();
		p.putString("mode", variant.name());
		// Firebase gets mode_level as an int, while the FlurryAgent call above gets it as a string.
		p.putInt("mode_level", level);
		// Same sum as the Flurry map, written in the other order, so both backends get the same
		// overall level string.
		p.putString("level", String.valueOf(level + variant.ordinal() * 200));
		firebase.logEvent("level_end", p);
	}

	public final void logLevelStart(Difficulty variant, int level) {
		FlurryAgent.logEvent(
				EventType.LEVEL_START.name(),
				MapsKt.mapOf(
						TuplesKt.to("mode", variant.name()),
						TuplesKt.to("mode_level", String.valueOf(level)),
						TuplesKt.to("level", String.valueOf(variant.ordinal() * 200 + level))
				)
		);
		Bundle p = new Bundle();
		p.putString("mode", variant.name());
		p.putInt("mode_level", level);
		p.putString("level", String.valueOf(level + variant.ordinal() * 200));
		firebase.logEvent("level_start", p);
	}

	public final void logFaEvent(EventType faEvent, Map<String, String> data) {
		logEvent(faEvent.name(), data);
	}

	/**
	 * Flurry takes the map as it is, while Firebase needs a Bundle, so every entry is copied into
	 * it as a string; an empty map logs the event with no parameters.
	 */
	public final void logEvent(String faEvent, Map<String, String> data) {
		FlurryAgent.logEvent(faEvent, data);
		Bundle p = new Bundle();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			p.putString(entry.getKey(), entry.getValue());
		}
		firebase.logEvent(faEvent, p);
	}

	// pair holds alternating keys and values
	public final void logEventPairs(String event, String[] pair) {
		// An odd-length array drops the whole event with no error: {"a","1","b"} logs nothing.
		if (pair.length % 2 != 0) return;
		Map<String, String> map = new LinkedHashMap<>();
		Bundle p = new Bundle();
		for (int i = 0; i < pair.length; i += 2) {
			// Even index is the key and the next index is its value; a repeated key keeps its last
			// value in both the map and the Bundle.
			map.put(pair[i], pair[i + 1]);
			p.putString(pair[i], pair[i + 1]);
		}
		FlurryAgent.logEvent(event, map);
		firebase.logEvent(event, p);
	}

	/**
	 * Goes only to Crashlytics, not to either analytics backend.
	 */
	public final void recordException(Throwable e) {
		FirebaseCrashlytics.getInstance().recordException(e);
	}
}
