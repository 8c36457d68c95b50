package com.h.a.z.u.ad;

/**
 * Callbacks of an ad. The arguments are whatever the ad network hands over.
 */
public interface IAdListener
{
    void onAdClick(Object... args);

    void onAdFailed(Object... args);

    void onAdHide(Object... args);

    void onAdShow(Object... args);
}
