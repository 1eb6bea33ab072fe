/*
 * Records each finger stroke as a Path with its own Paint and redraws all of them, in order, on
 * every invalidate; the marker or eraser choice and the stroke width in force at touch-down are
 * fixed into that stroke's Paint.
 */
package com.example.pathtrack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view to draw on a map picture (its background): the finger draws with the marker, or wipes
 * earlier strokes with the eraser.
 */
public class MyDrawView extends View {
	/**
	 * Parallel lists: paints.get(i) draws paths.get(i), so entries are added and cleared together.
	 */
	private final List<Path> paths = new ArrayList<Path>();
	private final List<Paint> paints = new ArrayList<Paint>();
	private Path path;
	private boolean eraser;
	private float strokeWidth = ShareMapShot.brushSize;

	public MyDrawView(Context context) {
		super(context);
		// A software layer lets the eraser's CLEAR mode make pixels transparent, showing the
		// background, rather than drawing black.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void useMarker() {
		eraser = false;
	}

	public void useEraser() {
		eraser = true;
	}

	public void resetView() {
		paths.clear();
		paints.clear();
	}

	public void changeStrokeWidth(int size) {
		strokeWidth = size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(Color.RED);
			// An eraser stroke wipes only strokes drawn before it, since onDraw paints in list
			// order.
			if (eraser) {
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
			path = new Path();
			path.moveTo(x, y);
			paths.add(path);
			paints.add(paint);
			break;
		case MotionEvent.ACTION_MOVE:
			if (path != null) {
				path.lineTo(x, y);
			}
			break;
		// Lift, cancel and other actions end the stroke, so moves are ignored until the next
		// touch-down.
		default:
			path = null;
		}
		invalidate();
		return true;
	}
}
