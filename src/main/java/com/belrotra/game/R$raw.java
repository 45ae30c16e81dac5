package com.belrotra.game;

/**
 * Raw sound IDs. SoundManager loads attackhit5-8, levelup, pickupcoin and button from these.
 */
public final class R$raw {
		
	public static final int attackhit5 = 0x7f040000;
	public static final int attackhit6 = 0x7f040001;
	public static final int attackhit7 = 0x7f040002;
	public static final int attackhit8 = 0x7f040003;
	public static final int button = 0x7f040004;
	public static final int levelup = 0x7f040005;
	public static final int mid0 = 0x7f040006;
	public static final int mid1 = 0x7f040007;
	public static final int opening_sound = 0x7f040008;
	public static final int pickupcoin = 0x7f040009;
}
