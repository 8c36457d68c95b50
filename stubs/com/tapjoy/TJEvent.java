// Stand-in for the Tapjoy SDK: an event that reports to its callback on the main thread. It
// completes, with no content, once Tapjoy is connected, and fails before that.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJEvent {
    public static final int ERROR_NOT_CONNECTED = 1;

    private final String name;
    private final TJEventCallback callback;

    public TJEvent(Context context, String name, TJEventCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    public void send() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TapjoyConnect.getTapjoyConnectInstance() != null)
                    callback.sendEventCompleted(TJEvent.this, false);
                else
                    callback.sendEventFail(TJEvent.this, new TJError(ERROR_NOT_CONNECTED, "Tapjoy is not connected"));
            }
        });
    }
}
