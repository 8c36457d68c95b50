/*
 * No-op base for free-coin providers. load stores the activity and properties that subclasses read
 * later, and the other callbacks do nothing unless overridden.
 */
package com.h.a.z.u.free;

import android.app.Activity;

import org.json.JSONObject;

public class AbsFreeCoin implements IFreeCoin {

	protected Activity context;
	protected JSONObject props;

	@Override
	public void load(Activity activity, JSONObject properties) {
		context = activity;
		props = properties;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume(IFreeResultListener listener) {

	}

	@Override
	public void sendEvent(String event) {

	}

	@Override
	public void show() {

	}

}
