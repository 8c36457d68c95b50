/*
 * Shows in-house interstitial ads for the game start, pause, level-pass, custom and exit slots,
 * and falls back to a network interstitial or an exit dialog when no ad can be built. The public
 * show and showFullAd wrap the caller's listener in one that records events under the position
 * name, then call an entry method. Each entry method checks its PluginConfig setting, stores the
 * listener and continues on the UI thread. There, prepare inflates a layout and hands it to
 * SOMaster to fill; a null result switches that slot's setting to ADMOB and asks Facade for a
 * network interstitial instead. All entry methods share the listener field and the single start-ad
 * timer id, and load must run first so context and TimerManager are ready.
 */
package com.h.a.z.u.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.h.a.z.u.Facade;
import com.h.a.z.u.SOMaster;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.ITimerCallback;
import com.h.a.z.u.u.PluginUtils;
import com.h.a.z.u.u.TimerManager;

import org.json.JSONObject;

public class HLInterstitialAd extends AbsAndroidAd {
	/**
	 * Single shared instance, created lazily by instance(); all positions reuse it, so the
	 * listener and timer state carry over from one ad to the next.
	 */
	private static HLInterstitialAd _instance = null;
	/**
	 * Id of the auto-close timer registered by startAd, -1 before any is set. Every entry method
	 * removes it, so a pending start-ad timer cannot later clear its ad and call the old listener
	 * after another ad has taken over.
	 */
	private short startAdTimer = -1;

	private HLInterstitialAd() {
	}

	/**
	 * Pause-screen ad; returns quietly when there is no activity or when the PAUSE_AD setting is
	 * zero or below.
	 */
	private void continueAd(final IAdListener listener) {
		if (context == null
				|| PluginConfig
						.getSetting(PluginConfig.SETTING_IDX.PAUSE_AD) <= 0)
			return;
		// Stored before the hop to the UI thread because prepare reads this field to send
		// onAdShow, so the new listener must be in place first.
		this.listener = listener;
		TimerManager.removeEventListener(startAdTimer);
		context.runOnUiThread(new Runnable() {
			public void run() {
				Resources resources = context.getResources();
				String packName = context.getPackageName();
				final RelativeLayout ad = prepare(resources.getIdentifier(
						"a_r_ad_continue", "layout", packName), resources
						.getIdentifier("a_r_ad_image_view", "id", packName),
						IAd.AD_POS.GAME_PAUSE);
				// SOMaster built no ad, so PAUSE_AD is switched to ADMOB; this and every later
				// pause request go to the network, and Facade shows one now.
				if (ad == null) {
					PluginConfig.setSetting(
							PluginConfig.SETTING_IDX.PAUSE_AD,
							PluginConfig.INTERSTITIAL_MODE.ADMOB);
					Facade.Instance().showAd(
							IAd.AD_MODE.INTERSTITIAL,
							IAd.AD_POS.GAME_PAUSE);
					return;
				}

				View v = ad.findViewById(resources.getIdentifier(
						"a_r_ad_continue_button", "id", packName));
				// The continue button closes the ad by emptying its container and reports onAdHide
				// with the clicked view.
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ad.removeAllViews();
						if(listener!=null) listener.onAdHide(v);
					}
				});
				// Swaps the waiting indicator for the continue button.
				show(ad, v, resources.getIdentifier("a_r_ad_waiting", "id",
						packName), listener);
			}
		});
	}

	public static HLInterstitialAd instance() {
		if (_instance == null)
			_instance = new HLInterstitialAd();
		return _instance;
	}

	/**
	 * Same flow as continueAd for the level-complete slot, keyed on PASSLEVEL_AD and
	 * GAME_PASSLEVEL.
	 */
	private void passlevelAd(final IAdListener listener) {
		if (context == null
				|| PluginConfig
						.getSetting(PluginConfig.SETTING_IDX.PASSLEVEL_AD) <= 0)
			return;
		this.listener = listener;
		TimerManager.removeEventListener(startAdTimer);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Resources resources = context.getResources();
				String packName = context.getPackageName();
				final RelativeLayout ad = prepare(resources.getIdentifier(
						"a_r_ad_continue", "layout", packName), resources
						.getIdentifier("a_r_ad_image_view", "id", packName),
						IAd.AD_POS.GAME_PASSLEVEL);
				if (ad == null) {
					PluginConfig.setSetting(
							PluginConfig.SETTING_IDX.PASSLEVEL_AD,
							PluginConfig.INTERSTITIAL_MODE.ADMOB);
					Facade.Instance().showAd(
							IAd.AD_MODE.INTERSTITIAL,
							IAd.AD_POS.GAME_PASSLEVEL);
					return;
				}

				View v = ad.findViewById(resources.getIdentifier(
						"a_r_ad_continue_button", "id", packName));
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ad.removeAllViews();
						if(listener!=null) listener.onAdHide(v);
					}
				});
				show(ad, v, resources.getIdentifier("a_r_ad_waiting", "id",
						packName), listener);
			}
		});
	}

	/**
	 * Reveals the given button and hides the view with id progressid. The listener is stored;
	 * prepare has already told it the ad is showing.
	 */
	private void show(RelativeLayout ad, View v, int progressid,
			IAdListener listener) {
		this.listener = listener;
		View f = ad.findViewById(progressid);
		v.setVisibility(View.VISIBLE);
		f.setVisibility(View.GONE);
	}

	/**
	 * Feature ad reached only through showFullAd; unlike the other slots, its layout has a close
	 * button and a timer that closes the ad on its own.
	 */
	private void startAd(final IAdListener listener) {
		if (context == null
				|| PluginConfig
						.getSetting(PluginConfig.SETTING_IDX.START_AD) <= 0)
			return;
		this.listener = listener;
		context.runOnUiThread(new Runnable() {
			public void run() {
				Resources resources = context.getResources();
				String packName = context.getPackageName();
				final RelativeLayout ad = prepare(
						resources.getIdentifier("a_r_ad_start", "layout",
								packName), resources.getIdentifier(
								"a_r_ad_image_feature", "id", packName),
						IAd.AD_POS.GAME_START);
				// Clearing the old timer here, on the UI thread and before the new one is
				// registered, keeps at most one auto-close timer alive.
				TimerManager.removeEventListener(startAdTimer);
				if (ad == null) {
					PluginConfig.setSetting(
							PluginConfig.SETTING_IDX.START_AD,
							PluginConfig.INTERSTITIAL_MODE.ADMOB);
					Facade.Instance().showAd(
							IAd.AD_MODE.INTERSTITIAL,
							IAd.AD_POS.GAME_START);
					return;
				}

				View b = ad.findViewById(resources.getIdentifier(
						"a_r_ad_close_button", "id", packName));
				// A manual close also cancels the timer, so onTimesUp cannot fire for an ad that
				// is already gone.
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ad.removeAllViews();
						TimerManager.removeEventListener(startAdTimer);
						if(listener!=null) listener.onAdHide(v);
					}
				});
				// Close the feature ad automatically once its display time runs out
				startAdTimer = TimerManager.addEventListener(
						new ITimerCallback() {
							@Override
							public void onTimesUp(short timerId, Object data,
									int count) {
								// The timer removes itself after firing; here onAdHide is sent
								// with no arguments, while the click path passes the view.
								ad.removeAllViews();
								TimerManager.removeEventListener(startAdTimer);
								if(listener!=null) listener.onAdHide();
							}
						}, props.optInt("feature_time", 3600), (byte) 1, 1,
						null);
			}
		});
	}

	/**
	 * Custom slot, also used by show for GAME_START and any position without its own case. It
	 * wires only the close button and never calls show, so the waiting view and the button's
	 * visibility stay as the layout sets them.
	 */
	private void startCustom(final IAdListener listener) {
		if (context == null
				|| PluginConfig.getSetting(PluginConfig.SETTING_IDX.CUSTOM_AD) <= 0)
			return;
		TimerManager.removeEventListener(startAdTimer);
		this.listener = listener;
		context.runOnUiThread(new Runnable() {
			public void run() {
				Resources resources = context.getResources();
				String packName = context.getPackageName();
				final RelativeLayout ad = prepare(resources.getIdentifier(
						"a_r_ad_custom", "layout", packName), resources
						.getIdentifier("a_r_ad_image_view", "id", packName),
						IAd.AD_POS.GAME_CUSTOM);
				if (ad == null) {
					PluginConfig.setSetting(
							PluginConfig.SETTING_IDX.CUSTOM_AD,
							PluginConfig.INTERSTITIAL_MODE.ADMOB);
					Facade.Instance().showAd(
							IAd.AD_MODE.INTERSTITIAL,
							IAd.AD_POS.GAME_CUSTOM);
					return;
				}
				View v = ad.findViewById(resources.getIdentifier(
						"a_r_ad_close_button", "id", packName));
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ad.removeAllViews();
						if(listener!=null) listener.onAdHide(v);
					}
				});
			}
		});
	}

	/**
	 * Derives orientation from the display's pixel size, not from the configuration: 1080 wide by
	 * 1920 high gives PORTRAIT, 1920 by 1080 gives LANDSCAPE, and equal sides give SQUARE. prepare
	 * passes the result to SOMaster.
	 */
	int getScreenOrientation(Activity activity) {
		int screenOrientation = Configuration.ORIENTATION_UNDEFINED;
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (display.getWidth() == display.getHeight()) {
			screenOrientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (display.getWidth() < display.getHeight()) {
				screenOrientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return screenOrientation;
	}

	@Override
	public void load(Activity c, JSONObject params, IAdListener listener) {
		super.load(c, params, listener);
		// startAd registers timers with TimerManager, so load has to run before any showFullAd
		// call.
		TimerManager.Init(c);
	}

	/**
	 * The layout is inflated without a parent, and SOMaster fills it. A null result means no ad,
	 * and callers fall back on it. onAdShow fires only when an ad is returned.
	 */
	RelativeLayout prepare(int resource_layout, int resource_id, IAd.AD_POS pos) {
		FrameLayout layout = (FrameLayout) context.getLayoutInflater().inflate(
				resource_layout, null);
		// SOMaster calls a "prepare" method reflectively with the listed argument types; the
		// position goes in as pos.getPos(), and Facade is passed as a Class object.
		RelativeLayout ad = (RelativeLayout) SOMaster.execute(context,
				"prepare", new Class[] { Context.class, FrameLayout.class,
						int.class, int.class, int.class, Class.class },
				new Object[] { context, layout, resource_id, pos.getPos(),
						getScreenOrientation(context), Facade.class });
		if(ad!=null && listener!=null) listener.onAdShow();
		return ad;
	}

	/**
	 * Exit ad; unlike the other entry methods, it checks neither the context nor a setting, so it
	 * runs whenever it is called.
	 */
	public void quitAd(final IAdListener listener) {
		this.listener = listener;
		context.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				TimerManager.removeEventListener(startAdTimer);
				Resources resources = context.getResources();
				String packName = context.getPackageName();
				final RelativeLayout ad = prepare(resources.getIdentifier(
						"a_r_ad_quit", "layout", packName), resources
						.getIdentifier("a_r_ad_image_view", "id", packName),
						IAd.AD_POS.GAME_EXIT);
				// With no ad, a plain dialog asks whether to exit. YES finishes the activity and
				// ends the process, RATE opens rating through PluginUtils, and NO dismisses the
				// dialog; RATE and NO pass the dialog button code to onAdHide.
				if (ad == null) {
					new AlertDialog.Builder(context).setTitle("EXIT")
							.setMessage("Are you sure exit?")
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									context.finish();
									System.exit(0);
								}
							})
							.setNeutralButton("RATE", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									PluginUtils.rate(context);
									if (listener != null)
										listener.onAdHide(which);
								}
							})
							.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (listener != null)
										listener.onAdHide(which);
								}
							}).show();
					return;
				}
				// The quit button ends the process without telling the listener.
				View b = ad.findViewById(resources.getIdentifier("a_r_ad_quit_button","id", packName));
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ad.removeAllViews();
						System.exit(0);
					}
				});
				View v = ad.findViewById(resources.getIdentifier("a_r_ad_close_button", "id", packName));
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ad.removeAllViews();
						if(listener!=null) listener.onAdHide(v);
					}
				});
				View pv = ad.findViewById(resources.getIdentifier("a_r_ad_rate_button", "id", packName));
				// Keeps any rate handler the filled layout already has; hasOnClickListeners needs
				// API level 15, hence the NewApi suppression.
				if (!pv.hasOnClickListeners()) {
					pv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							PluginUtils.rate(context);
							if(listener!=null) listener.onAdHide(v);
						}
					});
				}
				// Here the quit button, not the close button, is made visible while the waiting
				// view is hidden.
				show(ad, b,resources.getIdentifier("a_r_ad_waiting", "id",packName),listener);
			}
		});
	}

	/**
	 * The position comes in a[0] and must be an IAd.AD_POS; with none it is GAME_START, which
	 * falls through to startCustom. A value of another type throws ClassCastException, which is
	 * caught and printed below.
	 */
	@Override
	public void show(boolean enable, IAdListener listener, Object... a) {
		if (!enable)
			return;
		IAd.AD_POS pos = IAd.AD_POS.GAME_START;
		if (a.length > 0)
			pos = IAd.AD_POS.class.cast(a[0]);
		try {
			final IAdListener l = listener;
			final IAd.AD_POS apos = pos;

			// Records MYAD_SHOW, MYAD_CLICK and MYAD_FAILED under the position name before
			// forwarding them; hide events are forwarded but not recorded.
			IAdListener trackingListener = new IAdListener() {
				@Override
				public void onAdClick(Object... args) {
					Facade.Instance().trackEvent(apos.toString(), "MYAD_CLICK", 0l);
					if (l != null)
						l.onAdClick(args);
				}

				@Override
				public void onAdFailed(Object... args) {
					Facade.Instance().trackEvent(apos.toString(), "MYAD_FAILED", 0l);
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
					Facade.Instance().trackEvent(apos.toString(), "MYAD_SHOW", 0l);
					if (l != null)
						l.onAdShow(args);
				}
			};

			switch (pos) {
			case GAME_PAUSE:
				continueAd(trackingListener);
				break;
			case GAME_PASSLEVEL:
				passlevelAd(trackingListener);
				break;
			case GAME_CUSTOM:
				startCustom(trackingListener);
				break;
			case GAME_EXIT:
				quitAd(trackingListener);
				break;
			default:
				startCustom(trackingListener);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the listener the same way as show, but every position goes to startAd; the position
	 * only labels the tracked events.
	 */
	public void showFullAd(final boolean enable, IAdListener listener,
			Object... a) {
		if (!enable)
			return;
		IAd.AD_POS pos = IAd.AD_POS.GAME_START;
		if (a.length > 0)
			pos = IAd.AD_POS.class.cast(a[0]);
		try {
			final IAdListener l = listener;
			final IAd.AD_POS apos = pos;

			IAdListener trackingListener = new IAdListener() {
				@Override
				public void onAdClick(Object... args) {
					Facade.Instance().trackEvent(apos.toString(), "MYAD_CLICK", 0l);
					if (l != null)
						l.onAdClick(args);
				}

				@Override
				public void onAdFailed(Object... args) {
					Facade.Instance().trackEvent(apos.toString(), "MYAD_FAILED", 0l);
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
					Facade.Instance().trackEvent(apos.toString(), "MYAD_SHOW", 0l);
					if (l != null)
						l.onAdShow(args);
				}
			};

			startAd(trackingListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
