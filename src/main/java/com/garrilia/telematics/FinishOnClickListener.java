/*
 * Closes the BreachView held by the given ClearBreachCallback, whichever dialog button is pressed.
 */
package com.garrilia.telematics;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ClearBreachCallback callback;

    FinishOnClickListener(ClearBreachCallback callback) {
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        this.callback.breachView.finish();
    }
}
