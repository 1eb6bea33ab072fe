/*
 * Shows roadside assistance request history, one row per RsaHistory with a request id, a breakdown
 * type, a date and a time. Each getView call inflates a fresh row and sets the roadside icon. Both
 * the date text and the time text come from the same ISO request timestamp through AppUtility.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.RsaHistory;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class RsaListAdapter extends BaseAdapter{

	ArrayList<RsaHistory> rsaReqhistory;
	Context context;
	private LayoutInflater inflater=null;
	public RsaListAdapter(ArrayList<RsaHistory> rsaReqhistory ,Context cntxt, String type) {

		this.rsaReqhistory = rsaReqhistory;
		this.context = cntxt;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return rsaReqhistory.size();
	}

	@Override
	public Object getItem(int arg0) {
		return rsaReqhistory.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {

		View view = inflater.inflate(R.layout.fnol_list_item_row, null,false);
		TextView tvFnolReqID = (TextView) view.findViewById(R.id.tvFnolReqID);
		TextView tvFnolReqDate =(TextView)view.findViewById(R.id.tvFnolReqDate);
		TextView tvFnolReqTime =(TextView)view.findViewById(R.id.tvFnolReqTime);
		LinearLayout lldate =(LinearLayout)view.findViewById(R.id.llExpiryDate);
		LinearLayout llPromo =(LinearLayout)view.findViewById(R.id.llPromo);
		ImageView iv = (ImageView)view.findViewById(R.id.rootimageid);
		iv.setImageResource(R.drawable.roadside_small);

		//Request date comes as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and is shown as MMM dd, yyyy
		String requestDate = AppUtility.convertDateFormat(rsaReqhistory.get(position).getRequestDateTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MMM dd, yyyy");
		Log.e("Date in Rsa : ", requestDate);

		// Both outcomes of the date comparison show the same converted date text.
		if(AppUtility.isDateBefore(requestDate, AppUtility.getCurrentFormattedTime("MMM dd, yyyy", "DefaultTime"),"MMM dd, yyyy")) {
			tvFnolReqDate.setText(requestDate);
		} else {
			tvFnolReqDate.setText(requestDate);
		}

		// Builds the id and type labels as HTML font tags, with each label in orange and each
		// value in dark grey bold. The two labels are then joined with three tabs on one line.
		String tvRequestID = "<font color=#F15E22>"+context.getString(R.string.request_id)+"</font> <font color=#353535><b>"+rsaReqhistory.get(position).getNsdDispatchId()+"</b></font>";
		String tvType = "<font color=#F15E22>"+context.getString(R.string.type_val)+"</font> <font color=#353535><b>"+rsaReqhistory.get(position).getBreakdown_type()+"</b></font>";
		tvFnolReqID.setText(Html.fromHtml(tvRequestID + "\t\t\t" + tvType));

		// The time is taken from the raw ISO timestamp, not from the converted date string above.
		tvFnolReqTime.setText(AppUtility.formatTimeFromIso(rsaReqhistory.get(position).getRequestDateTime()));

		return view;
	}



}
