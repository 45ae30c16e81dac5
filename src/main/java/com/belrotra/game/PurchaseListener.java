package com.belrotra.game;

import android.os.Handler;

import java.util.Arrays;

import mm.sms.purchasesdk.c_2;

/**
 * Hands the billing service's answers to the game: the init result goes to MainHandler, and a
 * finished order applies its reward only when it was paid.
 */
public class PurchaseListener implements c_2.Listener {
	private final Handler handler;

	public PurchaseListener(Main owner, Handler mainHandler) {
		handler = mainHandler;
	}

	public void onInitFinish(String result) {
		handler.obtainMessage(10000, result).sendToTarget();
	}

	public void onBillingFinish(boolean paid, String payCode) {
		if (paid) {
			Main.game.applyReward(Arrays.asList(Main.productIds).indexOf(payCode));
		}
	}
}
