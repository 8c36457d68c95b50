/*
 * Default base for payment adaptors. It keeps the activity, the payment info JSON and the result
 * callback for subclasses, answers billing queries positively, and leaves the lifecycle hooks and
 * the three-argument doBilling empty. The activity must be set through onCreate or doBilling(id,
 * ctx) before onQuit is called, because onQuit shows its exit confirmation through it.
 */
package com.h.a.z.u.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.h.a.z.u.Facade;

import org.json.JSONObject;

public abstract class AbsPaymentAdaptor implements IPaymentAdaptor {
	protected IPaymentResult callback;
	protected Activity context;
	protected JSONObject paymentInfo;
	protected int _type = 0;
	

	@Override
	public void doBilling(int id) {
		doBilling(id,1,null);
	}

	@Override
	public void doBilling(int id, int quantity, String paramString) {
		
	}

	@Override
	public void doBilling(int id, Activity ctx) {
		context = ctx;
	}

	public IPaymentResult getCallback() {
		return callback;
	}

	@Override
	public JSONObject getPaymentInfo() {
		return paymentInfo;
	}

	@Override
	public int getType() {
		return _type;
	}

	/**
	 * Reports every id as purchased unless a subclass overrides this.
	 */
	public boolean isBillingPurchased(int id) {
		return true;
	}

	public boolean isBillingSupported() {
		return true;
	}

	@Override
	public boolean isMusicOn() {
		return true;
	}

	public boolean moreGame() {
		return false;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean onCreate(Activity ctx, JSONObject info) {
		context = ctx;
		paymentInfo = info;
		return true;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	public boolean onQuit() {
		// The dialog is built on the UI thread, and the method returns false at once, before the
		// user answers.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				// Language codes beginning with zh, in any case, get the Chinese texts; all others
				// get English.
				if (Facade.Instance().getLangCode().toLowerCase().startsWith("zh")) {
					dialog.setTitle("退出")
							.setMessage("您确认退出吗?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// Confirming finishes the activity and then ends the
											// whole process.
											context.finish();
											System.exit(0);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					dialog.setTitle("EXIT")
							.setMessage("Are you sure?")
							.setPositiveButton("YES",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											context.finish();
											System.exit(0);
										}
									})
							.setNegativeButton("CANCEL",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
		});
		return false;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	public void setCallback(IPaymentResult c) {
		callback = c;
	}

}
