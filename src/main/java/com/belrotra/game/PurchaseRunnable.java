/*
 * Runs on the UI thread after Main.startPurchase posts it, and reads Main.payIndex when it runs,
 * not when it was posted. Codes 0 to 6 all make the same call: main.purchaseSdk.a with the
 * activity, productIds[payIndex] and the purchase listener. Any other value does nothing.
 */
package com.belrotra.game;

class PurchaseRunnable implements Runnable {
    final Main main;
    PurchaseRunnable(Main owner) {
    	main=owner;
    }
    public void run(){
		switch (Main.payIndex) {
		case 0:
	
			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);

			break;
		case 1:

			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);
			break;
		case 2:

			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);
			break;
		case 3:

			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);
			break;
		case 4:

			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);
			break;
		case 5:

			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);
			break;
		case 6:

			main.purchaseSdk.a( main, Main.productIds[Main.payIndex],
					main.purchaseListener);
			break;
		
		}
        
    
    }
}
