package com.belrotra.game;

public final class R {
	/**
	 * Holds no attribute IDs. The values must match the packaged resources.
	 */
	public static final class attr {
	}

	/**
	 * The color ID must match the compiled resource table.
	 */
	public static final class color {
		public static final int Bule = 0x7f060000;
	}

	/**
	 * Drawable IDs must match the compiled resource table.
	 */
	public static final class drawable {
		public static final int g_game_title = 0x7f020000;
		public static final int ic_launcher = 0x7f020001;
	}

	/**
	 * The view ID must match the compiled layout resources.
	 */
	public static final class id {
		public static final int adView = 0x7f070000;
	}

	/**
	 * The layout ID must match the compiled resource table.
	 */
	public static final class layout {
		public static final int main = 0x7f030000;
	}

	/**
	 * Raw sound IDs. SoundManager loads attackhit5-8, levelup, pickupcoin and button from these.
	 */
	public static final class raw {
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

	/**
	 * String IDs are listed alphabetically, so the values are not in field order. Each must match the
	 * compiled resource table entry.
	 */
	public static final class string {
		public static final int about = 0x7f05000A;
		public static final int about_tri = 0x7f05000B;
		public static final int app_name = 0x7f050000;
		public static final int device = 0x7f05000D;
		public static final int disable_smooth_scale = 0x7f05000F;
		public static final int enable_smooth_scale = 0x7f050010;
		public static final int exit_cancel = 0x7f050006;
		public static final int exit_meteoroid = 0x7f050001;
		public static final int exit_ok = 0x7f050007;
		public static final int exit_string = 0x7f050009;
		public static final int exit_title = 0x7f050008;
		public static final int hello = 0x7f050011;
		public static final int launcher = 0x7f050003;
		public static final int midlet_not_found = 0x7f050002;
		public static final int no_midlet_found = 0x7f050005;
		public static final int restart = 0x7f050004;
		public static final int service_name = 0x7f05000C;
		public static final int skip = 0x7f05000E;
	}
}
