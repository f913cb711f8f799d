/*
 * Toasts the String in each message's obj for a long duration on the handler's thread; messages
 * with a null obj are ignored whatever their what code, and an obj that is not a String fails the
 * cast.
 */
package com.zenravel.sdkpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the player the result text that IAPListener sends in msg.obj (10000 init, 10001 order).
 */
public class IAPHandler extends Handler {

	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
