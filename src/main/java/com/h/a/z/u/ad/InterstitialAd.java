/*
 * Picks which interstitial to show for a game position from its PluginConfig mode. Network modes
 * choose a slot in ads, in-house modes go to HLInterstitialAd, WEBVIEW opens a page through
 * Facade, and DISABLE does nothing. load must run before any show or lifecycle call, since those
 * calls index ads directly.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import com.h.a.z.u.Facade;
import com.h.a.z.u.df.PluginConfig;

import java.util.Random;

import org.json.JSONObject;

public class InterstitialAd extends AbsAndroidAd {
	final static int AD_NUM = 3;
	/**
	 * Three slots: AdMob, Chartboost, and slot 2, which holds the same AdMob object as slot 0.
	 */
	IAndroidAD[] ads = null;
	int current_ads;

	@Override
	public void destroy() {
		if (ads != null && ads.length >= 1) {
			for (int i = 0; i < ads.length; i++)
				ads[i].destroy();
		}
	}

	@Override
	public boolean isLoaded() {
		// True once load has built the array, whatever the state of each network.
		return (ads != null);
	}

	@Override
	public void load(Activity c, JSONObject params, IAdListener listener) {
		super.load(c, params, listener);
		if (isLoaded())
			destroy();
		ads = new IAndroidAD[AD_NUM];
		ads[0] = new AdmobAd();
		ads[0].load(c, params, listener);
		ads[1] = new ChartBoostAD();
		ads[1].load(c, params, listener);
		// With slot 2 aliasing AdMob, a random pick lands on AdMob for index 0 or 2. Of
		// nextInt(100000)'s values, 33334 map to 0 and 33333 each map to 1 and 2, so about two
		// thirds of random picks go to AdMob.
		ads[2] = ads[0];
		onStart();
	}

	public void onDestroy() {
		System.out.println("Interstitial destroy");
		if (null != ads[1])
			((ChartBoostAD) ads[1]).boost.onDestroy(context);
	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onStart() {
		System.out.println("Interstitial start");
		// Forwards the start to Chartboost's helper; load calls this once its slots are built.
		if (null != ads[1])
			((ChartBoostAD) ads[1]).boost.onStart(context);
	}

	public void onStop() {
		System.out.println("Interstitial stop");
		if (null != ads[1])
			((ChartBoostAD) ads[1]).boost.onStop(context);
	}

	@Override
	public void show(boolean enable, IAdListener listener, Object... a) {
		super.show(enable, listener);
		// Plays the slot chosen by the positional show; current_ads keeps its last value between
		// calls and starts at 0.
		ads[current_ads].show(enable, listener);
	}

	/**
	 * A caller passing an AD_POS binds to this overload; the inner show call below, which has no
	 * position, binds to the varargs one above.
	 */
	public void show(boolean enable, IAdListener listener, IAd.AD_POS pos) {
		PluginConfig.INTERSTITIAL_MODE type;
		switch (pos) {
		case GAME_START:
			type = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.START_AD));
			break;
		case GAME_PAUSE:
			type = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.PAUSE_AD));
			break;
		case GAME_PASSLEVEL:
			type = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.PASSLEVEL_AD));
			break;
		case GAME_CUSTOM:
			type = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.CUSTOM_AD));
			break;
		default:
			type = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.START_AD));
			break;
		}

		switch (type) {
		case ADMOB:
		case CHARTBOOST:
			// Network-backed modes count their slot from ADMOB's mode value
			current_ads = type.getMode() - PluginConfig.INTERSTITIAL_MODE.ADMOB.getMode();
			if (current_ads >= AD_NUM)
				current_ads = 0;
			break;
		case DISABLE:
			return;
		case MY:
			HLInterstitialAd.instance().show(true, listener, pos);
			return;
		case MYAD_FULL:
			HLInterstitialAd.instance().showFullAd(true, listener, pos);
			return;
		case WEBVIEW:
			Facade.Instance().showInWebView(PluginConfig.HLAD_URL);
			Facade.Instance().trackEvent(pos.toString(), PluginConfig.HLAD_URL,
					0l);
			return;
		default:
			// Unlisted modes pick a slot at random and fall back to AdMob's slot if the picked
			// network has not loaded.
			current_ads = new Random(System.currentTimeMillis())
					.nextInt(100000) % AD_NUM;
			if (!ads[current_ads].isLoaded())
				current_ads = 0;
			break;
		}

		final IAd.AD_POS apos = pos;
		final IAdListener l = listener;
		// Tracked events are named after the network in ads[current_ads] at the moment each
		// callback fires.
		show(enable, new IAdListener() {

			@Override
			public void onAdClick(Object... args) {
				Facade.Instance().trackEvent(
						apos.toString(),
						ads[current_ads].getName() + "_CLICK", 0l);
				if (l != null)
					l.onAdClick(args);
			}

			@Override
			public void onAdFailed(Object... args) {
				Facade.Instance().trackEvent(
						apos.toString(),
						ads[current_ads].getName() + "_FAILED", 0l);
				if (l != null)
					l.onAdFailed(args);
			}

			@Override
			public void onAdHide(Object... args) {
				if (l != null)
					l.onAdHide(args);
			}

			@Override
			public void onAdShow(Object... args) {
				Facade.Instance().trackEvent(
						apos.toString(),
						ads[current_ads].getName() + "_SHOW", 0l);
				if (l != null)
					l.onAdShow(args);
			}

		});
	}
}
