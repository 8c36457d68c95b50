/*
 * Holds the plugin's process-wide configuration in static fields with built-in defaults, which
 * load() overrides once from a key-shifted asset parsed as JSON. The digit string CONF_SETTING
 * holds per-feature switches: getSetting reads them and setSetting rewrites them.
 * InitializeComplete runs once an activity exists. It waits one second on the UI thread, then asks
 * the Facade for the start interstitial and banner that those digits enable.
 */
package com.h.a.z.u.df;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.u.PluginUtils;

import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class PluginConfig {

	
	
	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
	public static final String AMAZON_PACKAGE_NAME = "com.amazon.venezia";

	/**
	 * These prefixes end in a query parameter, so an app package id is appended after them to form
	 * a store link.
	 */
	public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
	public static final String GOOGLE_SCHEME = "market://details?id=";



	public static final String AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?s=";
	public static final String AMAZON_SCHEME = "amzn://aps/android?p=";
	

	public  static int CONF_APPID = 0;
	public static String CONF_PLATFORM = "android";
	public static String CONF_PUSH_URL = "http://games.example/mobile/push.php";
	/**
	 * Holds one digit character per SETTING_IDX position, and getSetting subtracts 48 ('0'). This
	 * default gives PUSH 2, BANNER 0, START_AD 1 and BANNER_TYPE 1. load() never reads it; only
	 * setSetting changes it.
	 */
	public static String CONF_SETTING = "20111111110";
	public static String FETCH_GAME_ERROR_URL = "http://games.example/mobile/more";
	public static String GOOGLE_MARKET = "market://";
	public static String GOOGLE_MARKET_HTTPS = "https://play.google.com/store/apps/";
	public static String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";
	/**
	 * Milliseconds, 30 000 here, but load() replaces it with 60 000 when the config has no timeout
	 * key.
	 */
	public static int LOAD_TIME_OUT = 30 * 1000;
	public static String INACTIVE = "http://games.example/mobile/inactive.php";
	/**
	 * Empty until load(); HAS_RANK becomes true only when this begins with http.
	 */
	public static String RANK_API_URL = "";
	public static String RANK_URL = "http://games.example/mobile/rank.php";
	public static String CONF_MORE_URL = "http://games.example/mobile/more";
	public static String HLAD_URL = "http://games.example/mobile/hlad.php";

	public static boolean SHOW_MORE_IN_VEBVIEW = true;
	public static boolean HAS_RANK = false;
	public static boolean HAS_GOOGLE_SERVICE = false;
	public static boolean HAS_PAYMENT = false;
	public static int PUSH_SLEEP_TIME = 24 * 60 * 60;
	/**
	 * Ten times the default PUSH_SLEEP_TIME, in the same unit.
	 */
	public static int REASK_PUSH_TIME = 24 * 60 * 60 * 10;
	/**
	 * Both are set by load(). confObj stays null after a failed load, which lets a later load()
	 * try again.
	 */
	private static JSONObject confObj = null;
	private static String confData = null;
	/**
	 * Each idx is the character position in CONF_SETTING that getSetting and setSetting use.
	 */
	public static enum SETTING_IDX{
		PUSH(0),
		BANNER(1),
		START_AD(2),
		PAUSE_AD(3),
		PASSLEVEL_AD(4),
		CUSTOM_AD(5),
		FREECOIN(6),
		AD_CLICK_EVENT(7),
		PUSH_CLICK_EVENT(8),
		BANNER_TYPE(9);
		private int idx;
		private SETTING_IDX(int idx){
			this.idx = idx;
		}
		public int getIdx(){ return idx;}
	}
	/**
	 * Interstitial choices whose numbers setSetting writes into CONF_SETTING as single digits.
	 */
	public static enum INTERSTITIAL_MODE{
		DISABLE(0),
		RANDOM(1),
		MY(2),
		ADMOB(3) ,
		CHARTBOOST(4),
		WEBVIEW(5),
		MYAD_FULL(6)   
		;
		private int type;
		
		private INTERSTITIAL_MODE(int idx){
			type = idx;
		}
		/**
		 * Maps by the stored number rather than by ordinal. 1 and any unlisted number, such as 7
		 * or -1, give RANDOM.
		 */
		public static INTERSTITIAL_MODE valueOf(int idx){
			INTERSTITIAL_MODE mode = RANDOM;
			switch (idx) {
			case 0:
				mode = DISABLE;
				break;
			case 2:
				mode = MY;
				break;
			case 3:
				mode = ADMOB;
				break;
			case 4:
				mode = CHARTBOOST;
				break;
			case 5:
				mode = WEBVIEW;
				break;
			case 6:
				mode = MYAD_FULL;
				break;
			default:
				mode = RANDOM;
				break;
			}
			return mode;
		}
		public int getMode(){ return type;}
		@Override
		public String toString(){
			String name = "RANDOM";
			switch (type) {
			case 0:
				name = "DISABLE";
				break;
			case 2:
				name = "MY";
				break;
			case 3:
				name ="ADMOB";
				break;
			case 4:
				name ="CHARTBOOST";
				break;
			case 5:
				name ="WEBVIEW";
				break;
			case 6:
				name ="MYAD_FULL";
				break;
			default:
				break;
			}
			return name;
		}
	}
	
	
	/**
	 * Set only when an activity is present, so a call made before the Facade has one does nothing
	 * and a later call can still run.
	 */
	private static boolean hasInit = false;
	public static void InitializeComplete(){
		PluginUtils.println("call method InitializeComplete()");
		Activity act = Facade.Instance().context();
		if(act != null && !hasInit){
			hasInit = true;
			Facade.Instance().onInitializeComplete();
			// CountDownTimer delivers its callbacks on the thread that creates it, so it is built
			// on the UI thread, where the ads are then requested.
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new CountDownTimer(1 * 1000, 1 * 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							// A START_AD digit above 0 asks for the game-start interstitial once
							// the one-second delay ends.
							if (getSetting(PluginConfig.SETTING_IDX.START_AD) > 0) {
								Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, IAd.AD_POS.GAME_START);
							} 
							// The BANNER digit also serves as the banner position given to
							// AD_POS.valueOf. The default digit 0 shows no banner.
							final int idx = getSetting(PluginConfig.SETTING_IDX.BANNER);
							if (idx > 0) {
								PluginUtils.println("On show banner ad by background admin.");
								Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.valueOf(idx));
							}
						}
					}.start();
				}
			});
		}
	}
	
	/**
	 * The stream holds one key byte, a four-byte big-endian length, then that many bytes. Each
	 * byte has the key subtracted and is truncated back to a byte, e.g. key 3 turns 68 into 65. A
	 * short stream or a negative length prints the trace and returns null. The text is built with
	 * the platform default charset.
	 */
	public static String decrypt(InputStream in) {

		try {
			DataInputStream dis = new DataInputStream(in);
			int key = dis.read();
			int len = dis.readInt();
			byte[] data = new byte[len];
			dis.readFully(data);
			for (int c = 0, size = data.length; c < size; c++) {
				// signed byte value, shifted back by the key read from the stream
				int value = data[c];
				if (value + key <= 255 || value < 128) {
					value -= key;
				}
				data[c] = (byte) value;
			}
			dis.close();
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public static String getConfData() {
		return confData;
	}

	public static JSONObject getConfObject(){ return confObj;}
	
	/**
	 * Returns the character at idx's position minus 48, so '2' gives 2. A position past the end of
	 * CONF_SETTING reads position 0 instead, and a non-digit character gives a value outside 0-9.
	 */
	public static int getSetting(SETTING_IDX idx){
		final byte[] array = CONF_SETTING.getBytes();
		return array[idx.getIdx()  >=  array.length?0:idx.getIdx() ] - 48;
	}
	public static void load(Context ctx) {
		// Runs only while confObj is null, so a successful load happens once. Fields assigned
		// before a later step throws keep their new values.
		if (confObj == null) {
			try {
				// Reads raw/cf from the application assets. A parse failure lands in the catch
				// below and leaves confObj null.
				confData = decrypt(ctx.getApplicationContext().getAssets()
						.open("raw/cf"));
				confObj = new JSONObject(confData);


				FETCH_GAME_ERROR_URL = confObj.optString("error_url",
						FETCH_GAME_ERROR_URL);
				GOOGLE_MARKET = confObj.optString("market", GOOGLE_MARKET);
				GOOGLE_MARKET_HTTPS = confObj.optString("mk_http",
						GOOGLE_MARKET_HTTPS);
				GOOGLE_PLAY_STORE_PACKAGE = confObj.optString("ps_pkg_name",
						GOOGLE_PLAY_STORE_PACKAGE);
				// A missing timeout sets 60 000 ms rather than keeping the 30 000 ms default.
				LOAD_TIME_OUT = confObj.optInt("timeout", 60 * 1000);

				HAS_GOOGLE_SERVICE = confObj.optInt("has_gs", 0) == 1;
				CONF_PUSH_URL = confObj.optString("hp_url", CONF_PUSH_URL);
				CONF_PLATFORM = confObj.optString("platform", CONF_PLATFORM);
				CONF_APPID = confObj.optInt("appid", CONF_APPID);

				INACTIVE = confObj.optString("inactive", INACTIVE);
				RANK_URL = confObj.optString("rank_url", RANK_URL);
				HLAD_URL = confObj.optString("hlad_url", HLAD_URL);
				
				RANK_API_URL = confObj.optString("rank_api_url", RANK_API_URL);

				HAS_RANK = RANK_API_URL.toLowerCase().startsWith("http");

				CONF_MORE_URL = confObj.optString("moreurl", CONF_MORE_URL);

				// An absent more_in counts as 1; any other value turns this off.
				SHOW_MORE_IN_VEBVIEW = confObj.optInt("more_in", 1) == 1;

				if(confObj.has("payment")){
					// A "payment" that is not numeric counts as 0, so the later fields still apply.
					HAS_PAYMENT = confObj.optInt("payment") != 0;	
				}

				PUSH_SLEEP_TIME =  confObj.optInt("sleep", PUSH_SLEEP_TIME);
				REASK_PUSH_TIME = confObj.optInt("reask", REASK_PUSH_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the mode number as a digit character, e.g. CHARTBOOST (4) becomes '4'. It follows the
	 * same out-of-range rule as getSetting, so an index past the end overwrites position 0.
	 */
	public static void setSetting(SETTING_IDX idx, INTERSTITIAL_MODE mode){
		final byte[] array = CONF_SETTING.getBytes();
		array[idx.getIdx()  >=  array.length?0:idx.getIdx() ] =  (byte) (mode.getMode() + 48);
		CONF_SETTING = new String(array);
	}
}
