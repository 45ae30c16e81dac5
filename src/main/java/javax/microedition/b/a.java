package javax.microedition.b;

import android.graphics.Paint;
import android.graphics.Typeface;

public class a {
	private final int d;
	private final int e;
	public Typeface b;
	/**
	 * This is shared and mutable: a change affects fonts made later with hint 8, not fonts already
	 * made.
	 */
	public static int a = 18;
	public int c;
	private final Paint f;

	/**
	 * face has no effect; any style other than 1 or 2 gives style 0.
	 */
	public static a a(int face, int style, int size) {
		a font;
		switch (style) {
			case 0:
				font = new a(0, size);
				break;
			case 1:
				font = new a(1, size);
				break;
			case 2:
				font = new a(2, size);
				break;
			default:
				font = new a(0, size);
		}

		return font;
	}

	public static a b() {
		return new a(0, 8);
	}

	/**
	 * Each measurement reapplies this font's typeface and size to the Paint and truncates the
	 * result to int.
	 */
	public int a() {
	  f.setTypeface(b);
		f.setTextSize(this.c);
		return (int)f.getFontSpacing();
	}

	public int a(char ch) {
	  f.setTypeface(b);
		f.setTextSize(this.c);
		return (int)f.measureText(String.valueOf(ch));
	}

	public int a(String str) {
	  f.setTypeface(b);
		f.setTextSize(this.c);
		return (int)f.measureText(str);
	}

	public a(int style, int sizeHint) {
		this.d = 30;
		this.e = 36;
		this.f = new Paint();
		// Size hints 0, 8 and 16 select the medium, default and large text sizes
		switch (sizeHint) {
		case 0:
			this.c = this.d;
			break;
		case 8:
			this.c = a;
			break;
		case 16:
			this.c = this.e;
			break;
		// Hints 1 to 7, 9 to 15, and any hint not listed leave c at 0.
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		}

	  this.b = Typeface.create("宋体", style);
	}
}
