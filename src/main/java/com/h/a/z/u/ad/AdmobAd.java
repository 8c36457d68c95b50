/*
 * Interstitial adapter around the Google Mobile Ads InterstitialAd. load builds the ad with its
 * unit id from props, then calls show(false), which only stores a null listener. Each show(true)
 * attaches a fresh AdListener and starts a new request. When that request arrives, the listener
 * sets isLoaded, shows the ad at once and notifies the listener given to that show call.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

public class AdmobAd extends AbsAndroidAd
{
    InterstitialAd ad;
    private static final String KEY_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    
    public AdmobAd()
    {
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
        ad = null;
    }

    @Override
    public String getName()
    {
        return "ADMOB";
    }

    @Override
    public boolean isLoaded()
    {
        return isLoaded;
    }

    @Override
    public void load(Activity context, JSONObject props, IAdListener listener)
    {
        super.load(context, props, listener);
        ad = new InterstitialAd(context);
        // optString returns an empty string when the key is absent, so the unit id is then empty
        // rather than null.
        ad.setAdUnitId(props.optString(KEY_ADMOB_INTERSTITIAL_ID));
        // Goes through this class's show with a null listener, so the listener passed to load is
        // replaced by null; callers must pass one to show(true) to hear about the ad.
        show(false);
    }

    @Override
    public void show(boolean isShow, IAdListener listener, Object... args)
    {
        super.show(isShow, listener);
        if (!isShow)
        {
            return;
        }
        else
        {
            ad.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication()
                {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    isLoaded = true;
                    ad.show();
                    // This is the show parameter captured by the anonymous class, not the field.
                    if (listener != null)
                    {
                        listener.onAdShow(new Object());
                    }
                }

                @Override
                public void onAdOpened()
                {
                    super.onAdOpened();
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        }
    }
}
