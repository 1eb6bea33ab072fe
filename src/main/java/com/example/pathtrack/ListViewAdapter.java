/*
 * Swipe-list adapter that shows saved LocationInfo entries, each row with a delete button.
 * generateView inflates a row and makes its root view's tag the delete Button; fillValues, run on
 * every bind, points that Button's tag at the current item and fills title, subtitle, distance,
 * date and address. A delete tap casts the hosting activity to SavedLocations and passes it the
 * tagged item, so the activity must be of that type.
 */
package com.example.pathtrack;

import com.garrilia.telematics.Utility.AppUtility;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

import model.LocationInfo;

public class ListViewAdapter extends BaseSwipeAdapter {


	private Context mContext;
	/**
	 * Held by reference; getCount and every bind read the caller's list directly.
	 */
	List<LocationInfo> lstBookingInfo;
	private Activity context;

	public ListViewAdapter(Context mContext, Activity context, List<LocationInfo> list) {
		this.mContext = mContext;
		this.context = context;
		this.lstBookingInfo = list;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return ViewIds.swipeLayout;
	}


	@Override
	public void fillValues(int position, View convertView) {


		// Recycled rows can change position, so padding is set both ways; only the last row gets
		// 20 px at the bottom.
		if (getCount() - 1 == position) {
			convertView.setPadding(0, 0, 0, 20);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}

		// Re-tagging on each bind keeps a recycled row's delete button pointing at the item now
		// shown rather than the one the row was created for.
		final LocationInfo objBooky = lstBookingInfo.get(position);
		((Button) convertView.getTag()).setTag(objBooky);

		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(ViewIds.rowContainer);

		if (linearLayout != null) {
			linearLayout.setId(position);

			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


				}
			});
		}

		TextView txtDistance = (TextView) convertView.findViewById(ViewIds.distanceText);


		TextView txtpickupdate = (TextView) convertView.findViewById(ViewIds.dateText);
		TextView txtAddress = (TextView) convertView.findViewById(ViewIds.addressText);
		TextView txtTitle = (TextView) convertView.findViewById(ViewIds.titleText);
		TextView txtSubTitle = (TextView) convertView.findViewById(ViewIds.subtitleText);
		LinearLayout labelView = (LinearLayout) convertView.findViewById(ViewIds.detailsLayout);

		// A nonzero hideFlag hides the details block and leaves the subtitle text as it was.
		if (objBooky.hideFlag != 0) { // suppressed
			labelView.setVisibility(View.GONE);
		}else{
			labelView.setVisibility(View.VISIBLE);
			txtSubTitle.setText(objBooky.subtitle);
		}

		txtTitle.setTextColor(context.getResources().getColor(ResourceIdSet.labelId));
		txtTitle.setText(objBooky.title.toUpperCase());

		// Distance is stored as text: null clears the field, the string "null" shows ---, and any
		// other value is shown in miles, or converted to kilometres first when useKilometers is
		// set.
		if (objBooky.distance != null) {

			String text = "<font color=#F15E22>"+context.getResources().getString(StringIds.distanceLabel)+" </font> <font color=#353535>"+objBooky.distance
			+ " " + context.getResources().getString(StringIds.distanceUnit)+" </font>";

			// The "null" check keeps parseDouble from throwing on that string; the check below
			// then swaps in the --- form.
			if (AppConstants.useKilometers && !objBooky.distance.equalsIgnoreCase("null")) {
				String kmStr = AppUtility.formatOneDecimal(AppUtils2.milesToKmRounded(Double.parseDouble(objBooky.distance)));
				text = "<font color=#F15E22>"+context.getResources().getString(StringIds.distanceLabel)+" </font> <font color=#353535>"+kmStr + " "
						+ context.getResources().getString(StringIds.distanceUnitKm)+" </font>";
				AppUtils2.logLongText("distancebalue",kmStr);
			}

			if (objBooky.distance.equalsIgnoreCase("null")) {
				text = "<font color=#F15E22>"+context.getResources().getString(StringIds.distanceLabel)+" </font> <font color=#353535>---</font>";
			}
			txtDistance.setText(Html.fromHtml(text));
			AppUtils2.logLongText("distancebalue",text);

		} else {
			txtDistance.setText("");
		}

		// Dates are expected as yyyy-MM-dd and shown as MMM dd, yyyy; the string "null" shows ---
		// and a null date clears the field.
		if (objBooky.date != null) {
			if (objBooky.date.equalsIgnoreCase("null")) {
				txtpickupdate.setText("---");
			} else {
				txtpickupdate.setText(AppUtils2.reformatDate(objBooky.date, "yyyy-MM-dd", "MMM dd, yyyy"));
			}
		} else {
			txtpickupdate.setText("");
		}
		int differenceInTime = (int) AppUtils2.tripDurationSeconds(objBooky);
		int min = differenceInTime / 60;
		int seconds = differenceInTime % 60;


		// Null, empty and the string "null" all show -- after the label.
		if (objBooky.address != null && !objBooky.address.isEmpty() && !objBooky.address.equals("null")) {
			txtAddress.setText(Html.fromHtml("<font color=#F15E22>"+context.getResources().getString(StringIds.addressLabel)+"  </font> <font color=#353535>" + objBooky.address+"</font>"));
		} else {
			txtAddress.setText(Html.fromHtml("<font color=#F15E22>"+context.getResources().getString(StringIds.addressLabel)+"  </font> <font color=#353535>"+"--"+"</font>"));
		}



	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(LayoutIds.listItem, null);

		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SwipeLayout.m_2() {
			@Override
			public void b(SwipeLayout layout) {

			}

			@Override
			public void c(SwipeLayout layout, int leftOffset, int topOffset) {

			}

			@Override
			public void a(SwipeLayout layout) {

			}

			@Override
			public void e(SwipeLayout layout) {

			}

			@Override
			public void d(SwipeLayout layout, float xVelocity, float yVelocity) {

			}

			@Override
			public void f(SwipeLayout layout) {
			}
		});
		// The button is stored as the row view's tag so fillValues can reach it without a view
		// lookup.
		Button btnAction = (Button) v.findViewById(ViewIds.deleteButton);
		btnAction.setId(position);

		btnAction.setTag(lstBookingInfo.get(position));
		v.setTag(btnAction);

		btnAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LocationInfo currentPosition  = (LocationInfo) v.getTag();
				int selectedItemPosition = v.getId();
				((SavedLocations)context).deleteLocation(currentPosition);

			}
		});



		return v;
	}

	@Override
	public int getCount() {
		return lstBookingInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; the click handler gets its item from the button tag instead.
		return null;
	}



	@Override
	public long getItemId(int position) {
		return position;
	}




}
