// Stand-in for the Tapjoy SDK: its log goes to the Android log.
package com.tapjoy;

import android.util.Log;

public final class TapjoyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
