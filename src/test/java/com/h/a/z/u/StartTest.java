/*
 * Starts a fresh process with the default settings and expects a GAME_START show log line within
 * one second of looper time.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheStartInterstitialAfterOneSecond() {
		Host.start();
		Host.idle(1000);
		assertTrue(Host.tracked("GAME_START", "_SHOW"));
	}
}
