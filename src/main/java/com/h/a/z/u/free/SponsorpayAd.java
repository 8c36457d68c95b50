package com.h.a.z.u.free;

import android.app.Activity;
import android.content.Intent;

import com.h.a.z.u.Facade;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.utils.SponsorPayLogger;

import org.json.JSONObject;

/**
 * Free-coin provider backed by the Sponsorpay SDK, configured by the appid, token and currency
 * properties. SDK errors are logged, never thrown.
 */
public class SponsorpayAd extends AbsFreeCoin {

	private static final String KEY_SP_CURRENCY = "sponsorpay_currency";
	private static final String KEY_SP_APPID = "sponsorpay_appid";
	private static final String KEY_SP_TOKEN = "sponsorpay_token";
	private static final String TAG = "SponsorpayAd";

	public SponsorpayAd() {
	}

	/**
	 * Requests the virtual currency earned since the last check from the
	 * Sponsorpay servers and hands it to the listener.
	 */
	private void requestGetSponsorPayCoin(final IFreeResultListener result) {
		// Makes no request without a listener.
		if (result == null) {
			return;
		}
		try {
			SPCurrencyServerListener getDeltaListener = new SPCurrencyServerListener() {

				/**
				 * Called by the Sponsor Pay SDK if it successfully retrieves the
				 * current virtual currency balance.
				 * 
				 * @param response
				 *            the {@link CurrencyServerDeltaOfCoinsResponse}
				 *            allows access to the balance.
				 */
				@Override
				public void onSPCurrencyDeltaReceived(
						CurrencyServerDeltaOfCoinsResponse response) {

					// Logs at error level even on success, with whatever error message the
					// response carries.
					SponsorPayLogger.e(TAG,
							"GetSponsorPayCoin:" + response.getErrorMessage());

					// The cast narrows the delta to int before it reaches the listener.
					result.onResult((int) response.getDeltaOfCoins());
					Facade.Instance().trackEvent("FREE_COIN","SPONSORPAY_GETCOIN_SUCCESS", 0L);
				}

				/**
				 * Called by the Sponsor Pay SDK if it attempts to retrieve the
				 * current virtual currency balance but fails.
				 * 
				 * @param response
				 *            the {@link CurrencyServerAbstractResponse}
				 *            contains information about what went wrong.
				 */
				@Override
				public void onSPCurrencyServerError(
						CurrencyServerAbstractResponse response) {
					// On failure the listener is not called.
					SponsorPayLogger.e(TAG,
							"GetSponsorPayCoin :" + response.getErrorMessage());
				}
			};

			SponsorPayPublisher.requestNewCoins(context, getDeltaListener,
					props.optString(KEY_SP_CURRENCY));
		} catch (RuntimeException e) {
			// Also catches the NullPointerException from onResume running before load, while props
			// is still null.
			SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
		}
	}

	@Override
	public void load(Activity activity, JSONObject properties) {
		super.load(activity, properties);
		try {
			// optString returns "" for an absent key, so missing properties are sent as empty
			// strings.
			SponsorPay.start(properties.optString(KEY_SP_APPID), Facade
					.Instance().getUniqueIdentifier(), properties.optString(KEY_SP_TOKEN), activity);
		} catch (RuntimeException e) {
			SponsorPayLogger.d(TAG, e.getLocalizedMessage());
		}

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume(IFreeResultListener listener) {
		requestGetSponsorPayCoin(listener);
	}

	@Override
	public void show() {
		try {
			Intent offerWallIntent = SponsorPayPublisher
					.getIntentForOfferWallActivity(context, true,
							props.optString(KEY_SP_CURRENCY), null);

			// Request code 0xff (255). The offer wall's result comes back to the activity's
			// onActivityResult with this code.
			context.startActivityForResult(offerWallIntent,
					0x000000ff);
			// Tracked only once the activity has started without an exception.
			Facade.Instance().trackEvent("FREE_COIN","SPONSORPAY_SHOW",0L);
		} catch (RuntimeException e) {
			SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
		}

	}
}
