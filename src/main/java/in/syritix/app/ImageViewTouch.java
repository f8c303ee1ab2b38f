/*
 * Shows a bitmap turned and centred inside the view, and lets a pinch zoom it. fitToView rebuilds
 * baseMatrix (rotation plus fit) for each new bitmap or view size, while zoomMatrix collects the
 * pinch steps. showMatrix always applies the base first and then the zoom, so a refit keeps the
 * current zoom.
 */
package in.syritix.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap turned by a rotation and fitted inside the view, and that a
 * pinch zooms about the fingers' focus.
 */
public class ImageViewTouch extends ImageView {
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	private int rotation;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						showMatrix();
						return true;
					}
				});
	}

	/**
	 * Shows bitmap turned by rotation degrees and fitted to the view; reset drops any zoom.
	 */
	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
		this.bitmap = bitmap;
		this.rotation = rotation;
		if (reset)
			zoomMatrix.reset();
		setImageBitmap(bitmap);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return true;
	}

	private void fitToView() {
		// Before layout the size is zero, so there is nothing to fit yet; onSizeChanged runs the
		// fit again once the size is known.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0)
			return;
		RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Turning about the bitmap's centre and then mapping the rectangle gives the turned
		// bounds: a 200x100 bitmap at 90 degrees becomes 50,-50 to 150,150.
		baseMatrix.setRotate(rotation, bounds.centerX(), bounds.centerY());
		baseMatrix.mapRect(bounds);
		Matrix fit = new Matrix();
		// CENTER scales uniformly and centres the result: in a 300x300 view that 100x200 box
		// scales by 1.5 and lands at 75,0 to 225,300.
		fit.setRectToRect(bounds, new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		baseMatrix.postConcat(fit);
		showMatrix();
	}

	private void showMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(zoomMatrix);
		setImageMatrix(matrix);
	}
}
