/*
 * Maps J2ME font requests onto Android text measurement: each Font holds a text size chosen from a
 * size hint and a typeface built from a family name and style. Each measuring call loads both into
 * the font's own Paint first, so changes to the public fields show in the next result.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final int mediumSize;
	private final int largeSize;
	public Typeface typeface;
	public static int defaultSize = 18;
	public int size;
	private final Paint paint;

	/**
	 * face is ignored; styles other than 0, 1 and 2 fall back to 0.
	 */
	public static Font getFont(int face, int style, int size) {
		Font font;
		switch (style) {
			case 0:
				font = new Font(0, size);
				break;
			case 1:
				font = new Font(1, size);
				break;
			case 2:
				font = new Font(2, size);
				break;
			default:
				font = new Font(0, size);
		}

		return font;
	}

	public static Font getDefaultFont() {
		return new Font(0, 8);
	}

	public int getHeight() {
	  paint.setTypeface(typeface);
		paint.setTextSize(this.size);
		// The float spacing is truncated, so 20.7 becomes 20.
		return (int)paint.getFontSpacing();
	}

	public int charWidth(char ch) {
	  paint.setTypeface(typeface);
		paint.setTextSize(this.size);
		return (int)paint.measureText(String.valueOf(ch));
	}

	public int stringWidth(String str) {
	  paint.setTypeface(typeface);
		paint.setTextSize(this.size);
		return (int)paint.measureText(str);
	}

	public Font(int style, int sizeHint) {
		this.mediumSize = 30;
		this.largeSize = 36;
		this.paint = new Paint();
		// Size hints 0, 8 and 16 select the medium, default and large text sizes
		switch (sizeHint) {
		case 0:
			this.size = this.mediumSize;
			break;
		case 8:
			this.size = defaultSize;
			break;
		case 16:
			this.size = this.largeSize;
			break;
		// Any other hint leaves size at 0.
		}

	  this.typeface = Typeface.create("宋体", style);
	}
}
