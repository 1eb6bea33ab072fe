/*
 * Lists recommended settings, with each row showing an icon, a name, a description and either a
 * granted tick or an action link. For each row, getView works out whether the setting is on. A
 * manifest permission is checked through ContextCompat, while a row with no manifest name is
 * checked by its display name for GPS or usage-stats access. The result is written back into the
 * bean. Taps go to the hosting Context, which must implement RecommendedSettingsListener because
 * the constructor casts it.
 */
package com.garrilia.telematics.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.RecommendedSettingBean;
import com.xemplar.drive.R;

import java.util.ArrayList;

public class RecommendedSettingsAdapter extends BaseAdapter {

	ArrayList<RecommendedSettingBean> recommendedSettings;
	Context context;
	LayoutInflater layoutInflater;
	RecommendedSettingsListener recommendedSettingsInterface;
	/**
	 * Set when a row's display name contains the device-settings string or "Additional". It is
	 * cleared only when a not-granted row uses it to show the device-settings link, so a granted
	 * row leaves it set for the next getView call.
	 */
	private boolean deviceSettingFLag = false;

	public interface RecommendedSettingsListener {

		void deviceSettingsClicked();
		void enablePermissionClicked(String manifestPermissionName);
		void enableGPSClicked();

	}

	public RecommendedSettingsAdapter(ArrayList<RecommendedSettingBean> recommendedSettings, Context context, LayoutInflater layoutInflater) {
		this.recommendedSettings = recommendedSettings;
		this.context = context;
		// Throws ClassCastException unless the Context implements RecommendedSettingsListener.
		recommendedSettingsInterface = (RecommendedSettingsListener)context;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return recommendedSettings.size();
	}

	@Override
	public Object getItem(int arg0) {
		return recommendedSettings.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View listitem, ViewGroup arg2) {

		RecommendedSettingBean recommendedSettingBean;
		ImageView ivPermissionIcon;
		TextView tvPermissionName, tvPermissionDesc;
		TextView tvEnablePermission,tvDeviceSettings;
		ImageView ivPermissionGranted;

		if(listitem==null){
			listitem = layoutInflater.inflate(R.layout.rsettings_listitem, null);
		}
		ivPermissionIcon = (ImageView)listitem.findViewById(R.id.ivPermissionIcon);
		tvPermissionName = (TextView)listitem.findViewById(R.id.tvPermissionName);
		tvPermissionDesc = (TextView)listitem.findViewById(R.id.tvPermissionDesc);
		tvEnablePermission = (TextView)listitem.findViewById(R.id.tvEnablePermission);
		// Second action link, shown on device-settings rows in place of the enable link.
		tvDeviceSettings = (TextView)listitem.findViewById(R.id.tvEnablePermission123);
		ivPermissionGranted = (ImageView)listitem.findViewById(R.id.ivPermissionGranted);

		recommendedSettingBean = recommendedSettings.get(position);

		final String manifestName = recommendedSettingBean.getPermissionManifestName();//Empty for GPS status and other native settings.
		final String displayName = recommendedSettingBean.getPermissionDisplayName();

		if (displayName.contains(context.getResources().getString(R.string.settings_device_settins))
		||displayName.contains("Additional")) {
			deviceSettingFLag = true;
		}


		boolean permissionGranted = false;
		if(!manifestName.isEmpty()){//Handle the permission grant/deny part based on manifest permission.
			permissionGranted = isPermissionGranted(manifestName);
		} else {
			// Only the exact name "GPS**" and the usage-stats string are checked here; any other
			// row without a manifest name stays not granted.
			if(displayName.equals("GPS**")){
				permissionGranted = AppUtility.isGpsEnabled(context);
			} else if(displayName.equals(context.getString(R.string.recommended_settings_usage_stats_text))) {
				permissionGranted = AppUtility.hasUsageStatsPermission(context);
			}
		}

		// Stores the state on the bean, so anyone reading the list sees the state from the last
		// time that row was bound.
		recommendedSettingBean.setEnabled(permissionGranted);

		if(permissionGranted){
			ivPermissionGranted.setVisibility(View.VISIBLE);
			tvEnablePermission.setVisibility(View.INVISIBLE);
			tvDeviceSettings.setVisibility(View.INVISIBLE);

		}else{
			// Three-way choice: the tick when granted, the device-settings link for
			// device-settings rows, and the enable link otherwise. INVISIBLE keeps each hidden
			// view's space, so the row layout does not shift.
			if(deviceSettingFLag){
				deviceSettingFLag=false;
				ivPermissionGranted.setVisibility(View.INVISIBLE);
				tvEnablePermission.setVisibility(View.INVISIBLE);
				tvDeviceSettings.setVisibility(View.VISIBLE);
			}else{
				ivPermissionGranted.setVisibility(View.INVISIBLE);
				tvEnablePermission.setVisibility(View.VISIBLE);
				tvDeviceSettings.setVisibility(View.INVISIBLE);
			}

		}

		ivPermissionIcon.setImageResource(recommendedSettingBean.getDrawableResourceId());
		tvPermissionName.setText(displayName);
		tvPermissionDesc.setText(recommendedSettingBean.getPermissionDescription());

		tvEnablePermission .setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The GPS row gets its own callback; every other row passes its manifest name,
				// which is empty for rows checked by display name.
				if(displayName.equals("GPS**")){
					recommendedSettingsInterface.enableGPSClicked();
				}
				else {
					recommendedSettingsInterface.enablePermissionClicked(manifestName);
				}

			}
		});

		tvDeviceSettings.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				recommendedSettingsInterface.deviceSettingsClicked();

			}
		});

		return listitem;
	}

	public boolean isPermissionGranted(String name){
		return (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED);
	}

}
