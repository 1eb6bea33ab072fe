/*
 * Binds a list of TripInfo records to logbook rows. Each row shows the date, the time range, the
 * vehicle, the driver or passenger role, a private icon, the duration, the distance, the comment
 * and a break duration. The hosting Context must implement TripCommentListener, because the
 * constructor casts it. Add, edit and delete taps on a row are passed to that listener, with the
 * trip id parsed as a long. Rows are recycled through convertView, so getView sets every
 * visibility it touches on both branches. handleResponse is separate from row binding and only
 * shows the server's message as a toast.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.TripInfo;
import com.xemplar.drive.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AppState;

public class LogbookTripListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<TripInfo> tripInfoArrayList ;
	TripCommentListener addTripCommentInterface;
	LayoutInflater layoutInflater;
	/**
	 * Reassigned to the current row's comment view on every getView call, so after binding it
	 * points at whichever row was bound last.
	 */
	private TextView tvLogbookTripComment;
	/**
	 * Holds the comment text read by the most recent edit or delete tap, just before it is passed
	 * to the listener.
	 */
	private String exstingCommnet;
	public interface TripCommentListener {
		void onAddCommentClicked(long tripId, String existingComment, String clickedAction);
		// Called with the clicked action ("add", "edit" or "delete") for the trip comment
	}

	public LogbookTripListAdapter(Context cntxt, ArrayList<TripInfo> tripInfoArrayList, LayoutInflater layoutInflater) {
		this.context = cntxt;
		// Throws ClassCastException if the Context does not implement TripCommentListener.
		addTripCommentInterface = (TripCommentListener)cntxt;
		this.tripInfoArrayList = tripInfoArrayList;
		this.layoutInflater = layoutInflater;
	}


	@Override
	public int getCount() {
		return tripInfoArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tripInfoArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The list position is used as the item id.
		return arg0;
	}



	/**
	 * Splits fractional minutes into whole hours, minutes and seconds, truncating each; for
	 * example 65.5 gives hr 1, rem_min 5, rem_sec 30 and "1h 5m 30s". Zero parts are left out but
	 * their separating spaces stay, so 5.5 gives " 5m 30s". When all three parts are zero the
	 * result is "--".
	 */
	public String convertMinsToString(float minutes) {
		int hr = (int)(minutes/60);
		int rem_min = (int)(minutes - hr*60);
		int rem_sec = (int)((minutes - hr*60 - rem_min)*60);

		String converted_time = "";
		if(hr < 10){
			if(hr != 0)
				converted_time += hr + "h";
		}
		else
			converted_time += hr + "h";

		converted_time += " ";

		if(rem_min < 10){
			if(rem_min != 0)
				converted_time += rem_min + "m";
		}else
			converted_time += rem_min + "m";

		converted_time += " ";

		if(rem_sec < 10){
			if(rem_sec != 0)
				converted_time += rem_sec + "s";
		}else
			converted_time += rem_sec + "s";

		if(hr == 0 && rem_min == 0 && rem_sec == 0){
			converted_time = "--";
		}

		return converted_time;
	}

	// Elapsed time between the start and the end date/time, formatted like "1h 5m 3s"
	public String getBreakDuration(String endDate, String endTime, String startDate, String startTime) {
		// Stays empty if either date/time pair fails to parse against the pattern, which expects a
		// day, a short month name, a year, a 12-hour time with seconds and an AM/PM marker.
		String formattedDuration = "";
		// The pattern uses the device's default locale, so month names and the AM/PM marker must
		// be in that locale's form to parse.
		DateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm:ss aa");
		try {
			Date end = format.parse(endDate + " " + endTime);
			Date start = format.parse(startDate + " " + startTime);
			// formatElapsedTime gives "MM:SS" under an hour and "H:MM:SS" from an hour up; for
			// 3723 seconds it returns "1:02:03", which the split below turns into "1h 2m 3s" by
			// parsing each part as an int to drop leading zeros.
			formattedDuration = DateUtils.formatElapsedTime((end.getTime() - start.getTime()) / 1000L);
			Log.e("formattedDuration= ", formattedDuration);
			String[] parts = formattedDuration.split(":");
			int length = parts.length;
			if (length == 3) {
				Log.e("formattedFinal33= ", formattedDuration);
				Log.e("formattedFinal1111= ", "" + Integer.parseInt("01"));
				formattedDuration = Integer.parseInt(parts[0]) + "h " + Integer.parseInt(parts[1]) + "m " + Integer.parseInt(parts[2]) + "s";
			} else if (length == 2) {
				Log.e("formattedFinal22= ", formattedDuration);
				formattedDuration = Integer.parseInt(parts[0]) + "m " + Integer.parseInt(parts[1]) + "s";
			} else if (length == 1) {
				Log.e("formattedFinal11= ", formattedDuration);
				formattedDuration = Integer.parseInt(parts[0]) + "s";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedDuration;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TextView tvDate,  tvTime, tvDriverOrPassenger, tvDuration, tvDistance;
		ImageView ivPrivate, ivEdit, ivDelete;
		TextView tvAddComment;
		RelativeLayout rlBreak;
		LinearLayout lladdcomment;
		TextView tvBreakDuration;
		TextView tvVehicleNumber;


		final TripInfo tripInfo;


		View listitem = convertView;

		// A recycled row keeps whatever the previous trip left in it, which is why every
		// visibility and text below is set in both branches.
		if(listitem==null){
			listitem = layoutInflater.inflate(R.layout.logbook_trip_listitem, null);

		}
		tvDate = (TextView) listitem.findViewById(R.id.tvLogBookTripDate);
		tvTime = (TextView) listitem.findViewById(R.id.tvLogBookTripTime);
		tvDriverOrPassenger =(TextView)listitem.findViewById(R.id.tvdriverorpassenger);
		ivPrivate =(ImageView)listitem.findViewById(R.id.privateicon);
		tvDuration = (TextView) listitem.findViewById(R.id.tvlogbookTripDuration);
		tvDistance = (TextView) listitem.findViewById(R.id.tvlogbookTripDistance);
		rlBreak = (RelativeLayout) listitem.findViewById(R.id.rlLogbookBreak);
		tvBreakDuration = (TextView) listitem.findViewById(R.id.tvLogBookBreakDuration);
		tvAddComment = (TextView)listitem.findViewById(R.id.tvAddTripComment);
		ivEdit =(ImageView)listitem.findViewById(R.id.editcomment);
		ivDelete = (ImageView)listitem.findViewById(R.id.deletecomment);
		lladdcomment =(LinearLayout) listitem.findViewById(R.id.rootaddcomment);
		tvLogbookTripComment=(TextView) listitem.findViewById(R.id.tvLogbookTripComment);
		tvVehicleNumber = (TextView) listitem.findViewById(R.id.tvVehicleNumber);

		tvAddComment.setVisibility(View.VISIBLE);
		tvLogbookTripComment.setVisibility(View.GONE);
		tripInfo = tripInfoArrayList.get(position);

		tvDate.setText(AppUtility.convertDateFormat(tripInfo.getStart_date(),"dd MMM yyyy","MMM dd, yyyy") );
		String vehicleNickName = tripInfo.getVehicleId();
		if (vehicleNickName != null && !vehicleNickName.equalsIgnoreCase("")) {
			tvVehicleNumber.setText(vehicleNickName);
		} else {
			tvVehicleNumber.setText("");
		}

		String time = tripInfo.getStart_time();
		String end_time1 =  tripInfo.getEnd_date() ;
		String end_time2 = tripInfo.getEnd_time() ;
		// Only clock times are shown, so a trip that ends on another day shows no change of date.
		tvTime.setText(time+ " - " + end_time2);

		// An is_driver value of 1 shows a driver trip in green; any other value shows a passenger
		// trip in grey.
		if(tripInfo.getIs_driver() == 1){
			tvDriverOrPassenger.setText(context.getResources().getString(R.string.driver_trip));
			tvDriverOrPassenger.setTextColor(Color.parseColor("#269A2F"));
		}
		else{
			tvDriverOrPassenger.setText(context.getResources().getString(R.string.passenger_trip));
			tvDriverOrPassenger.setTextColor(Color.parseColor("#C6C6C4"));
		}
		if(tripInfo.getIs_private() == 1){
			ivPrivate.setVisibility(View.VISIBLE);
		}
		else
		{
			ivPrivate.setVisibility(View.GONE);
		}

		final String comment = tripInfo.getComment();
		// Blank text and the literal string "null" both count as no comment; in that case only the
		// add link is shown and the edit and delete icons are hidden.
		if(comment != null && !comment.trim().isEmpty() && !comment.equals("null")){
			tvAddComment.setVisibility(View.GONE);
			tvLogbookTripComment.setVisibility(View.VISIBLE);
			ivEdit.setVisibility(View.VISIBLE);
			ivDelete.setVisibility(View.VISIBLE);
			tvLogbookTripComment.setText(comment);

		}else{
			tvAddComment.setVisibility(View.VISIBLE);
			tvLogbookTripComment.setVisibility(View.GONE);
			ivEdit.setVisibility(View.GONE);
			ivDelete.setVisibility(View.GONE);
		}


		tvAddComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trip ids are stored as strings and parsed only when tapped, so a non-numeric id
				// throws NumberFormatException at click time.
				long tripId = Long.parseLong(tripInfo.getTripId());
				// An empty existing comment together with the "add" action tells the listener to
				// create a new comment.
				addTripCommentInterface.onAddCommentClicked(tripId,"", "add");
			}
		});

		// Captured so the edit and delete listeners read the comment from this row's own view
		// rather than from the shared tvLogbookTripComment field.
		final View itemView = listitem;

		ivEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text currently shown in this row, which is the comment from the latest
				// bind of this row view.
				TextView clickedtext = (TextView)itemView.findViewById(R.id.tvLogbookTripComment);
				String LastTripcomment =  clickedtext.getText().toString();
				exstingCommnet = LastTripcomment;
				long tripId = Long.parseLong(tripInfo.getTripId());
				addTripCommentInterface.onAddCommentClicked(tripId, exstingCommnet, "edit");
			}
		});

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView clickedtext = (TextView)itemView.findViewById(R.id.tvLogbookTripComment);
				String LastTripcomment =  clickedtext.getText().toString();
				exstingCommnet = LastTripcomment;
				long tripId = Long.parseLong(tripInfo.getTripId());
				addTripCommentInterface.onAddCommentClicked(tripId, exstingCommnet, "delete");
			}
		});

		// Session time is shown as given; null, empty or the literal "null" shows "--".
		if(tripInfo.getSessionTime() != null &&  !tripInfo.getSessionTime().isEmpty() && !tripInfo.getSessionTime().equalsIgnoreCase("null")) {
			tvDuration.setText(tripInfo.getSessionTime());
		} else {
			tvDuration.setText("--");
		}

		try{
			// Distance is rounded to one decimal, e.g. "12.34" becomes "12.3", before commas are
			// added. Any exception here, such as a non-numeric distance, shows "--".
			String distanceFormatted = String.format("%.1f", Float.valueOf(tripInfo.getDistance()));
			// The miles text is written first; in metric mode it is overwritten below by the
			// kilometre text.
			tvDistance.setText(AppUtility.formatNumberWithCommas(String.valueOf(distanceFormatted)) + " " +context.getString(R.string.general_units_miles));

			if (AppState.isMetric) {
				// Formats with Locale.US so that Double.parseDouble can read the decimal point.
				// The value is then converted to kilometres, rounded to two decimals, shown with
				// one decimal and given thousands commas.
				tvDistance.setText(AppUtility.formatNumberWithCommas(String.valueOf(AppUtility.formatTo1DecimalString(AppUtility.roundTo2Decimals(AppUtility.kmConvert(Double.parseDouble(String.format(Locale.US, "%.1f", Float.valueOf(tripInfo.getDistance())))))))) + " " +context.getString(R.string.Unit_setting_km));
			}
		}catch (Exception e){
			tvDistance.setText("--");
		}

		//last trip detail should not display break for that
		if(position == tripInfoArrayList.size()-1){
			rlBreak.setVisibility(View.GONE);
		}else{
			rlBreak.setVisibility(View.VISIBLE);
			TripInfo tripInfo1 = tripInfoArrayList.get(position+1);
			String date = tripInfo1.getEnd_date();
			String end_time = tripInfo1.getEnd_time();
			// The break shown under this row comes from this trip's own breakDuration and is not
			// worked out from the next trip; blank or "null" shows "--".
			if(tripInfo.getBreakDuration() != null &&  !tripInfo.getBreakDuration().isEmpty() && !tripInfo.getBreakDuration().equalsIgnoreCase("null")) {
				tvBreakDuration.setText(tripInfo.getBreakDuration());
			} else {
				tvBreakDuration.setText("--");
			}
		}
		return listitem;
	}

	/**
	 * Parses the response body as JSON and shows its "message" field as a toast. optString yields
	 * an empty string when the key is missing, so nothing is shown in that case. A null response
	 * is ignored, and malformed JSON only prints a stack trace.
	 */
	public void handleResponse(ResponseInfo response) {

		if(response!=null)
		{
			String result = response.getResponse();
			try {

				JSONObject jsonResponse = new JSONObject(result);
				String msg = jsonResponse.optString("message");

				if (msg != null && !msg.trim().isEmpty()) {
					AppUtility.showToast(context, msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
