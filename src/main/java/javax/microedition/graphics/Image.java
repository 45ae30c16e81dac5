/*
 * Wraps an Android Bitmap that is created blank, decoded from a classpath resource under /assets
 * or from a byte range, or built from int pixels, with static factories that forward to the
 * constructors. getGraphics returns a Graphics drawing into the same bitmap, and the size and
 * pixel getters read it directly.
 */
package javax.microedition.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

public class Image {

	private Bitmap bitmap;



	public Image(int width, int height) {
		super();
		// A Canvas needs a mutable bitmap, which this constructor gives, so its images suit
		// getGraphics.
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public Image(String str) {
		// The argument is appended to /assets, so it should start with a slash; a missing resource
		// leaves bitmap null.
		try (InputStream in = this.getClass().getResourceAsStream("/assets" + str)) {
			Log.i("info", in + "Image" + str);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (java.io.IOException e) {
			// only the close can throw, once the bitmap is decoded
		}
	}

	public Image(byte[] png, int pos, int length) {
		bitmap = BitmapFactory.decodeByteArray(png, pos, length);
	}
	

	public Image(int[] rgb, int width, int height, boolean processAlpha) {
		super();
		if (processAlpha) {
			bitmap = Bitmap.createBitmap(rgb, width, height,
					Bitmap.Config.ARGB_8888);
		} else {
			// RGB_565 drops the alpha channel, so transparent pixels become opaque.
			bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.RGB_565);
		}
	}

	public static Image create(int width, int height) {

		return new Image(width, height);
	}

	public static Image load(String png) throws java.io.IOException {
		// As in J2ME, a file that can't be read throws.
		Image image = new Image(png);
		// The constructor does not throw on an unreadable resource, so a null bitmap is the only
		// failure signal.
		if (image.bitmap == null) {
			throw new java.io.IOException(png);
		}
		return image;
	}

	public static Image fromBytes(byte[] png, int pos, int length) {

		return new Image(png, pos, length);
	}

	public static Image fromArray(int[] rgb, int width, int height,
			boolean processAlpha) {

		return new Image(rgb, width, height, processAlpha);
	}

	public Graphics getGraphics() {

		return new Graphics(this.bitmap);
	}

	public void getPixels(int[] dataArray, int offset, int scanlength, int x,
			int y, int width, int height) {

		bitmap.getPixels(dataArray, offset, scanlength, x, y, width, height);

	}

	public int getWidth() {

		return bitmap.getWidth();
	}

	public int getHeight() {

		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
