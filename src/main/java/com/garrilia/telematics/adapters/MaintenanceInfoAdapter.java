/*
 * Shows a list of MaintenanceInfo entries, with each row pairing an indicator image resource and a
 * description text. getView inflates a new row on every call and ignores convertView, so no state
 * carries over from one row to another.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.telematics.model.MaintenanceInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class MaintenanceInfoAdapter extends BaseAdapter{

	ArrayList<MaintenanceInfo> maintenanceInfoList;
	Context context;
	/**
	 * Per instance, obtained from the context this adapter was constructed with.
	 */
	private LayoutInflater inflater=null;

	public MaintenanceInfoAdapter(ArrayList<MaintenanceInfo> maintenanceInfoList, Context cntxt) {

		this.maintenanceInfoList = maintenanceInfoList;
		this.context = cntxt;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return maintenanceInfoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return maintenanceInfoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflating with a null parent means layout params from the XML root are not generated for
		// the list.
		View view = inflater.inflate(R.layout.maintenance_info_row, null, false);
		ImageView ivIndicatorImage = (ImageView) view.findViewById(R.id.ivIndicatorImage);
		TextView tvMaintenanceDescription = (TextView) view.findViewById(R.id.tvMaintenanceDescription);

		// getIndicatorImage must return a drawable resource id; the position indexes straight into
		// the list.
		ivIndicatorImage.setImageResource(maintenanceInfoList.get(position).getIndicatorImage());
		tvMaintenanceDescription.setText(maintenanceInfoList.get(position).getMaintenanceDescription());


		return view;
	}

}
