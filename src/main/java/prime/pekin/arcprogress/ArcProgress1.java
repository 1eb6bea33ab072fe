/*
 * Draws a circular progress gauge: a white outer disk, a light gray ring that fills clockwise from
 * the bottom with a wedge sized to the percentage, and a white center holding two divider lines, a
 * small center bitmap, an optional bottom bitmap and the percentage text. onMeasure fits every
 * shape into the largest centered square and stores the rectangles that onDraw reads, so layout
 * must run before the first draw. setProgress or the XML attribute stores a value capped at 100.
 * onDraw then animates up to it one percent per frame, calling invalidate until its counter
 * reaches the value.
 */
package prime.pekin.arcprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress1 extends View {
	private Paint outerPaint;
	private Paint innerPaint;
	private Paint innerFillPaint;
	private Paint innerLinePaint;

	private RectF outerRect;
	private RectF innerRect;
	private RectF innerRectFixed;
	private RectF drawRectBitmap;
	private RectF drawRectBottomBitmap;
	private RectF drawRectText;

	private float innerRadius;
	private float outerRadius;
	private float innerFixedRadius;

	private Paint textPaint;
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Degrees of sweep per percent, since 100 percent spans the full 360 degrees.
	 */
	private final float ONE_PERCENT_EQUALS_TO_SWEEPANGLE = 3.6f;
	
	/**
	 * Animation counter in whole percent steps, not degrees; onDraw multiplies it by 3.6 and
	 * advances it by one per frame.
	 */
	private float sweepangle = 0;

	private Bitmap bitmap;
	private Bitmap bottomBitmap;

	/**
	 * Target value, kept at or below 100 by both setProgress and the XML constructor; negative
	 * values are not clamped and end the animation at once.
	 */
	private double percentage = 0;
	/**
	 * Counter shown as text while animating; it is drawn before each increment, so the first frame
	 * reads 0.0.
	 */
	private float percentageToShow = 0;

	public ArcProgress1(Context context) {
		super(context);

		// init fill paint outer circle
		outerPaint = new Paint();
		outerPaint.setColor(Color.WHITE);
		outerPaint.setStyle(Paint.Style.FILL);
		outerPaint.setDither(true);
		outerRect = new RectF();

		// init inner circle
		innerRect = new RectF();
		innerRectFixed = new RectF();
		drawRectBitmap = new RectF();
		drawRectBottomBitmap = new RectF();
		drawRectText = new RectF();

		innerPaint = new Paint();
		innerPaint.setColor(Color.parseColor("#FFEDEDED"));
		innerPaint.setStyle(Paint.Style.FILL);
		innerPaint.setDither(true);

		// init arc arc color set to green
		innerFillPaint = new Paint();
		innerFillPaint.setColor(Color.parseColor("#5D9651"));
		innerFillPaint.setStyle(Paint.Style.FILL);
		innerFillPaint.setDither(true);

		// init arc line paint set to color dark gray
		innerLinePaint = new Paint();
		innerLinePaint.setColor(Color.DKGRAY);
		innerLinePaint.setStrokeWidth(2);
		innerLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		innerLinePaint.setDither(true);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setDither(true);
		textPaint.setTextSize(60);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		// Both default images come from resources here; the attribute constructor may leave
		// bottomBitmap null, which onDraw checks.
		bitmap = BitmapFactory.decodeResource(getResources(), ArcProgressDrawables.DEFAULT_BITMAP);
		bottomBitmap = BitmapFactory.decodeResource(getResources(), ArcProgressDrawables.DEFAULT_BOTTOM_BITMAP);
	}

	public double getProgress() {
		return percentage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layers are painted back to front: outer white disk, gray inner disk, colored wedge, then
		// a white disk of innerFixedRadius that hides the wedge's middle so only a ring of it
		// shows.
		canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), outerRadius,
				outerPaint);
		canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), innerRadius,
				innerPaint);
		// An angle of -270 equals 90, which on Android's clockwise scale is the bottom of the
		// circle; useCenter true draws a pie slice that the next circle trims into a ring.
		// Example: sweepangle 25 gives a 90 degree sweep.
		canvas.drawArc(innerRect, -270,
				sweepangle * ONE_PERCENT_EQUALS_TO_SWEEPANGLE, true,
				innerFillPaint);
		canvas.drawCircle(outerRect.centerX(), outerRect.centerY(),
				innerFixedRadius, outerPaint);

		// horizontal lines left and right of the center bitmap
		canvas.drawLine(innerRectFixed.left + innerRectFixed.width() / 10,
				innerRectFixed.centerY(), innerRectFixed.left
				+ innerRectFixed.width() * 4 / 10,
				innerRectFixed.centerY(), innerLinePaint);

		// The two lines span 10% to 40% and 60% to 90% of the white center's width, leaving the
		// 45% to 55% band free for the center bitmap.
		canvas.drawLine(innerRectFixed.left + innerRectFixed.width() * 6/10,
				innerRectFixed.centerY(), innerRectFixed.left
				+ innerRectFixed.width() * 9 / 10,
				innerRectFixed.centerY(), innerLinePaint);

		canvas.drawBitmap(bitmap, null, drawRectBitmap, null);
		if (bottomBitmap != null) {
			canvas.drawBitmap(bottomBitmap, null, drawRectBottomBitmap, null);
		}

		// The size is recomputed every frame so the current text fills the width of drawRectText.
		setPaintTextSize(percentageToShow + "\t%", drawRectText.width(),
				textPaint);
		// Example with percentage 42.5: frames with sweepangle 0 through 41 draw the counter and
		// schedule another frame; at 42 the test 43 <= 42.5 fails, so the exact 42.5 is drawn and
		// the text counter resets while sweepangle stays at 42.
		if (sweepangle + 1 <= percentage) {
			canvas.drawText(percentageToShow + "\t%", drawRectText.centerX(),
					drawRectText.centerY(), textPaint);
			percentageToShow += 1;
			sweepangle += 1;
			invalidate();
			requestLayout();
		} else {
			canvas.drawText(percentage + "\t%", drawRectText.centerX(),
					drawRectText.centerY(), textPaint);
			percentageToShow = 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the spec sizes are read, whatever the mode; the left padding minX insets all four
		// sides of the square.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int minX = getPaddingLeft();

		// The smaller dimension sets the square's side, centered along the larger one. Example:
		// width 400, height 600, padding 20 gives left 20, right 380, top 120, bottom 480 and
		// outerRadius 180.
		if (viewWidth < viewHeight) {

			outerRect.left = minX;
			outerRect.right = viewWidth - minX;
			outerRect.top = (viewHeight / 2) - (viewWidth / 2) + minX;
			outerRect.bottom = (viewHeight / 2) + (viewWidth / 2) - minX;
			outerRadius = (viewWidth / 2) - minX;

		} else {

			outerRect.top = minX;
			outerRect.bottom = viewHeight - minX;
			outerRect.left = (viewWidth / 2) - (viewHeight / 2) + minX;
			outerRect.right = (viewWidth / 2) + (viewHeight / 2) - minX;
			outerRadius = (viewHeight / 2) - minX;
		}

		// inner circle with 1/10th - radius difference of outer circle
		innerRect.left = outerRect.left + (outerRadius / 10);
		innerRect.right = outerRect.right - (outerRadius / 10);
		innerRect.top = outerRect.top + (outerRadius / 10);
		innerRect.bottom = outerRect.bottom - (outerRadius / 10);
		// Continuing the example, innerRadius is 162 and innerFixedRadius 129.6, so the visible
		// colored ring is 32.4 pixels wide.
		innerRadius = outerRadius - (outerRadius / 10);
		innerFixedRadius = innerRadius - (innerRadius / 5);

		// fixed inner rect for the inner white circle, 1/5 of inner radius
		// smaller
		innerRectFixed.left = innerRect.left + (innerRadius / 5);
		innerRectFixed.right = innerRect.right - (innerRadius / 5);
		innerRectFixed.top = innerRect.top + (innerRadius / 5);
		innerRectFixed.bottom = innerRect.bottom - (innerRadius / 5);

		// bitmap rect from 45% to 55% of width/height of innerRectFixed
		drawRectBitmap.left = innerRectFixed.left
				+ (innerRectFixed.width() * 4.5f / 10);
		drawRectBitmap.right = innerRectFixed.left
				+ (innerRectFixed.width() * 5.5f / 10);
		drawRectBitmap.top = innerRectFixed.top
				+ (innerRectFixed.height() * 4.5f / 10);
		drawRectBitmap.bottom = innerRectFixed.top
				+ (innerRectFixed.height() * 5.5f / 10);

		// bottom bitmap rect from 35% to 65% of width and 70% to 90% of height
		// of innerRectFixed
		drawRectBottomBitmap.left = innerRectFixed.left
				+ (innerRectFixed.width() * 3.5f / 10);
		drawRectBottomBitmap.right = innerRectFixed.left
				+ (innerRectFixed.width() * 6.5f / 10);
		drawRectBottomBitmap.top = innerRectFixed.top
				+ (innerRectFixed.height() * 7.0f / 10);
		drawRectBottomBitmap.bottom = innerRectFixed.top
				+ (innerRectFixed.height() * 9.0f / 10);

		// text rect from 35% to 65% of width and 20% to 40% of height
		// of innerRectFixed
		drawRectText.left = innerRectFixed.left
				+ (innerRectFixed.width() * 3.5f / 10);
		drawRectText.right = innerRectFixed.left
				+ (innerRectFixed.width() * 6.5f / 10);
		drawRectText.top = innerRectFixed.top
				+ (innerRectFixed.height() * 2f / 10);
		drawRectText.bottom = innerRectFixed.top
				+ (innerRectFixed.height() * 4f / 10);
	}

	/**
	 * function to set progress text size as per its parent width
	 */
	public void setPaintTextSize(String text, float desiredWidth, Paint paint) {
		// Measures at a reference size of 48 and scales linearly, since text width grows in
		// proportion to size. Example: bounds 96 pixels wide at 48 with desiredWidth 150 give size
		// 75.
		float testTextSize = 48f;
		paint.setTextSize(testTextSize);

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);
	}

	/**
	 * function to set progress, capped at 100
	 */
	public void setProgress(double progressPercentage) {

		// Values above 100 are capped; sweepangle and the text counter restart at zero so onDraw
		// animates again from an empty ring.
		if (progressPercentage > 100) {
			percentage = 100;
		} else {
			this.percentage = progressPercentage;
		}
		sweepangle = 0;
		percentageToShow = 0;
		invalidate();
		requestLayout();
	}

	public ArcProgress1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// load the styled attributes and set their properties
		TypedArray attributes = context.getTheme().obtainStyledAttributes(
				attrs, ArcProgressStyleable.ATTRS, 0, 0);

		// The XML value is read as a float and capped like setProgress; with no attribute it is 0,
		// and onDraw draws the final text on the first frame.
		percentage = attributes.getFloat(
				ArcProgressStyleable.PERCENTAGE, 0);
		if (percentage > 100) {
			percentage = 100;
		}

		// init fill paint outer circle
		outerPaint = new Paint();
		outerPaint.setColor(Color.WHITE);
		outerPaint.setStyle(Paint.Style.FILL);
		outerPaint.setDither(true);
		outerRect = new RectF();

		// init inner circle
		innerRect = new RectF();
		innerRectFixed = new RectF();
		drawRectBitmap = new RectF();
		drawRectBottomBitmap = new RectF();
		drawRectText = new RectF();

		innerPaint = new Paint();
		innerPaint.setColor(Color.parseColor("#FFEDEDED"));
		innerPaint.setStyle(Paint.Style.FILL);
		innerPaint.setDither(true);

		// init arc paint with color from xml
		innerFillPaint = new Paint();
		// Defaults to black when the attribute is absent, unlike the green set by the plain
		// constructor.
		innerFillPaint
				.setColor(attributes.getColor(ArcProgressStyleable.FILL_COLOR,
						Color.BLACK));
		innerFillPaint.setStyle(Paint.Style.FILL);
		innerFillPaint.setDither(true);

		// init arc line paint set to color dark gray
		innerLinePaint = new Paint();
		innerLinePaint.setColor(Color.DKGRAY);
		innerLinePaint.setStrokeWidth(2);
		innerLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		innerLinePaint.setDither(true);

		// Without this attribute bottomBitmap stays null and onDraw skips it.
		Drawable drawableBottomBitmap = attributes
				.getDrawable(ArcProgressStyleable.BOTTOM_BITMAP);
		if (drawableBottomBitmap != null) {
			// Non-bitmap drawables are rendered into a bitmap at their intrinsic size.
			bottomBitmap = ArcProgress.drawableToBitmap(drawableBottomBitmap);
		}
		Drawable drawableBitmap = attributes
				.getDrawable(ArcProgressStyleable.BITMAP);
		
		// A missing BITMAP attribute falls back to the default resource, so bitmap is set on both
		// paths before onDraw uses it.
		if (drawableBitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					ArcProgressDrawables.DEFAULT_BITMAP);
		} else {
			bitmap = ArcProgress.drawableToBitmap(drawableBitmap);
		}

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setDither(true);
		// No text size is set here; onDraw sizes textPaint through setPaintTextSize before any
		// text is drawn.
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// The TypedArray is recycled only after every attribute has been read from it.
		attributes.recycle();
	}
}
