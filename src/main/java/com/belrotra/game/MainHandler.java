/*
 * Handles messages posted to the activity's thread. For what 10000, it shows a long toast of the
 * message's String text after a fixed Chinese prefix; other codes are ignored.
 */
package com.belrotra.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class MainHandler extends Handler {
	
	private Main activity;
	
	public MainHandler(Activity owner){
		// The owner must be a Main, or this cast throws ClassCastException.
		activity = (Main)owner;
	}
	
	private void showToast(String text) {
		Toast.makeText(activity, "初始化："+text, Toast.LENGTH_LONG).show();
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			this.showToast((String) msg.obj);
			break;

		}
	}
}
