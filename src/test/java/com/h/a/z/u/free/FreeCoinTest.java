/*
 * Robolectric tests of the free-coin path through Facade. They cover the offer wall that
 * showFreeCoin opens, the coins collected on resume from Tapjoy points and SponsorPay earnings,
 * and Tapjoy events. They set the stub SDKs' public fields and PluginConfig.CONF_SETTING, then run
 * the main looper with Host.idle so that the stubs' posted answers arrive before the asserts.
 */
package com.h.a.z.u.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.h.a.z.u.ExampleGameActivity;
import com.h.a.z.u.Facade;
import com.h.a.z.u.Host;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinTest {

	/**
	 * Copies a fixed settings string, puts the given digit at position 6 and installs the result
	 * as CONF_SETTING, so that character alone picks the wall: '2' leads to a Tapjoy show and '3'
	 * to a SponsorPay show.
	 */
	private static void freeCoinSetting(char digit) {
		char[] settings = "20111111110".toCharArray();
		settings[6] = digit;
		com.h.a.z.u.df.PluginConfig.CONF_SETTING = new String(settings);
	}

	@Test
	public void showFreeCoinOpensTheOfferWallThatTheSettingPicks() {
		ExampleGameActivity game = Host.start();
		freeCoinSetting('2');
		Facade.Instance().showFreeCoin();
		assertTrue(Host.tracked("FREE_COIN", "TAPJOY_SHOW"));
		assertEquals(1, ShadowLog.getLogsForTag("TapjoyAd").stream().filter(l -> l.msg.equals("viewDidOpen")).count());

		freeCoinSetting('3');
		Facade.Instance().showFreeCoin();
		ShadowActivity.IntentForResult wall = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(255, wall.requestCode);
		assertEquals(SponsorPayPublisher.ACTION_OFFER_WALL, wall.intent.getAction());
		assertTrue(Host.tracked("FREE_COIN", "SPONSORPAY_SHOW"));

		freeCoinSetting('0');
		Facade.Instance().showFreeCoin();
		freeCoinSetting('1');
		Facade.Instance().showFreeCoin();
		assertEquals(3, Host.count("FREE_COIN", "_SHOW"));
	}

	@Test
	public void resumeHandsOnTheCoinsEarnedAndSpendsThemAtTapjoy() {
		ExampleGameActivity game = Host.start();
		// 30 Tapjoy points plus 12 SponsorPay coins give 42 coins, and the Tapjoy balance is spent
		// down to 0.
		TapjoyConnect.getTapjoyConnectInstance().points = 30;
		SponsorPayPublisher.earnedCoins = 12;
		Host.controller.pause().resume();
		Host.idle(10);
		assertEquals(42, game.coins);
		assertEquals(0, TapjoyConnect.getTapjoyConnectInstance().points);
		assertTrue(Host.tracked("FREE_COIN", "TAPJOY_GETCOIN_SUCCESS"));

		// A second resume finds 0 points and a SponsorPay delta of 12 - 12 = 0, so coins stay at
		// 42 and no second Tapjoy success is tracked.
		Host.controller.pause().resume();
		Host.idle(10);
		assertEquals(42, game.coins);
		assertEquals(1, Host.count("FREE_COIN", "TAPJOY_GETCOIN_SUCCESS"));

		// Two resumes in a row with 30 new points add them only once: 42 + 30 = 72.
		TapjoyConnect.getTapjoyConnectInstance().points = 30;
		Host.controller.pause().resume().pause().resume();
		Host.idle(10);
		assertEquals(72, game.coins);
	}

	@Test
	public void beforeTapjoyConnectsNothingIsHandedOnAndEventsFail() {
		ExampleGameActivity game = Host.start();
		// Clearing the stub's static instance makes Tapjoy look unconnected, so TJEvent.send
		// reports a failure and no points are handed on.
		Host.set(TapjoyConnect.class, "instance", null);
		Facade.Instance().sendEvent("level_up");
		Host.controller.pause().resume();
		Host.idle(10);
		assertFalse(Host.tracked("FREE_COIN", "TAPJOY_GETCOIN_SUCCESS"));
		assertEquals(0, game.coins);
		assertTrue(ShadowLog.getLogsForTag("TapjoyAd").stream()
				.anyMatch(l -> l.msg.startsWith("Send event failed [eventId: level_up]")));
	}

	@Test
	public void sendEventSendsATapjoyEventThatCompletes() {
		Host.start();
		Facade.Instance().sendEvent("level_up");
		Host.idle(10);
		assertTrue(ShadowLog.getLogsForTag("TapjoyAd").stream()
				.anyMatch(l -> l.msg.startsWith("Send event completed \neventName: level_up")));
	}
}
