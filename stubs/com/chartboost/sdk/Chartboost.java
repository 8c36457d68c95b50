// Stand-in for the Chartboost SDK: one shared instance that shows and dismisses a pretend
// interstitial and reports to its delegate on the main thread. Nothing is fetched from a network.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    public static final String DEFAULT_LOCATION = "Default";
    public static final String TAG = "ChartboostSDK";

    public interface CBAgeGateConfirmation {
    }

    private static Chartboost shared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private ChartboostDelegate delegate;
    private String shownLocation;

    public static Chartboost sharedChartboost() {
        if (shared == null)
            shared = new Chartboost();
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.appId = appId;
        this.delegate = delegate;
    }

    public void startSession() {
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public void cacheInterstitial(final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldRequestInterstitial(location))
                    delegate.didCacheInterstitial(location);
            }
        });
    }

    /**
     * Nothing is cached here; a shown interstitial stays until it is dismissed.
     */
    public void clearCache() {
    }

    /**
     * Fails without an app id; otherwise shows when the delegate allows it.
     */
    public void showInterstitial() {
        final String location = DEFAULT_LOCATION;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.length() == 0) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_APP_ID);
                } else if (delegate.shouldDisplayInterstitial(location)) {
                    shownLocation = location;
                    delegate.didShowInterstitial(location);
                }
            }
        });
    }

    /**
     * Dismisses a shown interstitial; false when none is shown.
     */
    public boolean onBackPressed() {
        if (shownLocation == null)
            return false;
        String location = shownLocation;
        shownLocation = null;
        delegate.didDismissInterstitial(location);
        return true;
    }
}
