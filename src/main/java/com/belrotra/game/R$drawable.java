package com.belrotra.game;

/**
 * Drawable IDs must match the compiled resource table.
 */
public final class R$drawable {
		
	public static final int g_game_title = 0x7f020000;
	public static final int ic_launcher = 0x7f020001;
}
