/*
 * Static helpers: info-level logging under one tag, a check for a connected network, and opening
 * the game's store page.
 */
package com.h.a.z.u.u;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.h.a.z.u.df.PluginConfig;

public final class PluginUtils
{
    /**
     * Host reads the logs for this tag to count trackEvent lines, so those lines must be written
     * through println.
     */
    public static final String TAG = "Plugin";

    public static void println(String msg)
    {
        Log.i(TAG, msg);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return info != null && info.isConnected();
    }

    /**
     * Opens the game's page in the market app, or in the browser when no app takes the market
     * link.
     */
    public static void rate(Activity activity)
    {
        String details = "details?id=" + activity.getPackageName();
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PluginConfig.GOOGLE_MARKET + details)));
        }
        catch (ActivityNotFoundException e)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PluginConfig.GOOGLE_MARKET_HTTPS + details)));
        }
    }
}
