// Stand-in for the Sponsorpay SDK: what a currency request answers.
package com.sponsorpay.sdk.android.publisher.currency;

public interface SPCurrencyServerListener {
    void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response);

    void onSPCurrencyServerError(CurrencyServerAbstractResponse response);
}
