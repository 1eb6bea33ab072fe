/*
 * A TextView that measures its text as if turned on its side and draws it rotated. onMeasure
 * fetches the paint and the text bounds and swaps the dimensions. onDraw uses that same paint and
 * those bounds, so it depends on measuring having run first.
 */
package com.garrilia.telematics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn rotated 90° counter-clockwise. The colour is read once in the constructor.
 */
public class VerticalTextView extends TextView {

    private int color;
    private TextPaint textPaint;
    private Rect bounds = new Rect();

    public VerticalTextView(Context context) {
        super(context);
        this.color = this.getCurrentTextColor(); //get the text color
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.color = this.getCurrentTextColor(); //get the text color
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(this.color);
        // The rotation pivot and the drawing offset both come from the bounds filled in onMeasure.
        canvas.rotate(-90, bounds.width(), 0);
        canvas.drawText((String) getText(), 0, -bounds.width() + bounds.height(), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint = getPaint();
        textPaint.getTextBounds((String) getText(), 0, getText().length(), bounds);
        // Width is text height plus descent, height is text width: text bounds 120 by 20 with
        // descent 5 give a view 25 wide and 120 tall.
        setMeasuredDimension((int) (bounds.height() + textPaint.descent()), bounds.width());
    }
}
