/*
 * Handles the result of clearing geofence breaches. On success it stores "" as the saved breach
 * JSON, so no old data shows offline, and shows a confirmation whose OK closes BreachView through
 * FinishOnClickListener. On failure it offers a retry through ClearRetryCallback, which resends
 * clearJson.
 */
package com.garrilia.telematics;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import callbacks.ResponseCallback;

class ClearBreachCallback implements ResponseCallback {
    final BreachView breachView;
    final String clearJson;

    ClearBreachCallback(BreachView breachView, String clearJson) {
        this.breachView = breachView;
        this.clearJson = clearJson;
    }

    public void onSuccess(ResponseInfo resobj) {
        breachView.saveBreachedData("");
        AlertDialog alertDialog = new AlertDialog.Builder(this.breachView, R.style.AppCompatAlertDialogStyle)
                .setMessage(breachView.getResources().getString(R.string.geofences_removed_msg))
                .setPositiveButton(breachView.getResources().getString(R.string.general_ok_text), new FinishOnClickListener(this))
                .setCancelable(false)
                .show();
        // The message view exists only once the dialog is shown, so the font is applied after
        // show().
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(breachView.getAssets(), "fonts/robot_medium_font.otf");
        textView.setTypeface(face);
    }

    public void onFailure(ResponseInfo resobj) {
        AppUtility.showRetryDialog(this.breachView, new ClearRetryCallback(this));
    }
}
