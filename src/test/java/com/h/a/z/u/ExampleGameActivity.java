package com.h.a.z.u;

import android.app.Activity;
import android.os.Bundle;

import com.h.a.z.u.free.IFreeResultListener;

/**
 * A game's activity as it joins the plug-in: onCreate starts it, the lifecycle is forwarded, and
 * the free coins that come back are added to the player's coins.
 */
public class ExampleGameActivity extends Activity implements IFreeResultListener {
	public int coins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Facade.Instance().onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Facade.Instance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Facade.Instance().onResume(this);
	}

	@Override
	protected void onPause() {
		Facade.Instance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		Facade.Instance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Facade.Instance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResult(int coins) {
		this.coins += coins;
	}
}
