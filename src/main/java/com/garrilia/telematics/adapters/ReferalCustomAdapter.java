/*
 * Shows each ReferalDTO's name in a single text row and renders the name as HTML, so any markup in
 * it takes effect. A new row is inflated on every getView call and convertView is not reused.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrilia.telematics.model.ReferalDTO;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class ReferalCustomAdapter extends BaseAdapter {

	ArrayList<ReferalDTO> referalist;
	Context context;
	private LayoutInflater inflater=null;

	public ReferalCustomAdapter(ArrayList<ReferalDTO> referalist,Context cntxt)
	{

		this.referalist=referalist;
		this.context=cntxt;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return referalist.size();

	}

	@Override
	public Object getItem(int arg0) {
		return referalist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.view_spinner_item1, null,false);
		TextView textView1= (TextView) view.findViewById(R.id.text1);
		// Html.fromHtml interprets tags in the name, so angle brackets in a name are read as
		// markup.
		textView1.setText(Html.fromHtml(referalist.get(position).getName()));
		return view;
	}

}
