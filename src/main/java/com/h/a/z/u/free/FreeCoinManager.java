/*
 * Fans each free-coin call out to two providers, Tapjoy at list position 0 and Sponsorpay at 1,
 * and shows one of them on request. load() must run first, since it creates the list the other
 * methods iterate. show(mode) picks a fixed or random provider, and show() reuses the last pick,
 * which is Tapjoy before any pick is made.
 */
package com.h.a.z.u.free;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

public final class FreeCoinManager implements IFreeCoin {
	public static enum FREECOIN_MODE{
		DISABLE(0),
		RANDOM(1),
		TAPJOY(2),
		SPONSORPAY(3)   
		;
		private int idx;
		private FREECOIN_MODE(int idx){
			this.idx = idx;
		}
		/**
		 * Unlisted numbers, including 1, map to RANDOM.
		 */
		public static FREECOIN_MODE valueOf(int idx){
			FREECOIN_MODE mode = RANDOM;
			switch (idx) {
			case 0:
				mode = DISABLE;
				break;
			case 2:
				mode = TAPJOY;
				break;
			case 3:
				mode = SPONSORPAY;
				break;
			default:
				break;
			}
			return mode;
		}
		/**
		 * Counting from TAPJOY gives TAPJOY 0 and SPONSORPAY 1, the positions load() adds them at.
		 * Reordering either one breaks show(mode). DISABLE and RANDOM give negative values and are
		 * never used as positions.
		 */
		public int getMode(){ return idx - TAPJOY.idx;}
	}
	ArrayList<IFreeCoin> ads;
	int current_ads = 0;

	public FreeCoinManager() {

	}

	@Override
	public void load(Activity activity, JSONObject properties) {
		// A second load() keeps the list and appends another pair, giving four entries; positions
		// 0 and 1 stay Tapjoy and Sponsorpay.
		if (ads == null) {
			ads = new ArrayList<IFreeCoin>();
		}
		IFreeCoin provider = new TapjoyAd();
		provider.load(activity, properties);
		ads.add(provider);
		
		provider = new SponsorpayAd();
		provider.load(activity, properties);
		ads.add(provider);
	}

	@Override
	public void onPause() {
		Iterator<IFreeCoin> it = ads.iterator();
		while (it.hasNext()) {
			IFreeCoin ad = it.next();
			ad.onPause();
		}
	}

	@Override
	public void onResume(IFreeResultListener listener) {
		Iterator<IFreeCoin> it = ads.iterator();
		while (it.hasNext()) {
			IFreeCoin ad = it.next();
			ad.onResume(listener);
		}
	}

	@Override
	public void sendEvent(String event) {
		Iterator<IFreeCoin> it = ads.iterator();
		while (it.hasNext()) {
			IFreeCoin ad = it.next();
			ad.sendEvent(event);
		}
	}
	@Override
	public void show() {
		ads.get(current_ads).show();
	}

	public void show(FREECOIN_MODE mode){
		switch (mode) {
		case DISABLE:
			return ;
		case TAPJOY:
		case SPONSORPAY:
			current_ads = mode.getMode();
			break;
		case RANDOM:
		default:
			// With two providers, a draw of 73457 gives 73457 % 2 = 1, which is Sponsorpay.
			Random r = new Random(System.currentTimeMillis());
			int t = r.nextInt(100000);
			current_ads = t % ads.size();
			break;
		}
		show();
	}
}
