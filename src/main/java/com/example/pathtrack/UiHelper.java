/*
 * Static helpers that build the module's views in code. Layouts get a weight sum of 100, so the
 * weight passed to the params helpers reads as a percentage of the parent. The progress dialog is
 * one static instance shared by all callers.
 */
package com.example.pathtrack;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Builds the module's screens in code: weighted layouts, spacers, texts, images, and the progress dialog. */
public class UiHelper {
    /**
     * Only one dialog is tracked at a time; showProgress replaces it and dismissProgress clears
     * it.
     */
    private static ProgressDialog progressDialog;

    /** orientation 0 is horizontal, 1 vertical; a white background when whiteBackground is set. */
    public static LinearLayout createLinearLayout(Context context, ViewGroup.LayoutParams params, int orientation, boolean whiteBackground) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);
        layout.setOrientation(orientation);
        // With a sum of 100, GoogleMapsActivity's rows of 8, 82 and 10 take exactly those
        // percentages of the height; weights adding up to less leave empty space.
        layout.setWeightSum(100);
        if (whiteBackground) layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    public static LinearLayout.LayoutParams horizontalWeightParams(float weight) {
        // Width 0 lets the weight alone decide the width inside a horizontal layout.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
    }

    public static LinearLayout.LayoutParams verticalWeightParams(float weight) {
        // Height 0 lets the weight alone decide the height inside a vertical layout.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
    }

    /**
     * weightedRowParams and fullWidthParams are other names for verticalWeightParams, and
     * columnParams is another name for horizontalWeightParams.
     */
    public static LinearLayout.LayoutParams weightedRowParams(float weight) {
        return verticalWeightParams(weight);
    }

    public static LinearLayout.LayoutParams fullWidthParams(float weight) {
        return verticalWeightParams(weight);
    }

    public static LinearLayout.LayoutParams columnParams(float weight) {
        return horizontalWeightParams(weight);
    }

    /** An empty row taking weight parts of a vertical layout. */
    public static void addVerticalSpace(Context context, float weight, LinearLayout parent) {
        View space = new View(context);
        space.setLayoutParams(verticalWeightParams(weight));
        parent.addView(space);
    }

    /** An empty column taking weight parts of a horizontal layout. */
    public static void addHorizontalSpace(Context context, float weight, LinearLayout parent) {
        View space = new View(context);
        space.setLayoutParams(horizontalWeightParams(weight));
        parent.addView(space);
    }

    /**
     * addRow and addColumn only forward to the spacer methods.
     */
    public static void addRow(Context context, float weight, LinearLayout parent) {
        addVerticalSpace(context, weight, parent);
    }

    public static void addColumn(Context context, float weight, LinearLayout parent) {
        addHorizontalSpace(context, weight, parent);
    }

    public static ImageView createImageView(Context context, ViewGroup.LayoutParams params, int drawableId) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(params);
        image.setImageResource(drawableId);
        // FIT_CENTER scales the image to fit while keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }

    public static TextView createTextView(Context context, ViewGroup.LayoutParams params, String text, int color, float size, int gravity) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(color);
        // The single-argument setTextSize takes sp, so a size of 16 follows the user's font scale.
        textView.setTextSize(size);
        textView.setGravity(gravity);
        return textView;
    }

    /** A border of borderWidth px in borderColor around fillColor, with rounded corners if asked. */
    public static void setBorder(Context context, View view, int borderColor, int fillColor, int borderWidth, boolean rounded) {
        // Rounded corners use a fixed 12 px radius that is not scaled by density.
        view.setBackground(border(borderColor, fillColor, borderWidth, rounded ? 12 : 0));
    }

    private static GradientDrawable border(int borderColor, int fillColor, int borderWidth, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setStroke(borderWidth, borderColor);
        shape.setCornerRadius(radius);
        return shape;
    }

    /**
     * The module's button look: padded, rounded by cornerRadius, darker when pressed, and, when
     * copyNormalToDisabled is set, the normal look for the disabled state too.
     */
    public static void applyDefaultStyle(Context context, TextView button, int leftPadding, int rightPadding, int cornerRadius, boolean copyNormalToDisabled) {
        button.setPadding(leftPadding, button.getPaddingTop(), rightPadding, button.getPaddingBottom());
        // StateListDrawable uses the first state that matches, so pressed must come before the
        // empty catch-all state, which has to be added last.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, border(0xFF0D47A1, 0xFF0D47A1, 2, cornerRadius));
        GradientDrawable normal = border(0xFF1565C0, 0xFF1565C0, 2, cornerRadius);
        // With copyNormalToDisabled set, no disabled state is added, so a disabled button falls
        // through to the normal look.
        if (!copyNormalToDisabled) states.addState(new int[]{-android.R.attr.state_enabled}, border(Color.GRAY, Color.LTGRAY, 2, cornerRadius));
        states.addState(new int[]{}, normal);
        button.setBackground(states);
    }

    public static void showProgress(Context context, String message) {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to close it.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so the back key won't close it; callers must call hideProgress or
        // dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        dismissProgress();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Cleared even when not showing, so the next showProgress starts fresh.
        progressDialog = null;
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
