/*
 * Robolectric tests of AbsPaymentAdaptor through an anonymous subclass that records each billing
 * request in billed. The tests check that onCreate keeps the given payment info and that the
 * one-argument doBilling forwards quantity 1 and a null string. They also check that onQuit shows
 * an exit dialog whose text follows the default locale.
 */
package com.h.a.z.u.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.h.a.z.u.ExampleGameActivity;
import com.h.a.z.u.Host;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AbsPaymentAdaptorTest {
	/**
	 * The default locale is captured at construction and put back by restoreLocale after each
	 * test, because both tests change it and it is shared by the whole JVM.
	 */
	private final Locale locale = Locale.getDefault();

	/** Stands for a store's adaptor: it writes down the billing it is asked for. */
	private final AbsPaymentAdaptor store = new AbsPaymentAdaptor() {
		@Override
		public void doBilling(int id, int quantity, String paramString) {
			// The three arguments are joined into one string, so doBilling(7) shows up as
			// 7x1:null.
			billed = id + "x" + quantity + ":" + paramString;
		}
	};
	private String billed;

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * onQuit builds and shows the dialog, and ShadowAlertDialog hands back the latest one shown.
	 */
	private AlertDialog quit() {
		store.onQuit();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void storeAdaptorKeepsItsInfoBillsOneAndAsksBeforeQuitting() {
		ExampleGameActivity game = Host.start();
		JSONObject info = new JSONObject();
		store.onCreate(game, info);
		assertSame(info, store.getPaymentInfo());
		store.doBilling(7);
		assertEquals("7x1:null", billed);

		Locale.setDefault(Locale.ENGLISH);
		AlertDialog dialog = quit();
		assertEquals("EXIT", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper must run before the dialog is seen as closed.
		Host.idle(10);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void quitDialogIsChineseForAChineseLanguage() {
		store.onCreate(Host.start(), null);
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		AlertDialog dialog = quit();
		assertEquals("退出", shadowOf(dialog).getTitle());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}
}
