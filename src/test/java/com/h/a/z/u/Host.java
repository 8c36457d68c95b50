package com.h.a.z.u;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.h.a.z.u.ad.HLInterstitialAd;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.PluginUtils;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Test host: starts the example game as a new process would, moves the main looper's clock and
 * reads what the plug-in tracked.
 */
final class Host {
	static ActivityController<ExampleGameActivity> controller;

	/** Clears the process-wide state that Robolectric keeps between tests. */
	static void reset() {
		set(PluginConfig.class, "hasInit", false);
		set(PluginConfig.class, "confObj", null);
		PluginConfig.CONF_SETTING = "20111111110";
		set(Facade.class, "_instance", null);
		set(HLInterstitialAd.class, "_instance", null);
		set(Chartboost.class, "shared", null);
		set(TapjoyConnect.class, "instance", null);
		set(SponsorPay.class, "appId", null);
		set(SponsorPayPublisher.class, "requestedCoins", 0d);
		SponsorPayPublisher.earnedCoins = 0;
	}

	/** A new process: the game activity created, started and resumed. */
	static ExampleGameActivity start() {
		reset();
		controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		return controller.get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static boolean tracked(String category, String action) {
		return count(category, action) > 0;
	}

	static int count(String category, String action) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginUtils.TAG))
			if (item.msg.startsWith("trackEvent " + category + " ") && item.msg.contains(action))
				n++;
		return n;
	}

	private static void set(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
