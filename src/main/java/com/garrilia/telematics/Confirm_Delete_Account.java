/*
 * Shows an account-deletion confirmation dialog as soon as the activity is created and reports the
 * choice to whoever started it. onCreate builds the dialog through initModifyCredentailsDailog,
 * which inflates the layout, styles the window and then wires the buttons in findViewIds. onClick
 * ends the activity with RESULT_OK for the Yes button, or without setting a result for Cancel and
 * the close icon. The dialog cannot be cancelled by the back key or by outside touches, so those
 * three controls are the only way out, and onDestroy dismisses the dialog if it is still showing.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import carbon.widget.RelativeLayout;

import com.xemplar.drive.R;

public class Confirm_Delete_Account extends Activity implements View.OnClickListener {

	Dialog confirmDeleteDialog;
	RelativeLayout rlOkButton, rlCancelButton;

	ImageView ivCloseCustomAlertScreen;

	TextView tvCustomAlertButton, tvCustomAlertHeader, tvCustomAlertMessage;

	String title = "";
	String message = "";
	boolean needToLogout = false;

	/**
	 * Must run after setContentView on the dialog, because every lookup searches the dialog's
	 * inflated layout rather than the activity's.
	 */
	private void findViewIds() {

		rlOkButton = (RelativeLayout) confirmDeleteDialog.findViewById(R.id.rlok);  // Yes
		rlCancelButton = (RelativeLayout) confirmDeleteDialog.findViewById(R.id.rlcancel);
		ivCloseCustomAlertScreen = (ImageView) confirmDeleteDialog.findViewById(R.id.ivCloseCustomAlertScreen);
		tvCustomAlertButton = (TextView) confirmDeleteDialog.findViewById(R.id.tvCustomAlertButton);

		rlOkButton.setOnClickListener(this);
		rlCancelButton.setOnClickListener(this);
		ivCloseCustomAlertScreen.setOnClickListener(this);
	}

	private void initModifyCredentailsDailog() {
		confirmDeleteDialog = new Dialog(Confirm_Delete_Account.this);
		confirmDeleteDialog.setContentView(R.layout.activity_confirm_delete_account);

		// getIdentifier returns 0 when the platform has no titleDivider, and findViewById then
		// yields null, which is why the divider is null-checked.
		int dividerId = confirmDeleteDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = confirmDeleteDialog.findViewById(dividerId);
		if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);

		Window window = confirmDeleteDialog.getWindow();
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		confirmDeleteDialog.getWindow().setBackgroundDrawable(cd);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		confirmDeleteDialog.setCancelable(false);
		confirmDeleteDialog.setCanceledOnTouchOutside(false);
		findViewIds();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlok: // YES
				Intent intent = new Intent();
				// The result has to be set before finish() so that the caller's onActivityResult
				// receives RESULT_OK.
				setResult(RESULT_OK, intent);
				confirmDeleteDialog.dismiss();
				finish();
				break;
			case R.id.rlcancel:
			case R.id.ivCloseCustomAlertScreen:
				confirmDeleteDialog.dismiss();
				finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initModifyCredentailsDailog();
		confirmDeleteDialog.show();
		setFinishOnTouchOutside(false);//disable on touch outside
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (confirmDeleteDialog != null && confirmDeleteDialog.isShowing()) {
			confirmDeleteDialog.dismiss();
		}
		super.onDestroy();
	}
}
