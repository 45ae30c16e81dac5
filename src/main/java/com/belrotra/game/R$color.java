package com.belrotra.game;

/**
 * The color ID must match the compiled resource table.
 */
public final class R$color {
		
	public static final int Bule = 0x7f060000;
}
