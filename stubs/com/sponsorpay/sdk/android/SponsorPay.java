// Stand-in for the Sponsorpay SDK: start only records the credentials; nothing goes to a server.
package com.sponsorpay.sdk.android;

import android.content.Context;

public final class SponsorPay {
    private static String appId;

    public static void start(String appId, String userId, String securityToken, Context context) {
        if (appId == null || appId.length() == 0)
            throw new IllegalArgumentException("SponsorPay needs an app id");
        SponsorPay.appId = appId;
    }

    public static boolean isStarted() {
        return appId != null;
    }
}
