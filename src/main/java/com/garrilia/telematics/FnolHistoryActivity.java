/*
 * Lists a user's history entries fetched from the service history request and sets the header from
 * the "HeaderName" intent extra. onCreate finds the views, picks the header, and starts
 * getFnolReqHistory when a network is available. The response drives three things: the call
 * button's visibility and stored number, the list adapter filled from the "fnol_history" array, or
 * the empty-state message. onClick shows the stored number in a dialog, and onUserdisable logs out
 * on one notification type.
 */
package com.garrilia.telematics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.CustomDialogFragment;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.adapters.FnolListAdapter;
import com.garrilia.telematics.adapters.LastTripsAdapter;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.FnolHistory;
import com.garrilia.telematics.model.LastTripInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.FnolHistoryParser;
import callbacks.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FnolHistoryActivity extends BaseActivity implements View.OnClickListener{
	ListView lvFnolListView;
	FnolListAdapter fnolAdapter;
	ImageView ivBack;

	public ArrayList<LastTripInfo> lastTripInfoArrayList = new ArrayList<LastTripInfo>();
	LastTripsAdapter lastTripsAdapter;
	Context context;
	public TextView txt_service_history_nameFnol;
	public String mHeaderName;
	ArrayList<FnolHistory> lFnolReqHistoryList;

	private ImageView callbtnRsareq;
	/**
	 * Set only when the response has a non-empty fnol_number; the call button is visible only in
	 * that case, so the dialog always receives a number here.
	 */
	private String mFnolPhoneNumber;
	RelativeLayout rlNoTripsFound;
	ImageView ivNoTripsFound;
	public TextView tvNoTripsFound11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_history_list);

		// The extra must be present, since a null value would throw at equalsIgnoreCase below.
		mHeaderName = getIntent().getStringExtra("HeaderName");
		getViewId();

		// Matching ignores case, and any value other than "Premium" or "FNOL" gets the roadside
		// requests title.
		if (mHeaderName.equalsIgnoreCase("Premium")) {
			txt_service_history_nameFnol.setText(getResources().getString(R.string.premium_payments1));
		} else if (mHeaderName.equalsIgnoreCase("FNOL")) {
			txt_service_history_nameFnol.setText(getResources().getString(R.string.accidents_reported1));
		} else {
			txt_service_history_nameFnol.setText(getResources().getString(R.string.roadside_requests1));
		}

		if (AppUtility.isInternetAvailable(this))/*
		 * Check the network
		 * connection
		 */{

			getFnolReqHistory();

		} else

		{

			AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg),
					this);

		}

	}


	/*
	 * get view id from layout file
	 */
	public void getViewId() {
		//setting button onclick listener
		callbtnRsareq = (ImageView) findViewById(R.id.callbtnRsareq);
		// Clicks are dispatched by view id in onClick.
		callbtnRsareq.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		txt_service_history_nameFnol = (TextView) findViewById(R.id.txt_service_history_name);
		lvFnolListView = (ListView) findViewById(R.id.lvFnolListView);


		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		ivNoTripsFound =  findViewById(R.id.ivNoTripsFound);
		// Tints the empty-state icon with a multiply colour filter.
		ivNoTripsFound.setColorFilter(Color.parseColor("#353535"), PorterDuff.Mode.MULTIPLY);
		rlNoTripsFound =  findViewById(R.id.rlNoTripsFound1);
		tvNoTripsFound11 =  findViewById(R.id.tvNoTripsFound1);

	}

	/*
	 * get Fnol Req History
	 */
	public void getFnolReqHistory() {
		if (AppUtility.isInternetAvailable(this)) {
		ApiRequestUtility requestutility = new ApiRequestUtility(FnolHistoryActivity.this);
		HashMap<String, String> params = new HashMap<String, String>();

		// Requires AppState.userInfo to be set before this screen opens.
		params.put("userid", ""+ AppState.userInfo.getId());
		Log.e("userid rsaHistory : ",""+ AppState.userInfo.getId());

		requestutility.requestSimple(ServiceUrls.serviceHistoryUrl, null,
				params, false, new ResponseCallback() {

					@Override
					public void onSuccess(ResponseInfo response) {

						String tripHistory = response.getResponse();

						try {
							JSONObject jsonobject = new JSONObject(tripHistory);

							Log.e("FNOLHistoryResponse : ",jsonobject.toString());
							String success = jsonobject.optString("success");


							// optString returns an empty string for a missing key, so the isEmpty
							// test decides whether the call button is shown.
							if (jsonobject.optString("fnol_number") != null && !jsonobject.optString("fnol_number").isEmpty()) {

								callbtnRsareq.setVisibility(View.VISIBLE);
								mFnolPhoneNumber = jsonobject.optString("fnol_number");
							} else {
								callbtnRsareq.setVisibility(View.INVISIBLE);
							}

							// Only success "1" fills the list or shows the empty message; any
							// other value leaves the screen unchanged.
							if (success != null) {
								if (success.equalsIgnoreCase("1")) {

									// A missing or empty array shows the no-claims message instead
									// of a list.
									if(jsonobject.optJSONArray("fnol_history")!=null && jsonobject.optJSONArray("fnol_history").length()>0){



										JSONArray jsonArray =  jsonobject.optJSONArray("fnol_history");

										FnolHistoryParser parser = new FnolHistoryParser();
										lFnolReqHistoryList =   parser.parseFnolHistory(
												jsonArray);


										// A new adapter is built for each response, replacing the
										// previous list contents.
										fnolAdapter = new FnolListAdapter( lFnolReqHistoryList, FnolHistoryActivity.this);
										lvFnolListView.setAdapter(fnolAdapter);



									}else{

										rlNoTripsFound.setVisibility(View.VISIBLE);
										tvNoTripsFound11.setText(getResources().getString(R.string.no_claimsintiated_message));
									}

								}
							}

						} catch (JSONException e1) {
							// Malformed JSON is logged and the no-data message is shown.
							e1.printStackTrace();
							rlNoTripsFound.setVisibility(View.VISIBLE);
							tvNoTripsFound11.setText(getResources().getString(R.string.no_claimsintiated_message));
						}

					}

					// Failures change nothing on screen.
					@Override
					public void onFailure(ResponseInfo response) {


					}
				}, true);
		} else {
			AppUtility.showErrorDialog(getResources().getString(R.string.no_internet_msg),
					this);
		}

	}


	@Override
	public void onUserdisable(String message, String ntType, String subUserId) {
		// Only type "16" logs the user out; other types are ignored.
		if (ntType.equals("16")) {
			// The disabled flag and notification type are cleared before syncing and logging out.
			ApplicationClass.setIsUserDisabled(false);
			ApplicationClass.setnTtype("");
			AppUtility.syncAndLogout(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.callbtnRsareq:
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The window background is set to a transparent colour before the dialog is shown.
				getWindow().setBackgroundDrawable(new ColorDrawable(0));
				CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment(this, "");
				// The dialog's message is the number stored from the last response.
				mCustomDialogFragment.setMessage(mFnolPhoneNumber);
				mCustomDialogFragment.setCancelable(false);
				mCustomDialogFragment.show();
				break;
			default:
				break;
		}
	}
}
