// Stand-in for the Chartboost SDK: the callbacks that the plug-in's delegate overrides.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public interface ChartboostDelegate {
    boolean shouldRequestInterstitial(String location);

    boolean shouldRequestInterstitialsInFirstSession();

    boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback);

    boolean shouldDisplayLoadingViewForMoreApps();

    boolean shouldDisplayInterstitial(String location);

    boolean shouldDisplayMoreApps();

    boolean shouldRequestMoreApps();

    void didCloseMoreApps();

    void didClickMoreApps();

    void didCacheMoreApps();

    void didDismissMoreApps();

    void didCloseInterstitial(String location);

    void didClickInterstitial(String location);

    void didCacheInterstitial(String location);

    void didDismissInterstitial(String location);

    void didFailToLoadMoreApps(CBError.CBImpressionError error);

    void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);

    void didFailToRecordClick(String location, CBError.CBClickError error);

    void didShowInterstitial(String location);

    void didShowMoreApps();
}
