/*
 * Contract for one ad slot: load it with the activity and JSON settings, show or hide it with an
 * optional IAdListener and arguments, and destroy it.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import org.json.JSONObject;

public interface IAndroidAD
{
    void destroy();

    String getName();

    boolean isLoaded();

    void load(Activity context, JSONObject props, IAdListener listener);

    void setListener(IAdListener listener);

    void show(boolean isShow);

    void show(boolean isShow, IAdListener listener, Object... args);
}
