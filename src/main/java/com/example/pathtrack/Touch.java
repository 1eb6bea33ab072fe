/*
 * Each touch starts from the view's current image matrix, and every move rebuilds the transform
 * from the snapshot taken when the gesture began or last changed.
 */
package com.example.pathtrack;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pans (one finger) and zooms (two fingers) the image of an ImageView with MATRIX scaling.
 */
public class Touch implements View.OnTouchListener {
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist = 1f;
	private boolean zoom;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			zoom = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts zooming only if the two fingers are more than 10 px apart;
			// otherwise moves keep panning.
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				zoom = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Restoring the snapshot first stops changes from compounding: fingers 100 px apart
			// spread to 150 px give scale 1.5 about their midpoint, not 1.5 per move.
			matrix.set(savedMatrix);
			if (zoom && event.getPointerCount() > 1) {
				float scale = spacing(event) / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
			} else if (!zoom) {
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			zoom = false;
			// Saving here lets a finger still down after a pinch continue panning from the zoomed
			// picture.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
