// Stand-in for the Chartboost SDK: only the error kinds the plug-in's delegate receives.
package com.chartboost.sdk.Model;

public final class CBError {
    public static enum CBImpressionError {
        NO_APP_ID
    }

    public static enum CBClickError {
    }
}
