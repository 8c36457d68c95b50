// Stand-in for the Sponsorpay SDK: its log goes to the Android log.
package com.sponsorpay.sdk.android.utils;

import android.util.Log;

public final class SponsorPayLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
