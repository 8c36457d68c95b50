package com.h.a.z.u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.h.a.z.u.ad.HLInterstitialAd;
import com.h.a.z.u.ad.IAdListener;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.PluginUtils;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Test host: starts the example game as a new process would, moves the main looper's clock and
 * reads what the plug-in tracked.
 */
public final class Host {
	public static ActivityController<ExampleGameActivity> controller;

	/** Clears the process-wide state that Robolectric keeps between tests. */
	public static void reset() {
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
	public static ExampleGameActivity start() {
		return start("20111111110");
	}

	/** A new process whose settings digits are given. */
	public static ExampleGameActivity start(String settings) {
		reset();
		PluginConfig.CONF_SETTING = settings;
		controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		return controller.get();
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static boolean tracked(String category, String action) {
		return count(category, action) > 0;
	}

	public static int count(String category, String action) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginUtils.TAG))
			if (item.msg.startsWith("trackEvent " + category + " ") && item.msg.contains(action))
				n++;
		return n;
	}

	/** The first view of that type under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The view with that id name in the activity's content, or null. */
	public static View view(Activity activity, String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	/** The game's own ad layouts lose their image from now on, so the own-ad module has no ad. */
	public static void withoutOwnAdImages(Activity activity) {
		activity.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				return onCreateView(name, context, attrs);
			}

			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
				boolean ownImage = id != 0 && context.getResources().getResourceEntryName(id).startsWith("a_r_ad_image");
				return ownImage ? new View(context) : null;
			}
		});
	}

	/** An ad listener that writes down what it hears, as "show", "hide", "failed" or "click". */
	public static final class Events implements IAdListener {
		public final List<String> heard = new ArrayList<String>();
		public Object[] lastArgs;

		private void hear(String what, Object... args) {
			heard.add(what);
			lastArgs = args;
		}

		@Override
		public void onAdClick(Object... args) {
			hear("click", args);
		}

		@Override
		public void onAdFailed(Object... args) {
			hear("failed", args);
		}

		@Override
		public void onAdHide(Object... args) {
			hear("hide", args);
		}

		@Override
		public void onAdShow(Object... args) {
			hear("show", args);
		}
	}

	public static void set(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
