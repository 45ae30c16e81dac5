package com.belrotra.game;

import android.os.Handler;

import java.util.Arrays;

import mm.sms.purchasesdk.c_2;

/**
 * Hands the billing service's answers to the game: the init result goes to MainHandler; a paid
 * order applies its reward, an unpaid one goes to resetMode (a refused revive ends the battle, a
 * refused level activation returns to the main menu).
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
		int code = Arrays.asList(Main.productIds).indexOf(payCode);
		if (paid) {
			Main.game.applyReward(code);
		} else {
			GameScreen.resetMode(code);
		}
	}
}
