/*
 * Contract for a billing adaptor: bill by item id, optionally with a quantity and text or an
 * activity, and take activity results and lifecycle calls.
 */
package com.h.a.z.u.f;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface IPaymentAdaptor {

	void doBilling(int id);

	void doBilling(int id, int quantity, String paramString);

	void doBilling(int id, Activity ctx);

	JSONObject getPaymentInfo();

	int getType();

	boolean isMusicOn();

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void onPause();

	void onResume();

	void onStart();

	void onStop();
}
