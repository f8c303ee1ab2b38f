/*
 * Rescales a bitmap that exceeds a maximum width or height, keeping its aspect ratio, and returns
 * the input itself when both sides are already within the limits.
 */
package in.syritix.app;

import android.graphics.Bitmap;

public class BitmapUtils {

	public static Bitmap resizeBitmap(Bitmap input, int maxWidth, int maxHeight)
	{
		int originalWidth = input.getWidth();
		int originalHeight = input.getHeight();
		int finalWidth = originalWidth;
		int finalHeight = originalHeight;
		boolean resizeBitmap = false;

		if (originalWidth > maxWidth || originalHeight > maxHeight) {
			resizeBitmap = true;
			// A landscape image wider than maxWidth is scaled to that width, and every other
			// oversize case is scaled to maxHeight; 2000x1000 into 800x800 gives 800x400, and
			// 600x1200 gives 400x800.
			if (originalWidth > originalHeight && originalWidth > maxWidth) {
				float ratio = (float) maxWidth / originalWidth;
				finalHeight = (int) (originalHeight * ratio);
				finalWidth = maxWidth;
			} else {
				float ratio = (float) maxHeight / originalHeight;
				finalHeight = maxHeight;
				finalWidth = (int) (originalWidth * ratio);
			}
		}

		if (resizeBitmap) {
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(input, finalWidth,
					finalHeight, true);
			return resizedBitmap;
		} else {
			return input;
		}
	}

}
