/*
 * Robolectric tests of the ad paths. Each test starts a fresh process with Host.start and a
 * settings string of one digit per SETTING_IDX, moves the main looper's clock with Host.idle, and
 * checks views, Host.Events callbacks and trackEvent log lines. The digits these tests rely on
 * are: 0 disabled, 2 own ad, 3 AdMob, 4 Chartboost, 5 web view and 6 full own ad. Index 1 is the
 * banner, and indexes 2 to 5 are the start, pause, pass-level and custom positions.
 */
package com.h.a.z.u.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.h.a.z.u.ExampleGameActivity;
import com.h.a.z.u.Facade;
import com.h.a.z.u.Host;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

	/**
	 * Searches the whole window, so this is null until a banner view has been added.
	 */
	private static AdView banner(ExampleGameActivity game) {
		return Host.find(game.getWindow().getDecorView(), AdView.class);
	}

	/**
	 * Only the given verbs must be TRUE. Rules left over from an earlier position would not fail
	 * this check.
	 */
	private static void assertRules(View frame, int... verbs) {
		int[] rules = ((RelativeLayout.LayoutParams) frame.getLayoutParams()).getRules();
		for (int verb : verbs)
			assertEquals(RelativeLayout.TRUE, rules[verb]);
	}

	@Test
	public void bannerShowsOverTheGameAtItsPositionItsCloseButtonHidesItAndResumeShowsItAgain() {
		ExampleGameActivity game = Host.start();
		Host.idle(1000);
		Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.MIDDLE_BOTTOM);

		// The AdView sits in a frame positioned by rules, and the frame's parent is the layer
		// whose visibility shows or hides the banner.
		View frame = (View) banner(game).getParent();
		View layer = (View) frame.getParent();
		assertEquals(View.VISIBLE, layer.getVisibility());
		// MIDDLE_BOTTOM is position 8: centre horizontally and align to the bottom.
		assertRules(frame, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
		Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.RIGHT_TOP);
		assertRules(frame, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
		Facade.Instance().showAd(IAd.AD_MODE.BANNER, null);
		assertRules(frame, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
		ImageButton close = Host.find(frame, ImageButton.class);
		assertEquals(View.VISIBLE, close.getVisibility());
		// The close button makes the layer INVISIBLE rather than GONE. Pausing and resuming then
		// shows it again through Facade.onResume.
		close.performClick();
		assertEquals(View.INVISIBLE, layer.getVisibility());
		Host.controller.pause().resume();
		assertEquals(View.VISIBLE, layer.getVisibility());
	}

	@Test
	public void bannerAskedBeforeItArrivesStaysHiddenAndWithoutNetworkNothingIsBuilt() {
		ExampleGameActivity game = Host.start();
		Host.Events events = new Host.Events();
		BannerAd early = new BannerAd();
		early.load(game, PluginConfig.getConfObject(), null);
		// Shown before it has arrived: the banner stays invisible and unattached, and the listener
		// hears only "hide".
		early.show(true, events, IAd.AD_POS.MIDDLE_BOTTOM);
		assertEquals(View.INVISIBLE, early.rl.getVisibility());
		assertNull(early.rl.getParent());
		assertEquals(Arrays.asList("hide"), events.heard);

		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, no layout is built and no callback comes. The one entry in heard
		// is the earlier "hide".
		shadowOf(cm).setActiveNetworkInfo(null);
		BannerAd offline = new BannerAd();
		offline.load(game, PluginConfig.getConfObject(), events);
		offline.show(true, events, IAd.AD_POS.MIDDLE_BOTTOM);
		Host.idle(1000);
		assertNull(offline.rl);
		assertEquals(1, events.heard.size());
	}

	@Test
	public void bannerWithoutCloseSettingHasNoCloseButtonAndDestroyTakesItAway() throws Exception {
		ExampleGameActivity game = Host.start();
		BannerAd banner = new BannerAd();
		// Minimal settings. An admob_close of 0 leaves the close button GONE.
		banner.load(game, new JSONObject().put("admob_id", "unit").put("admob_close", 0), null);
		Host.idle(600);
		banner.show(true, null, IAd.AD_POS.LEFT_TOP);
		assertEquals(View.GONE, banner.close.getVisibility());
		banner.destroy();
		assertNull(banner.rl.getParent());
		// Lets the 60-second banner period pass after destroy. The test fails only if something
		// throws.
		Host.idle(60000);
	}

	@Test
	public void positiveBannerSettingShowsTheBannerHalfASecondAfterItArrives() {
		// Banner digit 5 is MIDDLE_MIDDLE, and a positive digit shows the banner by itself. It is
		// absent at 400 ms and visible by 600 ms.
		ExampleGameActivity game = Host.start("25111111110");
		Host.idle(400);
		assertNull(banner(game));
		Host.idle(200);
		assertEquals(View.VISIBLE, ((View) banner(game).getParent().getParent()).getVisibility());
	}

	@Test
	public void bannerTimerShowsItAgainUntilClosed() {
		ExampleGameActivity game = Host.start();
		BannerAd banner = new BannerAd();
		banner.load(game, PluginConfig.getConfObject(), null);
		Host.idle(600);
		Host.Events events = new Host.Events();
		banner.show(true, events, IAd.AD_POS.LEFT_TOP);
		// Each pass: close hides the banner, and 60 s later the timer shows it again. This gives
		// the first show plus two hide/show pairs, five events in all.
		for (int i = 0; i < 2; i++) {
			banner.close.performClick();
			assertEquals(View.INVISIBLE, banner.rl.getVisibility());
			Host.idle(60000);
			assertEquals(View.VISIBLE, banner.rl.getVisibility());
		}
		assertEquals(Arrays.asList("show", "hide", "show", "hide", "show"), events.heard);
		// close() ends the repeats, so the banner stays hidden through two more periods.
		banner.close();
		Host.idle(120000);
		assertEquals(View.INVISIBLE, banner.rl.getVisibility());
	}

	@Test
	public void interstitialFollowsTheModeDigitOfItsPosition() {
		// START_AD disabled, PAUSE_AD AdMob, PASSLEVEL_AD Chartboost, CUSTOM_AD web view
		Host.start("20034511110");
		// GAME_EXIT is also asked for, and the test expects it to log nothing here.
		for (IAd.AD_POS pos : new IAd.AD_POS[] { IAd.AD_POS.GAME_START, IAd.AD_POS.GAME_EXIT,
				IAd.AD_POS.GAME_PAUSE, IAd.AD_POS.GAME_PASSLEVEL, IAd.AD_POS.GAME_CUSTOM }) {
			Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, pos);
			Host.idle(100);
		}
		assertEquals(0, Host.count("GAME_START", ""));
		assertEquals(0, Host.count("GAME_EXIT", ""));
		assertTrue(Host.tracked("GAME_PAUSE", "ADMOB_SHOW"));
		assertTrue(Host.tracked("GAME_PASSLEVEL", "CHARTBOOST_SHOW"));
		// Web-view mode logs the own-ad URL as the action.
		assertTrue(Host.tracked("GAME_CUSTOM", PluginConfig.HLAD_URL));
	}

	@Test
	public void webViewShowsTheUrlInADialog() {
		Host.start();
		Facade.Instance().showInWebView("http://games.example/page");
		// The WebView is found in the latest dialog's window, and the shadow reports the URL
		// loaded into it.
		WebView web = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		assertEquals("http://games.example/page", shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void admobAndChartboostSlotsReportToTheirListener() {
		ExampleGameActivity game = Host.start();
		JSONObject props = PluginConfig.getConfObject();
		Host.Events admobEvents = new Host.Events();
		AdmobAd admob = new AdmobAd();
		admob.load(game, props, null);
		admob.show(true, admobEvents);
		Host.idle(10);
		assertEquals(Arrays.asList("show"), admobEvents.heard);
		assertTrue(admob.isLoaded());

		Host.Events boostEvents = new Host.Events();
		// Expected sequence: show gives "show"; show(false) gives "hide"; reloading with empty
		// settings and showing gives "failed"; reloading with real settings gives "show". After
		// destroy, a back press adds nothing.
		ChartBoostAD boost = new ChartBoostAD();
		boost.load(game, props, null);
		boost.show(true, boostEvents);
		Host.idle(10);
		boost.show(false, boostEvents);
		boost.load(game, new JSONObject(), null);
		boost.show(true, boostEvents);
		Host.idle(10);
		boost.load(game, props, null);
		boost.show(true, boostEvents);
		Host.idle(10);
		boost.destroy();
		Chartboost.sharedChartboost().onBackPressed();
		Host.idle(10);
		assertEquals(Arrays.asList("show", "hide", "failed", "show"), boostEvents.heard);
	}

	@Test
	public void activityLifecycleReachesChartboost() {
		Host.start();
		// Collects the first word of each Chartboost log line and expects two onStart calls
		// followed by onStop and onDestroy.
		Host.controller.pause().stop().destroy();
		StringBuilder heard = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChartboostSDK"))
			heard.append(item.msg.split(" ")[0]).append(' ');
		assertTrue(heard.toString(), heard.toString().contains("onStart onStart onStop onDestroy"));
	}

	@Test
	public void ownPauseAdRevealsItsButtonAndTheButtonRemovesIt() {
		// Pause digit 2 is the own ad. One MYAD_SHOW line is expected, the continue button is
		// shown, the waiting view is gone, and the button removes the image.
		ExampleGameActivity game = Host.start("20121111110");
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, IAd.AD_POS.GAME_PAUSE);
		assertEquals(1, Host.count("GAME_PAUSE", "MYAD_SHOW"));
		View button = Host.view(game, "a_r_ad_continue_button");
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(View.GONE, Host.view(game, "a_r_ad_waiting").getVisibility());
		button.performClick();
		assertNull(Host.view(game, "a_r_ad_image_view"));
	}

	@Test
	public void ownCustomAdClosesByItsButtonAndADisabledPositionShowsNothing() {
		// Pass-level and custom digits are 0, so those positions give no callback. The start digit
		// 1 also gives none from HLInterstitialAd.
		ExampleGameActivity game = Host.start("20110011110");
		Host.Events events = new Host.Events();
		HLInterstitialAd.instance().show(true, events, IAd.AD_POS.GAME_PASSLEVEL);
		assertTrue(events.heard.isEmpty());

		HLInterstitialAd.instance().show(true, events, IAd.AD_POS.GAME_START);
		assertTrue(events.heard.isEmpty());

		// Changing the setting at run time takes effect on the next show.
		PluginConfig.setSetting(SETTING_IDX.CUSTOM_AD, INTERSTITIAL_MODE.MY);
		HLInterstitialAd.instance().show(true, events, IAd.AD_POS.GAME_CUSTOM);
		assertNotNull(Host.view(game, "a_r_ad_image_view"));
		Host.view(game, "a_r_ad_close_button").performClick();
		assertNull(Host.view(game, "a_r_ad_image_view"));
		assertEquals(Arrays.asList("show", "hide"), events.heard);
		assertTrue(Host.tracked("GAME_CUSTOM", "MYAD_SHOW"));
	}

	@Test
	public void fullStartAdClosesItselfAfterFeatureTime() {
		// Start digit 6 shows the full own ad after 1 s, and it removes itself within the next 3.6
		// s. A listener then hears "show" and "hide", and the close button ends the ad early.
		ExampleGameActivity game = Host.start("20611111110");
		Host.idle(1000);
		assertTrue(Host.tracked("GAME_START", "MYAD_SHOW"));
		assertNotNull(Host.view(game, "a_r_ad_image_feature"));
		Host.idle(3600);
		assertNull(Host.view(game, "a_r_ad_image_feature"));
		Host.Events events = new Host.Events();
		HLInterstitialAd.instance().showFullAd(true, events, IAd.AD_POS.GAME_START);
		Host.idle(3600);
		assertEquals(Arrays.asList("show", "hide"), events.heard);

		HLInterstitialAd.instance().showFullAd(true, null, IAd.AD_POS.GAME_START);
		Host.view(game, "a_r_ad_close_button").performClick();
		assertNull(Host.view(game, "a_r_ad_image_feature"));
	}

	@Test
	public void ownAdWithoutAnAdTurnsThePositionToAdmob() {
		ExampleGameActivity game = Host.start("20121111110");
		Host.withoutOwnAdImages(game);
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, IAd.AD_POS.GAME_PAUSE);
		Host.idle(10);
		assertEquals(INTERSTITIAL_MODE.ADMOB.getMode(), PluginConfig.getSetting(SETTING_IDX.PAUSE_AD));
		assertTrue(Host.tracked("GAME_PAUSE", "ADMOB_SHOW"));
		assertFalse(Host.tracked("GAME_PAUSE", "MYAD_SHOW"));
	}

	@Test
	public void exitPromptClosesAndRatesTheGame() {
		// The own exit layout: the rate button opens the market link and reports "hide", and the
		// close button removes the layout and reports "hide" again.
		ExampleGameActivity game = Host.start();
		Host.Events events = new Host.Events();
		HLInterstitialAd.instance().quitAd(events);
		assertEquals(View.VISIBLE, Host.view(game, "a_r_ad_quit_button").getVisibility());
		Host.view(game, "a_r_ad_rate_button").performClick();
		assertEquals("market://details?id=com.h.a.z.u",
				shadowOf(game).getNextStartedActivity().getData().toString());
		Host.view(game, "a_r_ad_close_button").performClick();
		assertNull(Host.view(game, "a_r_ad_image_view"));
		assertEquals(Arrays.asList("show", "hide", "hide"), events.heard);
	}

	@Test
	public void exitDialogWithoutOwnLayoutReportsRateAndNo() {
		// Without the own layout, an AlertDialog is used. The clicked button's code is the
		// listener's only argument; neutral rates the game by starting an activity, and negative
		// dismisses the dialog.
		ExampleGameActivity game = Host.start();
		Host.withoutOwnAdImages(game);
		Host.Events events = new Host.Events();
		HLInterstitialAd.instance().quitAd(events);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.idle(10);
		assertArrayEquals(new Object[] { DialogInterface.BUTTON_NEUTRAL }, events.lastArgs);
		assertNotNull(shadowOf(game).getNextStartedActivity());

		HLInterstitialAd.instance().quitAd(events);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		assertArrayEquals(new Object[] { DialogInterface.BUTTON_NEGATIVE }, events.lastArgs);
		assertTrue(!dialog.isShowing());
	}
}
