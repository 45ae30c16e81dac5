package com.belrotra.game;

/**
 * The layout ID must match the compiled resource table.
 */
public final class R$layout {
		
	public static final int main = 0x7f030000;
}
