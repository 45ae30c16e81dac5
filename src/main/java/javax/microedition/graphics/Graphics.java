/*
 * Draws text, rectangles and images onto an Android Canvas in the style of the J2ME Graphics API,
 * turning anchor flags into pixel offsets before each Canvas call. One Paint is shared by every
 * method, so the color, fill or stroke style and font set by one call stay in effect for the next.
 * fontHeight is derived from that Paint whenever the font changes and drives the text baseline
 * offsets. The Canvas comes from the Bitmap constructor or from setCanvas; the no-argument
 * constructor leaves it unset, so setCanvas must run before any drawing.
 */
package javax.microedition.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import javax.microedition.lcdui.Font;

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	Class:	Graphics 
//		Class for drawing text, shapes and images on an Android Canvas.
//		Using this class, we are able to do these tasks:
//			-- drawing text using drawString, with given font, size and color
//			-- using drawImage2 show images at a given position and anchor
//			-- use drawRect draw rect
//			-- use fillRect fill rect with color
//			-- use drawRegion show image region with move, rotate, mirror 
//
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class Graphics {

	private final Paint paint;
	private Canvas canvas;
	private int clipX = 0;
	private int clipY = 0;
	private int clipWidth = 0;
	private int clipHeight = 0;
	/**
	 * Line spacing of the current font in pixels, recomputed by each constructor and by setFont.
	 */
	private int fontHeight;
	private final int padding = 5;

	public Font getFont() {
		return font;
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		// Moves y from the top of the text to its baseline, as Canvas.drawText expects; with
		// fontHeight 20 and padding 5, y 10 becomes 25.
		y += fontHeight - padding;
		String text = String.valueOf(ch);
		switch (anchor) {
		case 24:
			x -= paint.measureText(text);
			break;
		// Right-bottom: takes off the width, then falls through to 36 to lift the text a full
		// fontHeight as well.
		case 40:
			x -= paint.measureText(text);
			// no break
		case 36:
			y -= fontHeight;
			break;
		// Falls through to share with 68 the upward shift of two thirds of fontHeight.
		case 72:
			x -= paint.measureText(text);
			// no break
		case 68:
			y -= fontHeight * 2 / 3;
			break;
		default:
		}

		canvas.drawText(text, x, y, paint);

	}

	public void setColor(int argb) {
		// Only the low 24 bits are used and alpha is forced to 255, so 0x80FF8040 draws opaque red
		// 255, green 128, blue 64.
		paint.setARGB(255, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
	}
	
	public void translate(int x, int y){
		canvas.translate(x, y);
	}
	
	public void setColorRGB(int r, int g, int b) {
		paint.setARGB(255, r, g, b);
	}

	public void setClip(int x, int y, int clipWidth, int clipHeight) {
		// REPLACE discards any earlier clip instead of intersecting with it, which lets drawRegion
		// narrow the clip and later widen it again.
		canvas.clipRect(x, y, x + clipWidth, y + clipHeight, Region.Op.REPLACE);

		// Stored so getClipWidth and getClipHeight can report the clip without querying the
		// Canvas.
		this.clipX = x;
		this.clipY = y;
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
	}

	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		RectF rect = new RectF(x, y, x + width, y + height);
		// The style stays on the shared Paint until another shape method changes it.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(rect, arcWidth, arcHeight, paint);
	}

	public Graphics(Bitmap bitmap) {
		super();
		this.paint = new Paint();
		canvas = new Canvas(bitmap);
		font = new Font(0, 8);
		paint.setTypeface(font.typeface);
		paint.setTextSize(font.size);
		// Truncated to int; every anchor offset in drawString and drawChar is measured from this
		// value.
		fontHeight = (int) paint.getFontSpacing();
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	private Font font;

	public Graphics() {
		this.paint = new Paint();
		font = new Font(0, 8);
		paint.setTypeface(font.typeface);
		paint.setTextSize(font.size);
		fontHeight = (int) paint.getFontSpacing();

	}

	public void drawString(String text, int x, int y, int anchor) {

		y += fontHeight - padding;
		switch (anchor) {
		case 17:
			// The cast binds before the shift, so a text 41.5 pixels wide counts as 41 and x moves
			// left by 20 to center it.
			x -= (int) paint.measureText(text) >> 1;
			break;
		case 24:
			x -= paint.measureText(text);
			break;
		// Centers horizontally and raises the baseline by two thirds of fontHeight, the same
		// vertical shift as 68.
		case 65:
			y -= fontHeight * 2 / 3;
			x -= (int) paint.measureText(text) >> 1;
			break;
		// With the fall-through to 36, y ends at y + fontHeight - padding - fontHeight, leaving
		// the baseline padding pixels above the given y.
		case 40:
			x -= paint.measureText(text);
			// no break
		case 36:
			y -= fontHeight;
			break;
		case 72:
			x -= paint.measureText(text);
			// no break
		case 68:
			y -= fontHeight * 2 / 3;
			break;
		case 33:
			x -= (int) paint.measureText(text) >> 1;
			y -= fontHeight;
			break;
		// Any other value, such as 20 for LEFT|TOP, draws at the baseline-adjusted point with no
		// horizontal shift.
		default:
		}
		canvas.drawText(text, x, y, paint);

	}

	public void setFont(Font fontSpec) {
		// The typeface and size are copied into the Paint at once, so the new font applies to the
		// next draw call.
		font = fontSpec;
		paint.setTypeface(font.typeface);
		paint.setTextSize(font.size);
		fontHeight = (int) paint.getFontSpacing();
	}

	public void drawScaledImage(Image image) {
		Matrix m = new Matrix();
		// Scales the whole bitmap by the scale factors held statically on the lcdui Canvas and
		// draws it at the origin.
		m.postScale(javax.microedition.lcdui.Canvas.scaleX, javax.microedition.lcdui.Canvas.scaleY);
		canvas.drawBitmap(image.getBitmap(), m, paint);

	}

	/**
	 * draw Image onto the graphics
	 * 
	 * @param image
	 *            the image to draw
	 * @param x
	 *            is the axis of the image X
	 * @param y
	 *            is the axis of the image Y
	 * @param anchor
	 *            anchor flags: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT,
	 *            16 TOP, 32 BOTTOM
	 */
	public void drawImage2(Image image, float x, float y, int anchor) {
		// Only exact flag sums are matched, such as 6 for VCENTER|LEFT or 3 for HCENTER|VCENTER; a
		// 30-pixel-wide image with anchor 17 moves left by 15.
		switch (anchor) {
		case 6:
			y -= image.getHeight() >> 1;
			break;
		case 36:
			y -= image.getHeight();
			break;
		case 33:
			x -= image.getWidth() >> 1;
			y -= image.getHeight();
			break;
		case 40:
			x -= image.getWidth();
			y -= image.getHeight();
			break;
		case 10:
			x -= image.getWidth();
			y -= image.getHeight() >> 1;
			break;
		case 24:
			x -= image.getWidth();
			break;
		case 17:
			x -= image.getWidth() >> 1;
			break;
		case 3:
			x -= image.getWidth() >> 1;
			y -= image.getHeight() >> 1;
			break;
		default:
		}

		// A null bitmap is logged and skipped rather than thrown.
		if (image.getBitmap() != null) {
			canvas.drawBitmap(image.getBitmap(), x, y, paint);
		} else {
			Log.i("ERROR", "The image.bitmap is null when drawImage()");
		}
	}

	/**
	 * Draws a region of src by placing the whole bitmap through a Matrix and clipping to the
	 * destination rectangle so only that region shows. x_dest and y_dest become where the source
	 * origin lands after the transform, while localx_dest and localy_dest stay the untransformed
	 * corner used for the clip.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width,
			int height, int transform, float x_dest, float y_dest, int anchor) {
		try {
			Matrix matrix = new Matrix();

			int localx_dest;
			int localy_dest;
			int temp;

			localx_dest = (int) x_dest;
			localy_dest = (int) y_dest;
			// horizontal mirror, used by the mirrored transforms
			Matrix mirror = null;
			// Only the four mirrored transforms build this matrix, which negates x; the other
			// cases never read it.
			if (transform == 2 || transform == 7 || transform == 1
					|| transform == 4) {
				float arrays[] = { -1f, 0, 0, 0, 1f, 0, 0, 0, 1f };
				mirror = new Matrix();
				mirror.setValues(arrays);
			}

			switch (transform) {
			default:
				// An unknown transform gives a zero-sized clip, so nothing is drawn.
				width = 0;
				height = 0;
				break;

			case 0: // no transform
				// A region at x_src 16 drawn to x 100 puts the bitmap origin at 84, so source
				// column 16 lands at 100.
				x_dest = x_dest - x_src;
				y_dest = y_dest - y_src;
				break;

			case 1: // mirror, rotate 180
				matrix.postConcat(mirror);
				matrix.postRotate(180);
				x_dest = x_dest - x_src;
				y_dest = y_dest + height + y_src;
				break;

			case 2: // mirror
				matrix.postConcat(mirror);
				// After the mirror, source column x_src sits at -x_src; adding width + x_src puts
				// it at x_dest + width and the region's far column at x_dest.
				x_dest = x_dest + width + x_src;
				y_dest = y_dest - y_src;
				break;

			case 3: // rotate 180
				matrix.setRotate(180);
				x_dest = x_dest + width + x_src;
				y_dest = y_dest + height + y_src;
				break;

			case 5: // rotate 90
				// Rotating by 90 sends (x, y) to (-y, x), so the corner (x_src, y_src) ends at
				// (x_dest + height, y_dest) and the region fills height columns by width rows; the
				// swap below matches the clip to that.
				matrix.setRotate(90);
				x_dest = x_dest + height + y_src;
				y_dest = y_dest - x_src;
				temp = width;
				width = height;
				height = temp;
				break;

			case 4: // mirror, rotate 270
				matrix.postConcat(mirror);
				matrix.postRotate(270);
				x_dest = x_dest - y_src;
				y_dest = y_dest - x_src;
				temp = width;
				width = height;
				height = temp;
				break;

			case 6: // rotate 270
				matrix.setRotate(270);
				x_dest = x_dest - y_src;
				y_dest = y_dest + width + x_src;
				temp = width;
				width = height;
				height = temp;
				break;

			case 7: // mirror, rotate 90
				matrix.postConcat(mirror);
				matrix.postRotate(90);
				x_dest = x_dest + height + y_src;
				y_dest = y_dest + width + x_src;
				temp = width;
				width = height;
				height = temp;
				break;

			}

			// anchor flags: 2 VCENTER, 32 BOTTOM, 8 RIGHT, 1 HCENTER
			if ((anchor & 2) != 0) {
				// Each anchor shift uses the swapped dimensions and is applied to both the clip
				// corner and the bitmap offset so they stay aligned.
				localy_dest -= height >> 1;
				y_dest -= height >> 1;
			} else if ((anchor & 0x20) != 0) {
				localy_dest -= height;
				y_dest -= height;
			}
			if ((anchor & 8) != 0) {
				localx_dest -= width;
				x_dest -= width;
			} else if ((anchor & 1) != 0) {
				localx_dest -= width >> 1;
				x_dest -= width >> 1;
			}

			// The clip is set before drawing so pixels outside the region are cut, then replaced
			// by the full display size, dropping any clip the caller had set.
			this.setClip(localx_dest, localy_dest, width, height);
			matrix.postTranslate(x_dest, y_dest);

			canvas.drawBitmap(src.getBitmap(), matrix, paint);
			this.setClip(0, 0, javax.microedition.lcdui.Canvas.displayWidth, javax.microedition.lcdui.Canvas.displayHeight);
		} catch (Exception e) {
			Log.i("info", "drawRegion is err ====  " + e);

		}
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height, boolean prossecAlpha) {
		// prossecAlpha is passed as Canvas's hasAlpha flag, and scanlength is the stride between
		// rows of rgbData.
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, width, height,
				prossecAlpha, paint);
	}

	public int getClipWidth() {
		return this.clipWidth;
	}

	public int getClipHeight() {
		return this.clipHeight;
	}

	public void drawRect(int x, int y, int width, int height) {
		Rect rect = new Rect(x, y, x + width, y + height);
		// STROKE remains on the shared Paint, so text drawn afterwards is outlined until a fill
		// method resets the style.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rect, paint);
	}

	public void fillRect(int x, int y, int width, int height) {

		Rect rect = new Rect(x, y, x + width, y + height);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint);
	}
}
