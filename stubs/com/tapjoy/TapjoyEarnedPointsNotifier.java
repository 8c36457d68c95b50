// Stand-in for the Tapjoy SDK: a callback that the plug-in implements.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int earnedPoints);
}
