/*
 * Interstitial adapter over the Chartboost shared instance. load starts it with the app id and
 * signature from props and the delegate below, starts a session and marks the adapter loaded.
 * show(true) shows an interstitial, and show(false) hands the SDK a back press. The delegate
 * allows every request and display, logs events and forwards clicks, shows, failures and
 * dismissals to the current listener field. On dismissal it also caches the next interstitial.
 */
package com.h.a.z.u.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

public class ChartBoostAD extends AbsAndroidAd  {
	private static final String TAG = "Chartboost";
	private static final String 
	KEY_CB_APPID	 = "chartboost_appid",
	KEY_CB_APPSIGN	 = "chartboost_appsignatures";
	
	Chartboost boost;
	
	@Override
	public void destroy() {
		super.destroy();
		if(boost != null){
			boost.clearCache();
		}
		boost = null;
	}
	
	
	
	@Override
	public String getName() {
		return "CHARTBOOST";
	}

	@Override
	public boolean isLoaded() {
		return isLoaded;
	}
	
	@Override
	public void load(Activity context, JSONObject props, IAdListener listener) {
		super.load(context, props, listener);
		boost = Chartboost.sharedChartboost();
		if(boost != null ){
			boost.onCreate(	context, 
					  		props.optString(KEY_CB_APPID), 
					  		props.optString(KEY_CB_APPSIGN), 
							chartBoostDelegate);
			boost.startSession();
		}
		// Set even when sharedChartboost returned null, so isLoaded does not prove the SDK
		// started.
		isLoaded = true;
	}

	@Override
	public void show(boolean isShow, IAdListener listener, Object... args) {
		// Replaces the stored listener, which the delegate reads when each event arrives.
		super.show(isShow, listener);
		if(isShow){
			boost.showInterstitial();
		}else{
			boost.onBackPressed();
		}
	}
	
	
	/**
	 * Created with the object, so it exists before load passes it to onCreate. Its callbacks read
	 * the listener and boost fields at call time, so they follow later show and destroy calls.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
			@Override
			public boolean shouldRequestInterstitial(String location) {
				Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
				return true;
			}
			
			@Override
			public boolean shouldRequestInterstitialsInFirstSession() {
				return true;
			}
			
			// Returning false lets clicks go through without a confirmation step.
			@Override
			public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback) {
				return false;
			}
			
			@Override
			public boolean shouldDisplayLoadingViewForMoreApps() {
				return true;
			}
			
			@Override
			public boolean shouldDisplayInterstitial(String location) {
				Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
				return true;
			}

			@Override
			public boolean shouldDisplayMoreApps() {
				Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
				return true;
			}
			
			@Override
			public boolean shouldRequestMoreApps() {
				return true;
			}

			@Override
			public void didCloseMoreApps() {
				Log.i(TAG, "MORE APPS CLOSED");
			}

			@Override
			public void didClickMoreApps() {
				Log.i(TAG, "MORE APPS CLICKED");
			}

			@Override
			public void didCacheMoreApps() {
				Log.i(TAG, "MORE APPS CACHED");
			}

			@Override
			public void didDismissMoreApps() {
				Log.i(TAG, "MORE APPS DISMISSED");
			}
			
			@Override
			public void didCloseInterstitial(String location) {
				Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
			}

			@Override
			public void didClickInterstitial(String location) {
				Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
				// The listener gets the location string for clicks, shows and dismissals; failures
				// also get the SDK error.
				if(listener != null ){
					listener.onAdClick(location);
				}
			}

			@Override
			public void didCacheInterstitial(String location) {
				Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
			}

			@Override
			public void didDismissInterstitial(String location) {
				// Caches a new interstitial for the same location, so the next show has one ready,
				// unless destroy has released the instance.
				if(boost != null) boost.cacheInterstitial(location);
				Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
				if(listener != null){
					listener.onAdHide(location);
				}
			}
			
			@Override
			public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
				Log.i(TAG, "MORE APPS REQUEST FAILED");
			}

			@Override
			public void didFailToLoadInterstitial(String location , CBError.CBImpressionError error) {
				Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED");
				if(listener != null ){
					listener.onAdFailed(location, error);
				}
			}

			// Click recording failures are ignored and not reported to the listener.
			@Override
			public void didFailToRecordClick(String location, CBError.CBClickError error) {}
			
			@Override
			public void didShowInterstitial(String location) {
				Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
				if(listener != null ){
					listener.onAdShow(location);
				}
			}
			@Override
			public void didShowMoreApps(){
				Log.i(TAG, "MORE APPS SHOWED");
			}

	};

}
