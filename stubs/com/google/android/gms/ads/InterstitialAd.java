// Stand-in for the AdMob SDK: an interstitial that reports opening when shown after loading.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.Loadable {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, this);
    }

    /**
     * Nothing is drawn here: after a load only onAdOpened fires, where AdMob shows a full-screen
     * ad.
     */
    public void show() {
        if (loaded && listener != null)
            listener.onAdOpened();
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public void loaded() {
        loaded = true;
    }
}
