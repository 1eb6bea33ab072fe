// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (MPAndroidChart is not
// served by any registry): a View that draws the pie (or ring, with a hole) of its PieData, its
// center text and its values, and animates it in. Touch rotation and tap highlighting, which the
// callers switch off, are not part of it; nor is the legend drawing.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private final float[] extraOffsets = new float[4];
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private float phase = 1f;

    /**
     * Only the Context constructor exists here, so this chart can be built in code but not
     * inflated from a layout, unlike the library class, which also has a constructor that takes an
     * AttributeSet.
     */
    public PieChart(Context context) {
        super(context);
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Only touch rotation decelerates, and this stand-in has none.
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only touch rotation is switched by this, and this stand-in has none.
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        // Only tap highlighting is switched by this, and this stand-in has none.
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void highlightValues(Object[] highlights) {
        // No value is ever highlighted here, so there is nothing to undo.
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Grows the slices from nothing to their full angles over the longer of the two durations. */
    public void animateXY(int durationX, int durationY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        // Only easingY is applied, and one animator runs for the longer of the two durations to
        // drive a single phase. The library animates its X and Y phases separately, each with its
        // own easing and duration.
        animator.setInterpolator(easingY);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = extraOffsets[0] * density, top = extraOffsets[1] * density;
        float right = getWidth() - extraOffsets[2] * density, bottom = getHeight() - extraOffsets[3] * density;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (data != null) radius -= data.getDataSet().getSelectionShift() * density;
        if (radius <= 0f) return;

        if (data != null && data.getYValueSum() > 0f) {
            float sum = data.getYValueSum();
            // With a hole each slice is a stroked arc between the hole and the outer radius, so a
            // transparent hole shows what lies beneath the chart.
            float inner = drawHole ? radius * holeRadius / 100f : 0f;
            float mid = (radius + inner) / 2f;
            RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius - inner);
            float gap = (float) Math.toDegrees(data.getDataSet().getSliceSpace() * density / radius);
            float angle = rotationAngle;
            PieDataSet set = data.getDataSet();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = 360f * set.getValue(i) / sum * phase;
                paint.setColor(set.getColor(i));
                if (sweep > gap) canvas.drawArc(oval, angle + gap / 2f, sweep - gap, false, paint);
                if (set.isDrawValues()) {
                    drawValue(canvas, set.getValue(i) / sum, set.getValue(i), cx, cy, mid, angle + sweep / 2f, density);
                }
                angle += sweep;
            }
            paint.setStyle(Paint.Style.FILL);
        }
        if (drawHole) {
            float hole = radius * holeRadius / 100f;
            float circle = radius * transparentCircleRadius / 100f;
            if (circle > hole) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle - hole);
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, (circle + hole) / 2f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize * density);
            int width = (int) (2f * radius * (drawHole ? holeRadius / 100f : 1f));
            if (width <= 0) return;
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawValue(Canvas canvas, float share, float value, float cx, float cy, float r, float angle, float density) {
        float shown = usePercentValues ? share * 100f : value;
        String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(data.getValueTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        double rad = Math.toRadians(angle);
        canvas.drawText(text, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
