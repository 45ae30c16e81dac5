package com.belrotra.game;

/**
 * The view ID must match the compiled layout resources.
 */
public final class R$id {
		
	public static final int adView = 0x7f070000;
	
}
