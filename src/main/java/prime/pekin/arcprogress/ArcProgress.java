/*
 * Draws a circular progress gauge from back to front: a white disc, a gray ring, a wedge filled up
 * to the current percentage, a white inner disc with two short lines, a centre icon, an optional
 * lower icon and the percentage as text. onMeasure fits all of these into a centred square and
 * stores their rectangles and radii; onDraw only reads them, so it relies on a measure pass having
 * run first. The wedge and the text grow by 0.5 percent per frame, with onDraw calling
 * invalidate() until the target is passed. setProgress clamps the value at 100 and restarts that
 * animation from zero.
 */
package prime.pekin.arcprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Diese Klasse implementiert eine Custom View für einen ArcProgress.
 */
public class ArcProgress extends View {

    private final float ONE_PERCENT_EQUALS_TO_SWEEPANGLE = 3.6F;
    private RectF outerRect;
    private RectF innerRect;
    private RectF innerRectFixed;
    private RectF drawRectBitmap;
    private RectF drawRectBottomBitmap;
    private RectF drawRectText;
    private Bitmap bitmap;
    private Bitmap bottomBitmap;
    private Paint outerPaint;
    private Paint innerPaint;
    private Paint innerFillPaint;
    private Paint innerLinePaint;
    private Paint textPaint;
    private float innerRadius;
    private float outerRadius;
    private float innerFixedRadius;
    /**
     * Progress currently drawn, in percent rather than degrees; onDraw multiplies it by 3.6, so 25
     * sweeps 90 degrees.
     */
    private float sweepangle = 0f;
    /**
     * Number shown in the text while animating; it steps by 0.5 along with sweepangle and is set
     * back to 0 once the final value has been drawn.
     */
    private float percentageToShow;
    /**
     * Target progress; the constructor and setProgress turn values above 100 into 100, but
     * negative values are kept as given.
     */
    private double percentage = 0;
    //TODO: Entfernen?
    private DecimalFormat decimalFormat;
    /**
     * Spec sizes from the last onMeasure, used to place the square within the view.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Erstellt einen neuen ArcProgress.
     *
     * @param context      Shareable Application Data.
     * @param attributeSet Set von Attributen, die eingelesen und interpretiert werden sollen.
     */
    public ArcProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        decimalFormat = new DecimalFormat("#.#");
        // The TypedArray must stay open until the last attribute read, which is why it is recycled
        // only after both bitmaps are loaded.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, ArcProgressStyleable.ATTRS, 0, 0);
        percentage = typedArray.getFloat(ArcProgressStyleable.PERCENTAGE, 0.0f);
        if (percentage > 100) {
            percentage = 100;
        }
        outerPaint = new Paint();
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStyle(Style.FILL);
        outerPaint.setDither(true);

        outerRect = new RectF();
        innerRect = new RectF();
        innerRectFixed = new RectF();
        drawRectBottomBitmap = new RectF();
        drawRectBitmap = new RectF();
        drawRectText = new RectF();

        innerPaint = new Paint();
        innerPaint.setColor(Color.parseColor("#FFEDEDED"));
        innerPaint.setStyle(Style.FILL);
        innerPaint.setDither(true);

        innerFillPaint = new Paint();
        // The wedge colour comes from the attribute and is black when the attribute is unset.
        innerFillPaint.setColor(typedArray.getColor(ArcProgressStyleable.FILL_COLOR, Color.BLACK));
        innerFillPaint.setStyle(Style.FILL);
        innerFillPaint.setDither(true);

        innerLinePaint = new Paint();
        innerLinePaint.setColor(Color.DKGRAY);
        innerLinePaint.setStrokeWidth(2);
        innerLinePaint.setStyle(Style.FILL_AND_STROKE);
        innerLinePaint.setDither(true);

        Drawable drawableBottomBitmap = typedArray.getDrawable(ArcProgressStyleable.BOTTOM_BITMAP);
        if (drawableBottomBitmap != null) {
            // Optional: without the attribute, bottomBitmap stays null and onDraw skips it. A
            // drawable that is not a BitmapDrawable is rendered into a new bitmap.
            bottomBitmap = drawableToBitmap(drawableBottomBitmap);
        }

        Drawable drawableBitmap = typedArray.getDrawable(ArcProgressStyleable.BITMAP);
        // Without a BITMAP attribute, the centre icon falls back to the default resource.
        if (drawableBitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), ArcProgressDrawables.DEFAULT_BITMAP);
        } else {
            bitmap = drawableToBitmap(drawableBitmap);
        }
        typedArray.recycle();

        // No text size is set here, because onDraw sizes the text on every frame through
        // setPaintTextSize.
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setDither(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Erstellt einen neuen ArcProgress.
     *
     * @param context Shareable Application Data.
     */
    public ArcProgress(Context context) {
        // Builds the same paints with fixed values. percentage stays 0 and the wedge colour is a
        // literal. Both icons, including the bottom one, are loaded from default resources,
        // whereas the attribute constructor leaves the bottom icon null when it is unset.
        super(context);

        outerPaint = new Paint();
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStyle(Style.FILL);
        outerPaint.setDither(true);

        outerRect = new RectF();
        innerRect = new RectF();
        innerRectFixed = new RectF();
        drawRectBitmap = new RectF();
        drawRectBottomBitmap = new RectF();
        drawRectText = new RectF();

        innerPaint = new Paint();
        innerPaint.setColor(Color.parseColor("#FFEDEDED"));
        innerPaint.setStyle(Style.FILL);
        innerPaint.setDither(true);

        innerFillPaint = new Paint();
        innerFillPaint.setColor(Color.parseColor("#5D9651"));
        innerFillPaint.setStyle(Style.FILL);
        innerFillPaint.setDither(true);

        innerLinePaint = new Paint();
        innerLinePaint.setColor(Color.DKGRAY);
        innerLinePaint.setStrokeWidth(2);
        innerLinePaint.setStyle(Style.FILL_AND_STROKE);
        innerLinePaint.setDither(true);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setDither(true);
        // setPaintTextSize overwrites this on every onDraw, so it only holds until the first
        // frame.
        textPaint.setTextSize(60);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        bitmap = BitmapFactory.decodeResource(getResources(), ArcProgressDrawables.DEFAULT_BITMAP);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), ArcProgressDrawables.DEFAULT_BOTTOM_BITMAP);
    }

    /**
     * Gibt den aktuellen Fortschritt zurück.
     *
     * @return Aktueller Fortschritt.
     */
    public double getProgress() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later shapes cover earlier ones. The wedge starts at -270 degrees, which is the same as
        // 90, straight down, and sweeps clockwise. The inner white disc then covers its centre, so
        // only a ring of fill shows.
        super.onDraw(canvas);

        //Draw white background circle
        canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), this.outerRadius, this.outerPaint);
        //Draw gray background circle
        canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), this.innerRadius, this.innerPaint);
        //Draw filling arc
        canvas.drawArc(this.innerRect, -270f, 3.6f * this.sweepangle, true, this.innerFillPaint);
        //Draw inner white background circle
        canvas.drawCircle(outerRect.centerX(), outerRect.centerY(), this.innerFixedRadius, this.outerPaint);
        //Draw two short horizontal lines across the middle of the inner circle
        canvas.drawLine(this.innerRectFixed.left + (float) (this.innerRectFixed.width()) / 10.0f, this.innerRectFixed.centerY(), this.innerRectFixed.left + (float) (3.0 * this.innerRectFixed.width()) / 10.0f, this.innerRectFixed.centerY(), this.innerLinePaint);
        // Mirrors the first line: one spans 10% to 30% of innerRectFixed's width and the other 70%
        // to 90%. With a width of 200 they run from 20 to 60 and from 140 to 180 pixels from its
        // left edge.
        canvas.drawLine(this.innerRectFixed.left + (float) (7.0 * this.innerRectFixed.width()) / 10.0f, this.innerRectFixed.centerY(), this.innerRectFixed.left + (float) (9.0 * this.innerRectFixed.width()) / 10.0f, this.innerRectFixed.centerY(), this.innerLinePaint);
        //Draw center icon
        canvas.drawBitmap(this.bitmap, null, drawRectBitmap, null);
        //Draw bottom icon below the center icon
        if (this.bottomBitmap != null) {
            canvas.drawBitmap(this.bottomBitmap, null, drawRectBottomBitmap, null);
        }
        //Adjust text size of the percentage text to the text area width
        setPaintTextSize(this.percentageToShow + "\t%", this.drawRectText.width(), this.textPaint);
        // Advances the sweep after this frame's arc is drawn, so the next frame shows 0.5 percent
        // more. With percentage 10, the arc is drawn at 0, 0.5, up to 10.0, and the step after
        // 10.0 lifts sweepangle to 10.5, which ends the animation.
        if (this.sweepangle <= this.percentage) {
            this.sweepangle += 0.5f;
        }
        // Tested again after the increment, so the frame that passes the target already draws the
        // final text rather than one more animated value.
        if (this.sweepangle <= this.percentage) {
            //Draw the animated percentage text and schedule the next frame
            canvas.drawText(this.percentageToShow + "\t%", this.drawRectText.centerX(), this.drawRectText.centerY(), this.textPaint);
            this.percentageToShow += 0.5f;
            // invalidate() schedules the next frame, which drives the animation; requestLayout()
            // also runs onMeasure again on each frame.
            invalidate();
            requestLayout();
        } else {
            // Final frame: shows the exact target, for example 42.0 for 42. It resets
            // percentageToShow but not sweepangle, so later redraws keep the wedge at its last
            // sweep and do not animate again.
            canvas.drawText((float) this.percentage + "\t%", this.drawRectText.centerX(), this.drawRectText.centerY(), this.textPaint);
            this.percentageToShow = 0.0f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes as given, whatever the measure mode, and lays the shapes out in
        // them.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // paddingLeft serves as the inset on all four sides of the square.
        int paddingLeft = getPaddingLeft();
        // Fits a square of the smaller dimension, centred along the longer one. With width 400,
        // height 600 and padding 20, outerRect spans 20 to 380 across and 120 to 480 down, and
        // outerRadius is 180. The halves use integer division, so an odd size drops half a pixel.
        if (this.viewWidth < this.viewHeight) {
            this.outerRect.left = paddingLeft;
            this.outerRect.right = this.viewWidth - paddingLeft;
            this.outerRect.top = paddingLeft + ((this.viewHeight / 2) - (this.viewWidth / 2));
            this.outerRect.bottom = ((this.viewHeight / 2) + (this.viewWidth / 2)) - paddingLeft;
            this.outerRadius = (float) ((this.viewWidth / 2) - paddingLeft);
        } else {
            this.outerRect.top = paddingLeft;
            this.outerRect.bottom = this.viewHeight - paddingLeft;
            this.outerRect.left = paddingLeft + ((this.viewWidth / 2) - (this.viewHeight / 2));
            this.outerRect.right = ((this.viewWidth / 2) + (this.viewHeight / 2)) - paddingLeft;
            this.outerRadius = (float) ((this.viewHeight / 2) - paddingLeft);
        }
        // innerRect and innerRadius are inset by a tenth of outerRadius, and innerRectFixed and
        // innerFixedRadius by a fifth of innerRadius. With outerRadius 180, an inset of 18 gives
        // innerRadius 162, and a further 32.4 gives innerFixedRadius 129.6.
        this.innerRect.left = this.outerRect.left + (this.outerRadius / 10.0f);
        this.innerRect.right = this.outerRect.right - (this.outerRadius / 10.0f);
        this.innerRect.top = this.outerRect.top + (this.outerRadius / 10.0f);
        this.innerRect.bottom = this.outerRect.bottom - (this.outerRadius / 10.0f);
        this.innerRadius = this.outerRadius - (this.outerRadius / 10.0f);
        this.innerFixedRadius = this.innerRadius - (this.innerRadius / 5.0f);
        this.innerRectFixed.left = this.innerRect.left + (this.innerRadius / 5.0f);
        this.innerRectFixed.right = this.innerRect.right - (this.innerRadius / 5.0f);
        this.innerRectFixed.top = this.innerRect.top + (this.innerRadius / 5.0f);
        this.innerRectFixed.bottom = this.innerRect.bottom - (this.innerRadius / 5.0f);
        // All three boxes are fractions of innerRectFixed. The icon covers 40% to 60% on both
        // axes; the bottom icon covers 30% to 70% across and 65% to 95% down; the text covers 35%
        // to 75% across and 15% to 45% down. This places the text above the icon and the bottom
        // icon below it.
        this.drawRectBitmap.left = this.innerRectFixed.left + ((float) (this.innerRectFixed.width() * 4.0) / 10.0f);
        this.drawRectBitmap.right = this.innerRectFixed.left + ((float) (this.innerRectFixed.width() * 6.0) / 10.0f);
        this.drawRectBitmap.top = this.innerRectFixed.top + ((float) (this.innerRectFixed.height() * 4.0) / 10.0f);
        this.drawRectBitmap.bottom = this.innerRectFixed.top + ((float) (this.innerRectFixed.height() * 6.0) / 10.0f);
        this.drawRectBottomBitmap.left = this.innerRectFixed.left + ((float) (this.innerRectFixed.width() * 3.0) / 10.0f);
        this.drawRectBottomBitmap.right = this.innerRectFixed.left + ((float) (this.innerRectFixed.width() * 7.0) / 10.0f);
        this.drawRectBottomBitmap.top = this.innerRectFixed.top + ((float) (this.innerRectFixed.height() * 6.5) / 10.0f);
        this.drawRectBottomBitmap.bottom = this.innerRectFixed.top + ((float) (this.innerRectFixed.height() * 9.5) / 10.0f);
        this.drawRectText.left = this.innerRectFixed.left + ((float) (this.innerRectFixed.width() * 3.5) / 10.0f);
        this.drawRectText.right = this.innerRectFixed.left + ((float) (this.innerRectFixed.width() * 7.5) / 10.0f);
        this.drawRectText.top = this.innerRectFixed.top + ((float) (this.innerRectFixed.height() * 1.5) / 10.0f);
        this.drawRectText.bottom = this.innerRectFixed.top + ((float) (this.innerRectFixed.height() * 4.5) / 10.0f);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size, with sizes below 1 raised to 1. A drawable reporting -1 therefore still gets a valid
     * createBitmap size and becomes a 1×1 bitmap.
     */
    static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The bounds are set before draw, because a drawable paints into its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable args) {
        // Only the View base state goes through save and restore; percentage and the animation
        // fields are not written into it.
        super.onRestoreInstanceState(args);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Passt die Schriftgröße so an, dass der Text die gewünschte Breite einnimmt.
     *
     * @param text            Text, dessen Schrift verändert werden soll.
     * @param desiredWidth    Gewünschte Breite des Textes.
     * @param progressPaint   Paint, dessen Schriftgröße gesetzt wird.
     */
    public void setPaintTextSize(String text, float desiredWidth, Paint progressPaint) {

        // Measures at a reference size of 48 and scales linearly, since text width grows in
        // proportion to size. Bounds 120 wide with desiredWidth 60 give a size of 48 × 60 / 120 =
        // 24.
        progressPaint.setTextSize(48);
        Rect bounds = new Rect();
        progressPaint.getTextBounds(text, 0, text.length(), bounds);
        progressPaint.setTextSize((48 * desiredWidth / (float) bounds.width()));
    }

    /**
     * Setzt den aktuellen Fortschritt.
     * Wenn der Wert größer als 100 ist, wird der Fortschritt nicht akzeptiert und auf 100 gesetzt.
     *
     * @param progress Neuer Fortschritt.
     */
    public void setProgress(double progress) {
        // Only values above 100 are changed. A negative value is stored as given; because
        // sweepangle 0 is already above it, onDraw skips the animation and shows the value at
        // once.
        if (progress > 100) {
            percentage = 100;
        } else {
            percentage = progress;
        }
        // Resetting both counters makes the next onDraw replay the animation from an empty ring,
        // and invalidate() requests that draw.
        this.sweepangle = 0.0f;
        this.percentageToShow = 0.0f;

        invalidate();
        requestLayout();
    }
}
