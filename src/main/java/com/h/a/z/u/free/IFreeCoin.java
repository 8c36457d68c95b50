/*
 * Contract for a free-coin provider: load settings, show, send events, report coins on resume.
 */
package com.h.a.z.u.free;

import android.app.Activity;

import org.json.JSONObject;

public interface IFreeCoin {

	void load(Activity activity, JSONObject properties);

	void onPause();

	void onResume(IFreeResultListener listener);

	void sendEvent(String event);

	void show();
}
