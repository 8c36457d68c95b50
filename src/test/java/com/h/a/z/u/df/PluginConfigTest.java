/*
 * Tests PluginConfig: loading the shipped settings only once, keeping defaults when the asset is
 * missing, the byte shift used on the settings stream, reading and writing one digit per setting,
 * and InitializeComplete acting only once and only with an activity.
 */
package com.h.a.z.u.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.h.a.z.u.ExampleGameActivity;
import com.h.a.z.u.Host;
import com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginConfigTest {

	@Test
	public void loadReadsTheShippedSettingsOnce() {
		Host.start();
		assertEquals("ca-app-pub-0000000000000000/1111111111",
				PluginConfig.getConfObject().optString("admob_id"));
		// The 60-second value comes from the shipped settings. It stays at 5 after a second load,
		// so that load does not read the settings again.
		assertEquals(60 * 1000, PluginConfig.LOAD_TIME_OUT);
		PluginConfig.LOAD_TIME_OUT = 5;
		PluginConfig.load(RuntimeEnvironment.getApplication());
		assertEquals(5, PluginConfig.LOAD_TIME_OUT);
	}

	@Test
	public void missingAssetLeavesTheDefaults() {
		Host.reset();
		PluginConfig.LOAD_TIME_OUT = 30 * 1000;
		final AssetManager empty = ReflectionHelpers.callConstructor(AssetManager.class);
		// Both the context and its application context return an AssetManager with no assets, so
		// load finds nothing whichever one it uses.
		final ContextWrapper app = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return empty;
			}
		};
		PluginConfig.load(new ContextWrapper(app) {
			@Override
			public android.content.Context getApplicationContext() {
				return app;
			}
		});
		assertNull(PluginConfig.getConfObject());
		assertEquals(30 * 1000, PluginConfig.LOAD_TIME_OUT);
	}

	@Test
	public void decryptShiftsEachByteBackByTheKeyAndGivesNullForAShortStream() throws IOException {
		byte[] plain = "{\"k\":\"v\u00e9\"}".getBytes();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Stream layout: a key byte, a four-byte length, then each byte plus the key, keeping the
		// low 8 bits. For example, '{' is 123, and 123 + 200 = 323 is written as 67; 67 − 200 =
		// −133, which as a byte is 123 again.
		out.write(200);
		out.writeInt(plain.length);
		for (byte b : plain)
			out.write(b + 200);
		assertEquals(new String(plain), PluginConfig.decrypt(new ByteArrayInputStream(bytes.toByteArray())));
		// Three bytes cannot hold the key and a four-byte length, so decrypt gives null.
		assertNull(PluginConfig.decrypt(new ByteArrayInputStream(new byte[] { 7, 0, 0 })));
	}

	@Test
	public void settingsAreOneDigitEachAndAnIndexPastTheEndUsesTheFirst() {
		PluginConfig.CONF_SETTING = "20111111110";
		// The mode digit replaces only the character at PAUSE_AD's index.
		PluginConfig.setSetting(SETTING_IDX.PAUSE_AD, INTERSTITIAL_MODE.MYAD_FULL);
		assertEquals("20161111110", PluginConfig.CONF_SETTING);
		assertEquals(6, PluginConfig.getSetting(SETTING_IDX.PAUSE_AD));
		assertEquals(0, PluginConfig.getSetting(SETTING_IDX.BANNER));

		// PASS_LEVEL's index is past the end of "305", so both the read and the write use the
		// first digit.
		PluginConfig.CONF_SETTING = "305";
		assertEquals(3, PluginConfig.getSetting(SETTING_IDX.PASSLEVEL_AD));
		PluginConfig.setSetting(SETTING_IDX.PASSLEVEL_AD, INTERSTITIAL_MODE.CHARTBOOST);
		assertEquals("405", PluginConfig.CONF_SETTING);
	}

	@Test
	public void initializeCompleteRunsOnceAndOnlyWithAnActivity() {
		Host.reset();
		PluginConfig.CONF_SETTING = "20311111110";
		// Called before any activity, this is expected to have no effect. Creating the activity
		// then starts exactly one AdMob GAME_START show, and the second call adds none.
		PluginConfig.InitializeComplete();
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		Host.idle(1000);
		PluginConfig.InitializeComplete();
		Host.idle(1000);
		assertEquals(1, Host.count("GAME_START", "ADMOB_SHOW"));
		assertEquals(game, com.h.a.z.u.Facade.Instance().context());
	}
}
