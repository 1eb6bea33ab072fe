/*
 * Lists vehicles from the available-vehicles service on a dialog-style screen, lets the user
 * filter them by plate and pick one, and passes the pick to AsyncTaskAssignVehicle. onCreate sets
 * up the views, restores the current vehicle into AppState when needed, and starts the first
 * fetch. Each edit to the search text clears the list, cancels the pending request and fetches
 * again. Fetch results replace searchRelevantVehicles, which the inner adapter reads directly.
 * objVehicleDetailsInfo holds the tapped row, and switchVehicleClicked checks it before assigning.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.httphandler.AsyncTaskAssignVehicle;
import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.VehicleDetailsInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.ResponseCallback;
import callbacks.RetryCallback;

import app.api.AppState;
import app.api.ServiceUrls;
import app.api.AppConstants;

import prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.telematics.json.VehicleJsonParser;
import app.events.TripSegmentReport;

public class SwitchVehicleActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to true when the user closes or cancels the screen. This class never resets it.
	 */
	public static boolean cancelStatusFlag = false;
	/**
	 * Set to true only after the assignment succeeds. This class never resets it.
	 */
	public static boolean isSwitchVehicleslected = false;
	/**
	 * Holds the most recent list request, so a new keystroke can cancel it before starting
	 * another.
	 */
	ApiRequestUtility.AsynTaskRequest asynTaskRequest;
	TextView ivCloseWarning, tvCurrentVehicleName, tvSwitchVehicle,
			tvCancelVehicleSwitch;
	Context context;
	RelativeLayout rlSearchVehicleTextLayout, rlSearchEditTextLayout,
			rlSearchTextLayout;
	ImageView ivCloseSearchVehicle;
	EditText etSearchVehicle;
	ListView lvAvailableVehicleList;
	SwitchVehicleAdapter switchVehicleAdapter;
	PreferenceStore sharedPrefUtility;
	/**
	 * Set to an empty string in onCreate and to the search box text on every edit. getView also
	 * reads it to choose between plain and highlighted rows.
	 */
	String searchQuery;
	/**
	 * The adapter's backing list. The fetch callbacks replace this reference rather than filling
	 * it, so the adapter must always read the field and never keep its own copy.
	 */
	ArrayList<VehicleDetailsInfo> searchRelevantVehicles;
	/**
	 * The row the user tapped, or null when nothing is chosen. Any new fetch, edit or close-search
	 * clears it, so a choice never survives a list change.
	 */
	VehicleDetailsInfo objVehicleDetailsInfo;
	ProgressBar pbGettingVehicles;
	AsyncTaskAssignVehicle.AssignVehicleListener assignVehicleListener;
	/**
	 * The selection's display text, built in switchVehicleClicked in the same format as the
	 * current-vehicle label so that the two strings can be compared.
	 */
	private String vehicleInfo;

	public void findViewIds() {
		tvCurrentVehicleName = (TextView) findViewById(R.id.tvCurrentVehicleName);
		rlSearchTextLayout = (RelativeLayout) findViewById(R.id.rlSearchTextLayout);
		rlSearchVehicleTextLayout = (RelativeLayout) findViewById(R.id.rlSearchVehicleTextLayout);
		rlSearchEditTextLayout = (RelativeLayout) findViewById(R.id.rlSearchEditTextLayout);
		ivCloseSearchVehicle = (ImageView) findViewById(R.id.ivCloseSearchVehicle);
		etSearchVehicle = (EditText) findViewById(R.id.etSearchVehicle);
		lvAvailableVehicleList = (ListView) findViewById(R.id.lvAvailableVehicleList);
		tvSwitchVehicle = (TextView) findViewById(R.id.tvSwitchVehicle);
		ivCloseWarning = (TextView) findViewById(R.id.ivCloseWarning);
		tvCancelVehicleSwitch = (TextView) findViewById(R.id.tvCancelVehicleSwitch);
		pbGettingVehicles = (ProgressBar) findViewById(R.id.pbGettingVehicles);
		// Hidden here. onCreate and the text watcher show it only while a request is pending.
		pbGettingVehicles.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sends the same request as getVehicles, but with the path exactly as it stands in
	 * ServiceUrls. A failed call retries through getVehicles, not through this method.
	 */
	public void getInitialListOfVehicles() {
		if (!AppUtility.isInternetAvailable(this)) {
			pbGettingVehicles.setVisibility(View.INVISIBLE);
			noInternetMessage();
			return;
		}
		ApiRequestUtility requestUtility = new ApiRequestUtility(this);

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("vehicle_number", searchQuery);

		asynTaskRequest = requestUtility.requestAndReturn(
				ServiceUrls.availableVehiclesPath, map, null, false,
				new ResponseCallback() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {

						pbGettingVehicles.setVisibility(View.INVISIBLE);
						// The list and the selection are cleared before parsing. A missing "1"
						// status, or JSON that fails to parse, therefore leaves an empty list
						// instead of stale rows.
						searchRelevantVehicles.clear();
						objVehicleDetailsInfo = null;
						String responseString = responseInfo.getResponse();
						try {
							JSONObject dataObject = new JSONObject(
									responseString);

							String responseStatus = dataObject
									.optString("success");
							if (responseStatus != null
									&& responseStatus.equalsIgnoreCase("1")) {
								JSONArray jArray = dataObject
										.optJSONArray("vehicles");
								VehicleJsonParser parser = new VehicleJsonParser();
								searchRelevantVehicles = parser
										.parseVehicleList(jArray);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						switchVehicleAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ResponseInfo responseInfo) {
						pbGettingVehicles.setVisibility(View.INVISIBLE);
						AppUtility.showRetryDialog(SwitchVehicleActivity.this,
								new RetryCallback() {

									@Override
									public void onRetry() {
										getVehicles();
									}

									@Override
									public void onCancel() {
										finish();
									}

								});
					}

				}, false);
	}

	/**
	 * Fetches vehicles whose number matches searchQuery and shows them in the list. The progress
	 * bar is hidden on every exit path, including the no-internet early return.
	 */
	public void getVehicles() {

		if (!AppUtility.isInternetAvailable(this)) {

			pbGettingVehicles.setVisibility(View.INVISIBLE);
			noInternetMessage();
			return;
		}
		ApiRequestUtility requestUtility = new ApiRequestUtility(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("vehicle_number", searchQuery);
		String base_url = ServiceUrls.baseUrl;
		// Prefixes the base URL onto the shared static path only once. The contains check keeps
		// repeated calls from prepending it a second time, but the change is visible to every
		// other reader of ServiceUrls.
		if(!ServiceUrls.availableVehiclesPath.contains(base_url))
			ServiceUrls.availableVehiclesPath = ServiceUrls.baseUrl+ServiceUrls.availableVehiclesPath;
		asynTaskRequest = requestUtility.requestAndReturn(
                ServiceUrls.availableVehiclesPath, map, null, false,
				new ResponseCallback() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {

						pbGettingVehicles.setVisibility(View.INVISIBLE);
						// The list is emptied first because parseVehicleList returns a new list.
						// If the status is not "1", or parsing throws, the list stays empty.
						searchRelevantVehicles.clear();
						objVehicleDetailsInfo = null;
						String responseString = responseInfo.getResponse();
						try {
							JSONObject dataObject = new JSONObject(
									responseString);
							String responseStatus = dataObject
									.optString("success");
							if (responseStatus != null
									&& responseStatus.equalsIgnoreCase("1")) {
								JSONArray jArray = dataObject
										.optJSONArray("vehicles");
								VehicleJsonParser parser = new VehicleJsonParser();
								searchRelevantVehicles = parser
										.parseVehicleList(jArray);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs on every successful response, even one that failed to parse,
						// so the view always matches the list.
						switchVehicleAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ResponseInfo responseInfo) {
						pbGettingVehicles.setVisibility(View.INVISIBLE);
						// Retry calls this same method with the current searchQuery. Cancel closes
						// the screen.
						AppUtility.showRetryDialog(SwitchVehicleActivity.this,
								new RetryCallback() {

									@Override
									public void onRetry() {
										getVehicles();
									}

									@Override
									public void onCancel() {
										finish();
									}

								});
					}

				}, false);
	}

	/**
	 * Shows a dialog that cannot be dismissed except by OK, and OK closes the screen. The message
	 * view is looked up after show(), once the dialog content exists.
	 */
	public void noInternetMessage() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				SwitchVehicleActivity.this,
				R.style.AppCompatAlertDialogStyle)
				.setMessage(
						getResources().getString(
								R.string.connect_to_internet_msg))
				.setPositiveButton(getString(R.string.general_ok_text),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}
						}).setCancelable(false).show();

		TextView textView = (TextView) alertDialog
				.findViewById(android.R.id.message);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/robot_medium_font.otf");

		textView.setTypeface(face);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Returns to the search label. showSearchTextLayout empties the box, which can fire the
		// text watcher. The lines that follow then reset the query, the list and the selection,
		// and hide the progress bar.
		case R.id.ivCloseSearchVehicle:
			showSearchTextLayout();
			pbGettingVehicles.setVisibility(View.INVISIBLE);
			objVehicleDetailsInfo = null;
			searchQuery = "";
			searchRelevantVehicles.clear();
			switchVehicleAdapter.notifyDataSetChanged();
			break;
		case R.id.ivCloseWarning:
			cancelStatusFlag = true;
			// Hides the keyboard only when some view holds focus. It uses the clicked view's
			// window token.
			if (getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			finish();
			break;
		case R.id.rlSearchVehicleTextLayout:
			showSearchEditTextLayout();
			break;
		case R.id.tvCancelVehicleSwitch:
			cancelStatusFlag = true;
			finish();
			break;
		case R.id.tvSwitchVehicle:
			switchVehicleClicked();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_switch_vehicle);
		ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "SwitchVehicleActivity", "on SwitchVehicleActivity screen");

		context = this;
		sharedPrefUtility = new PreferenceStore(this);
		findViewIds();
		// Runs before setClickListeners, so clearing the search box here cannot reach the text
		// watcher. That matters because searchRelevantVehicles is still null at this point.
		showSearchTextLayout();
		searchRelevantVehicles = new ArrayList<>();
		// Restores the current vehicle from preferences when AppState lacks it. If the stored JSON
		// is empty or malformed, the exception is caught, vehicleInfo stays null, and the
		// no-vehicle label is shown.
		if (AppState.vehicleInfo == null) {
			PreferenceStore prefStore = new PreferenceStore(this);
			ApiClient.vehicleId = prefStore.getString("vehicleId", "");

			VehicleJsonParser parser = new VehicleJsonParser();
			String currentVehicle = prefStore.getString(AppConstants.currentVehicleKey, "");
			try {
				AppState.vehicleInfo = parser.parseVehicleDetails(new JSONObject(currentVehicle));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (AppState.vehicleInfo == null) {
			tvCurrentVehicleName
					.setText(getString(R.string.no_current_vehicle_label));
		} else {
			// Builds "STATE-PLATE(NAME)". switchVehicleClicked builds the same format, so that
			// "already selected" can be detected by comparing text.
			String currentVehicle = AppState.vehicleInfo.getVehicleState()+"-"+AppState.vehicleInfo.getLicence_plate_number()+"("+AppState.vehicleInfo.getVehicleName()+")";
			// For these generic vehicle names, every hyphen and any empty "()" pair are removed
			// from the label. switchVehicleClicked applies the same changes so the comparison
			// still matches.
			if (currentVehicle.contains("Personal Vehicle")
					|| currentVehicle.equalsIgnoreCase("Personal Vehicle")
					|| currentVehicle.contains("Commercial Vehicle")
					|| currentVehicle.contains("Rental Vehicle")) {

				currentVehicle = currentVehicle.replace("-", "");
				currentVehicle = currentVehicle.replace("()", "");
				tvCurrentVehicleName.setText(currentVehicle);
			} else {
				tvCurrentVehicleName.setText(currentVehicle);
			}
		}
		switchVehicleAdapter = new SwitchVehicleAdapter();

		lvAvailableVehicleList.setAdapter(switchVehicleAdapter);
		searchQuery = new String();
		setClickListeners();

		// Closing the screen on success with isSwitchVehicleslected set is the only result this
		// listener reports. A failure leaves the screen open with no message.
		assignVehicleListener = new AsyncTaskAssignVehicle.AssignVehicleListener() {

			@Override
			public void onAssignSucceeded() {
				isSwitchVehicleslected = true;
				finish();
			}

			@Override
			public void onAssignFailed() {

			}
		};

		if (!AppUtility.isInternetAvailable(this)) {
			noInternetMessage();
		} else {
			pbGettingVehicles.setVisibility(View.VISIBLE);

			getVehicles();
		}

	}

	/**
	 * Attaches the button handlers, the search-as-you-type watcher and the row selection. This has
	 * to run after findViewIds and after the adapter and list are created, because the handlers
	 * use them directly.
	 */
	public void setClickListeners() {
		tvCancelVehicleSwitch.setOnClickListener(this);
		tvSwitchVehicle.setOnClickListener(this);
		ivCloseWarning.setOnClickListener(this);
		rlSearchVehicleTextLayout.setOnClickListener(this);
		ivCloseSearchVehicle.setOnClickListener(this);
		// Created but never started.
		new CountDownTimer(1000L, 1000L) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				getVehicles();
			}
		};

		etSearchVehicle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Every change in the text clears the selection and the rows and shows the
				// spinner. It then cancels the pending request, so an older query's reply is less
				// likely to overwrite a newer one, and fetches again.
				objVehicleDetailsInfo = null;

				searchRelevantVehicles.clear();
				switchVehicleAdapter.notifyDataSetChanged();
				pbGettingVehicles.setVisibility(View.VISIBLE);
				searchQuery = s.toString();
				if (asynTaskRequest != null) {
					asynTaskRequest.cancel(true);
				}
				getVehicles();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lvAvailableVehicleList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Records the tapped row and redraws, so getView moves the tick to the row
						// with the matching vehicle id.
						objVehicleDetailsInfo = searchRelevantVehicles
								.get(position);
						switchVehicleAdapter.notifyDataSetChanged();
					}
				});

	}

	/**
	 * Reads the activity's fields directly: the list for rows, searchQuery for highlighting, and
	 * objVehicleDetailsInfo for the tick.
	 */
	public class SwitchVehicleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchRelevantVehicles.size();
		}

		@Override
		public VehicleDetailsInfo getItem(int position) {
			return searchRelevantVehicles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View listItemView;
			// Reuses the recycled row when there is one. Each visible row is inflated only once.
			if (convertView == null) {

				listItemView = inflater.inflate(
						R.layout.switch_vehicle_listitem, null);
			} else {
				listItemView = convertView;
			}
			ImageView ivSelectedVehicleTick = (ImageView) listItemView
					.findViewById(R.id.ivSelectedVehicleTick);
			TextView tvEachVehicleName = (TextView) listItemView
					.findViewById(R.id.tvEachVehicleName);
			VehicleDetailsInfo vehicleInfo = searchRelevantVehicles
					.get(position);
			// STATE - licence_plate_number(vehicleInfo.getVehicleName())
			String vehicleNumAndName = vehicleInfo.getVehicleState()+" - "+vehicleInfo.getLicence_plate_number()+"("+vehicleInfo.getVehicleName()+")";

			// With no query, generic vehicles show only the plate and other vehicles show the full
			// "STATE - PLATE(NAME)" text.
			if (searchQuery.isEmpty()) {

				if (vehicleNumAndName.contains("Personal Vehicle")
						|| vehicleNumAndName.equalsIgnoreCase("Personal Vehicle")
						|| vehicleNumAndName.contains("Commercial Vehicle")
						|| vehicleNumAndName.contains("Rental Vehicle")) {

					vehicleNumAndName = vehicleInfo.getLicence_plate_number();
					tvEachVehicleName.setText(vehicleNumAndName);
				} else {
					tvEachVehicleName.setText(vehicleNumAndName);
				}
			} else {
				SpannableStringBuilder span = new SpannableStringBuilder(
						vehicleNumAndName);
				String upperPlate = vehicleInfo
						.getLicence_plate_number().toUpperCase();
				// The plate starts after the state plus " - ". Adding size+2, which is the state
				// length plus 3, turns a plate index into a row-text index. For state "CA", plate
				// "7ABC123" and query "abc": the plate index is 1, the start is 1+3+2=6, and the
				// end is 9, which covers "ABC" in "CA - 7ABC123(...)".
				int size = vehicleInfo.getVehicleState().length()+1;
				int startIndex = upperPlate.indexOf(searchQuery
						.toUpperCase());
				// The match is case-insensitive. A query that is not part of the plate leaves the
				// text unstyled.
				if (startIndex >= 0) {
					startIndex += size+2;
					int endIndex = startIndex + searchQuery.length();
					span.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
							endIndex, 0);
					span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
							R.color.black_dark1)), startIndex,
							endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Generic vehicles drop the span and show only the plate, so the bold highlight
				// appears only on other vehicles.
				if (vehicleNumAndName.contains("Personal Vehicle")
						|| vehicleNumAndName.equalsIgnoreCase("Personal Vehicle")
						|| vehicleNumAndName.contains("Commercial Vehicle")
						|| vehicleNumAndName.contains("Rental Vehicle")) {
					vehicleNumAndName = vehicleInfo.getLicence_plate_number();
					tvEachVehicleName.setText(vehicleNumAndName);
				} else {
					tvEachVehicleName.setText(span);
				}

			}
			// Shows the tick only on the row whose vehicle id equals the selection's. Every other
			// row, or every row when nothing is selected, is hidden, which also resets recycled
			// views.
			if (objVehicleDetailsInfo != null) {
				if (vehicleInfo.getVehicleId() == objVehicleDetailsInfo
						.getVehicleId()) {
					ivSelectedVehicleTick.setVisibility(View.VISIBLE);
				} else {

					ivSelectedVehicleTick.setVisibility(View.INVISIBLE);
				}
			} else {
				ivSelectedVehicleTick.setVisibility(View.INVISIBLE);
			}

			return listItemView;
		}
	}

	/**
	 * Shows a message that cannot be dismissed except by OK, and OK only closes the dialog. The
	 * screen stays open.
	 */
	public void showAlertDialog(Context context, String message) {
		new android.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
				.setMessage(message)
				.setPositiveButton(
						context.getResources().getString(
								R.string.general_ok_text),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(false).show();
	}

	/**
	 * Swaps the label for the search box, then focuses the box and asks for the keyboard.
	 */
	public void showSearchEditTextLayout() {
		rlSearchTextLayout.setVisibility(View.INVISIBLE);
		rlSearchEditTextLayout.setVisibility(View.VISIBLE);
		etSearchVehicle.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etSearchVehicle, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Swaps the search box back for the label, empties the box and hides the keyboard.
	 */
	public void showSearchTextLayout() {
		rlSearchTextLayout.setVisibility(View.VISIBLE);
		rlSearchEditTextLayout.setVisibility(View.INVISIBLE);
		etSearchVehicle.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearchVehicle.getWindowToken(), 0);
	}

	/**
	 * Checks run in this order: an active trip blocks switching, then connectivity, then whether
	 * anything is selected, then whether the selection matches the current-vehicle label. Only
	 * when all four pass is the assignment started.
	 */
	public void switchVehicleClicked() {
		if (objVehicleDetailsInfo != null) {
			// Built in the same format and with the same cleanup as the label in onCreate.
			// Trimming both sides lets the case-insensitive comparison below detect the vehicle
			// that is already current.
			vehicleInfo = objVehicleDetailsInfo.getVehicleState() + "-"
					+ objVehicleDetailsInfo.getLicence_plate_number()+"("+objVehicleDetailsInfo.getVehicleName()+")";
			if (vehicleInfo.contains("Personal Vehicle")
					|| vehicleInfo.equalsIgnoreCase("Personal Vehicle")
					|| vehicleInfo.contains("Commercial Vehicle")
					|| vehicleInfo.contains("Rental Vehicle")) {
				vehicleInfo = vehicleInfo.replace("-", "");
				vehicleInfo = vehicleInfo.replace("()", "");
				vehicleInfo = vehicleInfo.trim();
			} else {
				vehicleInfo = vehicleInfo.trim();
			}
		}
		// A non-empty trip id means a trip is in progress, so switching is refused before any
		// other check.
		if (TripSegmentReport.tripId != null
				&& !TripSegmentReport.tripId.equalsIgnoreCase("")) {
			showAlertDialog(this, getString(R.string.switch_veh_user_in_trip_msg));
		} else {
			if (!AppUtility.isInternetAvailable(this)) {
				showAlertDialog(
						this,
						getResources()
								.getString(
										R.string.general_internet_not_available_text));
			} else if (objVehicleDetailsInfo == null) {
				showAlertDialog(this, getResources()
						.getString(R.string.pls_select_veh_msg));
			} else if (tvCurrentVehicleName.getText().toString().trim()
					.equalsIgnoreCase(vehicleInfo)) {
				showAlertDialog(this, getResources()
						.getString(R.string.this_veh_already_selected12));
			} else {
				// Starts the assignment with the vehicle id as a string. The listener from
				// onCreate closes the screen when the assignment succeeds.
				new AsyncTaskAssignVehicle(this,
						objVehicleDetailsInfo.getVehicleId() + "", "0",
						objVehicleDetailsInfo, assignVehicleListener).execute();
			}
		}
	}

	/**
	 * The back key does nothing here. The screen closes only through the close or cancel controls,
	 * the no-internet dialog, the retry dialog's cancel, or a successful assignment.
	 */
	@Override
	public void onBackPressed() {
	}
}
