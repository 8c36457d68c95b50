/*
 * Adapts the Tapjoy SDK to the free-coin interface. load() stores the settings, turns on SDK
 * logging and starts a connect with the app id and secret key. Once connected, onConnectSuccess
 * installs notifiers that only log. On resume it reads the user's point balance, spends it and
 * reports the amount to the listener. Pause and resume also switch display ad refresh and the
 * SDK's app state.
 */
package com.h.a.z.u.free;

import android.app.Activity;
import android.util.Log;

import com.h.a.z.u.Facade;
import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;

import org.json.JSONObject;

public class TapjoyAd extends AbsFreeCoin implements TJEventCallback{
	private static final String KEY_TJ_CURRENCY = "tapjoy_currency";
	private static final String KEY_TJ_SECRETKEY = "tapjoy_secretkey";
	private static final String KEY_TJ_APPID = "tapjoy_appid";
	private static final String TAG = "TapjoyAd";
	private TapjoyConnect tp;
	private Hashtable<String, String> flags = new Hashtable<String, String>();

	/**
	 * Returns the SDK's shared instance. While none exists it starts a connect and returns null,
	 * so callers skip their work until the connect succeeds, and each call made before then issues
	 * another connect request.
	 */
	private TapjoyConnect getTapjoy() {
		tp = TapjoyConnect.getTapjoyConnectInstance();
		if (tp == null) {
			TapjoyConnect.requestTapjoyConnect(context, props.optString(KEY_TJ_APPID),
					props.optString(KEY_TJ_SECRETKEY), flags,
					new TapjoyConnectNotifier() {

						@Override
						public void connectSuccess() {
							TapjoyAd.this.onConnectSuccess();
						}

						@Override
						public void connectFail() {
							TapjoyAd.this.onConnectFail();
						}

					});
		}
		return tp;
	}

	@Override
	public void contentDidDisappear(TJEvent event) {
		Log.w(TAG, "Content did disappear " + "\neventName: "
				+ event.getName());
	}

	@Override
	public void contentDidShow(TJEvent event) {
		Log.w(TAG, "Content did show " + "\neventName: " + event.getName());
	}

	@Override
	public void didRequestAction(TJEvent event, TJEventRequest request) {
		// Only logs the request; the requested action itself is not carried out before the
		// callback is completed.
		Log.w(
				TAG,
				"Should intiate action of type " + request.type
						+ " with identifier " + request.identifier + " "
						+ request.quantity);

		// To complete the action fire TJEventRequest's objects completed()
		if (request.callback != null)
			request.callback.completed();
	}

	/**
	 * Reads the balance and spends any positive total, so the server balance returns to zero. The
	 * listener gets the total once the spend succeeds. A zero total or a failed query or spend
	 * leaves the listener uncalled.
	 */
	public void getTapjoyGold(final IFreeResultListener result) {
		tp = getTapjoy();
		// A null instance means no connection exists yet, so no balance is read.
		if (tp == null || result == null) {
			return;
		}
		tp.getTapPoints(new TapjoyNotifier() {
			public void getUpdatePointsFailed(String error) {
				TapjoyLog.i(TAG, "getUpdatePointsFailed : " + error);

			}

			public void getUpdatePoints(String currencyName, int pointTotal) {
				if (pointTotal > 0) {
					TapjoyLog.i(TAG, currencyName + " : " + pointTotal);
					Facade.Instance().trackEvent("FREE_COIN","TAPJOY_GETCOIN_SUCCESS",0L);
					spendVirtualCurrency(pointTotal, result);
				}

			}
		});
	}

	@Override
	public void load(Activity activity, JSONObject properties) {
		super.load(activity, properties);

		// This must come before getTapjoy(), because the flags are passed with the connect
		// request.
		flags.put("enable_logging", "true");

		getTapjoy();
	}

	public void onConnectFail() {
		// Failed to connect with Tapjoy.
		Log.e(TAG, "Tapjoy connect call failed.");

	}

	public void onConnectSuccess() {
		// Tapjoy Connection Succeeded,

		tp = getTapjoy();
		// Both notifiers registered here only log.
		if (tp != null) {
			tp.setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {

				public void earnedTapPoints(int earnedPoints) {
					// Currency has been awarded to the user by Tapjoy.
					TapjoyLog.i(TAG, "viewWillOpen");

				}
			});

			tp.setTapjoyViewNotifier(new TapjoyViewNotifier() {

				public void viewWillOpen(int viewType) {
					TapjoyLog.i(TAG, "viewWillOpen");

				}

				public void viewDidOpen(int viewType) {
					TapjoyLog.i(TAG, "viewDidOpen");
				}

				public void viewWillClose(int viewType) {
					TapjoyLog.i(TAG, "viewWillClose");
				}

				public void viewDidClose(int viewType) {
					TapjoyLog.i(TAG, "viewDidClose");
				}
			});
		}
	}

	@Override
	public void onPause() {
		// Nothing is paused while no instance exists.
		tp = getTapjoy();
		if (tp != null) {
			tp.enableDisplayAdAutoRefresh(false);
			tp.appPause();
		}

	}

	@Override
	public void onResume(IFreeResultListener listener) {
		tp = getTapjoy();
		if (tp != null) {
			// The balance query runs before display ad refresh and app resume are switched on. A
			// null listener skips only the query.
			getTapjoyGold(listener);
			tp.enableDisplayAdAutoRefresh(true);
			tp.appResume();
		}

	}

	@Override
	public void sendEvent(String event) {
		Log.w(TAG, "Sending event : " + "\neventName: " + event);
		// This object receives sendEventCompleted or sendEventFail, and both only log.
		TJEvent triggeredEvent = new TJEvent(context, event, this);
		triggeredEvent.send();
	}

	@Override
	public void sendEventCompleted(TJEvent event, boolean contentAvailability) {
		Log.w(
				TAG,
				"Send event completed " + "\neventName: " + event.getName()
						+ "\ncontentAvailable: " + contentAvailability);
	}

	@Override
	public void sendEventFail(TJEvent event, TJError error) {
		Log.e(TAG, "Send event failed [eventId: " + event.getName()
				+ "] error: " + error.code + ": " + error.message);
		// SDK could not make a connection for the event
	}

	@Override
	public void show() {
		// Offers open only when an instance exists, and only then is the show event tracked.
		tp = getTapjoy();
		if (tp != null) {
			tp.showOffers();
			Facade.Instance().trackEvent("FREE_COIN","TAPJOY_SHOW",0L);
		}
	}

	/**
	 * This method will spend currency. Currency awarded by Tapjoy should be
	 * manually spent within the app.
	 */
	public void spendVirtualCurrency(final int amount, final IFreeResultListener result) {
		// A failed spend is only logged, and the amount goes to result only once it is spent.
		tp = getTapjoy();
		if(tp != null){
			tp.spendTapPoints(amount, new TapjoySpendPointsNotifier() {
				public void getSpendPointsResponseFailed(String error) {

					TapjoyLog.i(TAG, "spendTapPoints error : " + error);

				}

				public void getSpendPointsResponse(String currencyName,
						int pointTotal) {
					TapjoyLog.i(TAG, "spendTapPoints : " + pointTotal);
					// Reports the requested amount, not the pointTotal the notifier passes.
					result.onResult(amount);

				}
			});
		}
	}
}
