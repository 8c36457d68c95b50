// Stand-in for the AdMob SDK: only what the plug-in calls; nothing is fetched from a network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** Error code handed to onAdFailedToLoad when the ad unit id is empty. */
    static final int ERROR_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Answers later on the main thread, like a network would: loaded, or failed for an empty unit
     * id. The listener is read when the answer comes.
     */
    void answer(final String adUnitId, final Loadable ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad.listener();
                if (adUnitId == null || adUnitId.length() == 0) {
                    if (listener != null)
                        listener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
                    return;
                }
                ad.loaded();
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    interface Loadable {
        AdListener listener();

        void loaded();
    }
}
