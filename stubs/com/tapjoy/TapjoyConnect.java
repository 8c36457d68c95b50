// Stand-in for the Tapjoy SDK: connects without a network and keeps the points balance here.
// Offers cannot be completed, so points are only what the balance is set to. Answers come on the
// main thread.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class TapjoyConnect {
    public static final String CURRENCY = "points";
    public static final int OFFERWALL_VIEW = 0;

    private static TapjoyConnect instance;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The user's points balance. */
    public int points;
    private TapjoyViewNotifier viewNotifier;

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    /**
     * Connects for any non-empty app id, and fails for an empty one.
     */
    public static void requestTapjoyConnect(Context context, final String appId, String secretKey,
            Hashtable<String, String> flags, final TapjoyConnectNotifier notifier) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.length() == 0) {
                    notifier.connectFail();
                    return;
                }
                if (instance == null)
                    instance = new TapjoyConnect();
                notifier.connectSuccess();
            }
        });
    }

    public void getTapPoints(final TapjoyNotifier notifier) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifier.getUpdatePoints(CURRENCY, points);
            }
        });
    }

    public void spendTapPoints(final int amount, final TapjoySpendPointsNotifier notifier) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (amount > points) {
                    notifier.getSpendPointsResponseFailed("Balance too low");
                    return;
                }
                points -= amount;
                notifier.getSpendPointsResponse(CURRENCY, points);
            }
        });
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
    }

    public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
        viewNotifier = notifier;
    }

    public void enableDisplayAdAutoRefresh(boolean enable) {
    }

    public void appPause() {
    }

    public void appResume() {
    }

    /**
     * Opens the pretend offer wall: the view notifier hears it open.
     */
    public void showOffers() {
        if (viewNotifier != null) {
            viewNotifier.viewWillOpen(OFFERWALL_VIEW);
            viewNotifier.viewDidOpen(OFFERWALL_VIEW);
        }
    }
}
