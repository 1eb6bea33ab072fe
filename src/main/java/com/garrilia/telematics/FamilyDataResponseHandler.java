/*
 * Turns a family score reply into screen state: the parser's score is written to both score
 * labels, its members are appended to the screen's shared list and adapter, and the load-more
 * footer is shown only when the parser says more pages remain. A parsing or update exception is
 * routed to onFailure, which shows a retry dialog unless the activity is finishing.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.view.View;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.FamilySafetyInfo;
import com.garrilia.telematics.model.ResponseInfo;

import callbacks.ResponseCallback;

import app.telematics.json.FamilySafetyParser;

class FamilyDataResponseHandler implements ResponseCallback {

    final FamilySafetyHomeScreen screen;
    /**
     * Not read in onSuccess; it is kept so a retry repeats the same request mode.
     */
    final boolean clearExisting;

    FamilyDataResponseHandler(FamilySafetyHomeScreen screen, boolean clearExisting) {
        this.screen = screen;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {
            FamilySafetyParser familySafetyParser = new FamilySafetyParser();
            FamilySafetyInfo familySafetyInfo = familySafetyParser.parseFamilySafety(responseInfo.getResponse(), screen.context);
            screen.familyScore = familySafetyInfo.getFamilyScore();
            // Appends rather than replaces; a fresh load is emptied in getFamilyData before
            // sending, so paged replies add to the rows already shown.
            screen.familySafetyPolicyMembers.addAll(familySafetyInfo.getFamilySafetyPolicyMembers());
            screen.tvFamilyScoreValue.setText(" " + AppUtility.formatTo2DecimalString(screen.familyScore));
            screen.tvFamilyScoreInfoValue.setText(" " + AppUtility.formatTo2DecimalString(screen.familyScore));
            screen.familySafetyAdapter.notifyDataSetChanged();

            if (familySafetyInfo.isEndOfPage()) {
                screen.tvFleetMonitorNext.setVisibility(View.GONE);
            } else {
                screen.tvFleetMonitorNext.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onFailure(responseInfo);
        }
    }

    @Override
    public void onFailure(ResponseInfo responseInfo) {

        if (((Activity) screen.context).isFinishing())
            return;

        AppUtility.showRetryDialog(screen, new RetryFamilyDataListener(this));
    }
}
