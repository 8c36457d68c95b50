// Stand-in for the Sponsorpay SDK: keeps the coins earned here, since offers cannot be completed
// without its server, and hands out what was earned since the last request on the main thread.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

import java.util.HashMap;

public final class SponsorPayPublisher {
    public static final String ACTION_OFFER_WALL = "com.sponsorpay.sdk.android.OFFER_WALL";
    public static final String EXTRA_CURRENCY_NAME = "currency_name";
    public static final String EXTRA_SHOULD_STAY_OPEN = "should_stay_open";

    /** All coins the user has earned. */
    public static double earnedCoins;
    private static double requestedCoins;

    public static void requestNewCoins(Context context, final SPCurrencyServerListener listener, String currencyName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!SponsorPay.isStarted()) {
                    listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse("SponsorPay is not started") {
                    });
                    return;
                }
                // Computes the delta locally rather than asking a currency server: with
                // earnedCoins at 12 and requestedCoins at 0 the delta is 12, and the next request
                // gives 0.
                double delta = earnedCoins - requestedCoins;
                requestedCoins = earnedCoins;
                listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(delta));
            }
        });
    }

    /**
     * The context and customParams are ignored here.
     */
    public static Intent getIntentForOfferWallActivity(Context context, boolean shouldStayOpen, String currencyName,
            HashMap<String, String> customParams) {
        return new Intent(ACTION_OFFER_WALL).putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen)
                .putExtra(EXTRA_CURRENCY_NAME, currencyName);
    }
}
