/*
 * Shows a titled dialog with a scrollable message and cancel and continue buttons, and reports
 * which button was pressed. The constructor inflates the layout, finds the views, gives the panel
 * rounded corners and takes the hosting context as the PopupCallback. A button click calls the
 * callback and then dismisses the dialog. setTitle(int, CharSequence) switches between a
 * two-button and a single-button layout.
 */
package com.garrilia.telematics.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xemplar.drive.R;

public class CustomizePopup extends Dialog implements android.view.View.OnClickListener {
    Context mContext;
    TextView mTitle = null;
    TextView mMessage = null;
    View v = null;
    String type;
    private RelativeLayout rootRR;
    private final TextView cancel_tv;
    private final TextView continue_tv;
    private PopupCallback mCallback;
    private TextView topHeader;
    private GradientDrawable gd;
    private GradientDrawable gdtext;


    public CustomizePopup(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transperent_layout);
        /* customize the dialog background color */
        v = getWindow().getDecorView();
        v.setBackgroundResource(android.R.color.transparent);
        mTitle = (TextView) findViewById(R.id.statisticsTitle);
        rootRR = (RelativeLayout) findViewById(R.id.rootRR);
        mMessage = (TextView) findViewById(R.id.contentid);
        topHeader = (TextView) findViewById(R.id.topHeader);
        continue_tv = (TextView) findViewById(R.id.continue_tv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(this);
        continue_tv.setOnClickListener(this);
        gd = new GradientDrawable();
        // The context passed in must implement PopupCallback, or this cast throws
        // ClassCastException while the dialog is being built.
        mCallback = (PopupCallback) context;
        gd.setColor(ContextCompat.getColor(mContext, R.color.white)); //White background with rounded corners
        gd.setCornerRadius(30);
        rootRR.setBackground(gd);
        gdtext = new GradientDrawable();
        // The radii are four x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Rounding only the top pair by 30 makes the header follow the rounded top of
        // rootRR while keeping a square bottom edge.
        gdtext.setCornerRadii(new float[] {30, 30, 30, 30, 0, 0, 0, 0});
        topHeader.setBackground(gdtext);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                mCallback.onCancelSelected();
                // The callback runs before dismiss, so it still sees the dialog as showing.
                dismiss();
                break;


            case R.id.continue_tv:
                // Continue always reports role 0, whatever role was passed to setTitle(int,
                // CharSequence).
                mCallback.onConfirmSelected(0);

                dismiss();
                break;

        }
    }


    /**
     * Dialog callback
     */
    public interface PopupCallback {
        void onCancelSelected();

        void onConfirmSelected(int role);
    }

    /**
     * Sets the message of the dialog.
     */
    public void setMessage(CharSequence msg) {
        mMessage.setText(msg);
        // The scrolling movement method lets a long message scroll inside the TextView instead of
        // being cut off.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Sets the title of the dialog.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle.setText(title);
    }


    /**
     * Sets the message of the dialog with string id.
     */
    public void setMessage(int msg) {
        mMessage.setText(mContext.getResources().getString(msg));
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Sets the dialog title; role 2 shows the continue button, role 1 hides it
     * and uses the title as the cancel button text.
     */
    public void setTitle(int role, CharSequence title) {
        // Only the window title is set here, not mTitle. A role other than 1 or 2 leaves both
        // buttons as they are.
        super.setTitle(title);
        if (role == 2) {
            continue_tv.setVisibility(View.VISIBLE);
        } else if (role == 1) {
            continue_tv.setVisibility(View.GONE);
            cancel_tv.setText(title);
        }


    }


}
