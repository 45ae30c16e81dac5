package com.belrotra.game;

/**
 * String IDs are listed alphabetically, so the values are not in field order. Each must match the
 * compiled resource table entry.
 */
public final class R$string {
		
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
