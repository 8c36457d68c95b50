// Stand-in for the Sponsorpay SDK: an answer of the currency server.
package com.sponsorpay.sdk.android.publisher.currency;

public abstract class CurrencyServerAbstractResponse {
    private final String errorMessage;

    protected CurrencyServerAbstractResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
