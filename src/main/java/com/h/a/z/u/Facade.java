/*
 * Single entry object for the plug-in. onCreate stores the game activity, loads the settings and
 * calls PluginConfig.InitializeComplete; onInitializeComplete then builds the banner, the
 * interstitial, the shared own-ad interstitial and the free-coin manager from the same JSON
 * settings. Later calls such as showAd, showFreeCoin and the lifecycle forwards use those fields,
 * so they need onInitializeComplete to have run first, or the fields are still null.
 */
package com.h.a.z.u;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.webkit.WebView;

import com.h.a.z.u.ad.BannerAd;
import com.h.a.z.u.ad.HLInterstitialAd;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.ad.InterstitialAd;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.free.FreeCoinManager;
import com.h.a.z.u.free.IFreeResultListener;
import com.h.a.z.u.u.PluginUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The plug-in's entry point. The game activity calls onCreate and forwards its lifecycle here.
 */
public final class Facade {
	/**
	 * Created on first use. Host.reset clears it by reflection so each test starts a new instance.
	 */
	private static Facade _instance = null;
	/**
	 * Every module loads against this activity, and showInWebView and getUniqueIdentifier also
	 * need it, so it must be set before they run.
	 */
	private Activity context;
	private BannerAd banner;
	private InterstitialAd interstitial;
	private FreeCoinManager freeCoin;

	private Facade() {
	}

	public static Facade Instance() {
		if (_instance == null)
			_instance = new Facade();
		return _instance;
	}

	/**
	 * The context is stored before InitializeComplete. PluginConfigTest expects InitializeComplete
	 * to do nothing while no activity has been set.
	 */
	public void onCreate(Activity activity) {
		context = activity;
		PluginConfig.load(activity);
		PluginConfig.InitializeComplete();
	}

	public Activity context() {
		return context;
	}

	/**
	 * Builds the ad and free-coin modules with the settings from raw/cf.
	 */
	public void onInitializeComplete() {
		// This can be null when the settings asset is missing, as PluginConfigTest shows. Each
		// module is handed the value as it is.
		JSONObject props = PluginConfig.getConfObject();
		banner = new BannerAd();
		banner.load(context, props, null);
		interstitial = new InterstitialAd();
		interstitial.load(context, props, null);
		// The own-ad interstitial is a process-wide instance rather than a field here, so it
		// outlives a new Facade unless it is reset.
		HLInterstitialAd.instance().load(context, props, null);
		freeCoin = new FreeCoinManager();
		freeCoin.load(context, props);
	}

	/**
	 * Any mode other than BANNER goes to the interstitial. AdJobsTest passes a null position for
	 * the banner and expects it at the middle top.
	 */
	public void showAd(IAd.AD_MODE mode, IAd.AD_POS pos) {
		if (mode == IAd.AD_MODE.BANNER)
			banner.show(true, null, pos);
		else
			interstitial.show(true, null, pos);
	}

	public void showFreeCoin() {
		// The FREECOIN digit of the settings string chooses the mode on each call.
		freeCoin.show(FreeCoinManager.FREECOIN_MODE.valueOf(PluginConfig
				.getSetting(PluginConfig.SETTING_IDX.FREECOIN)));
	}

	public void sendEvent(String event) {
		freeCoin.sendEvent(event);
	}

	/**
	 * Only the interstitial receives start, stop and destroy. AdJobsTest checks that these calls
	 * reach Chartboost.
	 */
	public void onStart() {
		interstitial.onStart();
	}

	public void onStop() {
		interstitial.onStop();
	}

	public void onDestroy() {
		interstitial.onDestroy();
	}

	/**
	 * Shows the banner again and hands the coins earned meanwhile to the listener.
	 */
	public void onResume(IFreeResultListener listener) {
		// Resuming the banner shows it again after its close button hid it, as
		// bannerShows…ResumeShowsItAgain checks.
		banner.onResume();
		freeCoin.onResume(listener);
	}

	public void onPause() {
		freeCoin.onPause();
	}

	public void trackEvent(String category, String action, long value) {
		// This only logs. Host.count matches lines that begin with "trackEvent <category> ", so
		// changing the format breaks the tests.
		PluginUtils.println("trackEvent " + category + " " + action + " " + value);
	}

	public void showInWebView(final String url) {
		// The dialog and the WebView are built on the UI thread, so the method can be called from
		// any thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call makes a new full-screen dialog and WebView and keeps no reference to
				// them.
				Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
				WebView web = new WebView(context);
				dialog.setContentView(web);
				web.loadUrl(url);
				dialog.show();
			}
		});
	}

	public String getLangCode() {
		return Locale.getDefault().getLanguage();
	}

	public String getUniqueIdentifier() {
		// This reads the context field, so onCreate must have run.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
