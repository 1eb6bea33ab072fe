/*
 * Shows each tracked user's last known position as a marker on a map. The map loads asynchronously
 * through onMapReady while the tracking request runs in parallel, and both paths may call
 * addMarkers. addMarkers returns early without a map, and onMapReady draws only once the list
 * exists, so whichever finishes second draws the markers. Each marker's snippet holds its index in
 * familyTrackingInfoList, which the info window adapter and the click handler use to find the
 * member. Refresh clears the map and repeats the request.
 */
package com.garrilia.telematics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.httphandler.ApiRequestUtility;
import com.garrilia.telematics.model.FamilyTrackingInfo;
import com.garrilia.telematics.model.OrganizationInfo;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.UserInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.AppState;
import app.api.ServiceUrls;
import app.telematics.json.FamilyTrackingParser;
import callbacks.ResponseCallback;
import callbacks.RetryCallback;

public class FamilyTrackerActivity extends FragmentActivity implements View.OnClickListener,
		GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
	
	/**
	 * Null until onMapReady passes the map to initMap; methods that draw check it or run only
	 * after it is set.
	 */
	GoogleMap mMap;
	Context context;
	ImageView ivBackFromFamilyTracker, ivRefreshFromFamilyTracker;
	/**
	 * Replaced on every successful response; marker snippets are indexes into it, so it must stay
	 * in step with the markers currently on the map.
	 */
	ArrayList<FamilyTrackingInfo> familyTrackingInfoList;
	private TextView header;
	/**
	 * The transparent overlay marker whose info window is open; it is kept so the previous one can
	 * be removed, leaving at most one on the map.
	 */
	private Marker infoMarker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_tracker);
		context = this;
		findviews();
		getFamilyTrackingData();
	}

	/**
	 * Returns true only when a non-null map was given. The map holds a single info window adapter,
	 * so the second setInfoWindowAdapter call below is the one that takes effect.
	 */
	private boolean initMap(GoogleMap googleMap) {
		boolean mapReady = false;

		if (googleMap != null) {
			mMap = googleMap;
			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {

					return null;
				}

				@Override
				public View getInfoContents(Marker marker) {

					return null;
				}
			});

			mMap.getUiSettings().setMapToolbarEnabled(false);
			mMap.getUiSettings().setMyLocationButtonEnabled(false);
			mMap.setMyLocationEnabled(false);
			mMap.setOnMarkerClickListener(this);
			// Must come after mMap is assigned, because zoomToDefaultLatLog dereferences it.
			zoomToDefaultLatLog();

			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					final View v;

					// A marker without a snippet returns null here, so the map falls back to
					// getInfoContents, which also returns null, and the default window is used.
					if (marker.getSnippet() != null) {
						// the snippet holds the index of the tracked member
						int position = Integer.parseInt(marker.getSnippet());
						// For example, snippet "2" selects the third entry in the list.
						FamilyTrackingInfo familyTrackingInfo = familyTrackingInfoList.get(position);
						v = getLayoutInflater().inflate(
								R.layout.family_tracker_markerinfo, null);
						TextView tvDriver = (TextView) v
								.findViewById(R.id.tvFamilyTrackerDriver);
						TextView tvTimeStamp = (TextView) v
								.findViewById(R.id.tvFamilyTrackerLastTrackd);
						tvDriver.setText(familyTrackingInfo.getName());
						
						// Reformats the UTC timestamp pattern from the response into a short
						// month-day-year, 12-hour display string.
						tvTimeStamp.setText(AppUtility.convertDateFormat(familyTrackingInfo.getDateTime(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MMM dd, yyyy hh:mm aa"));
					} else
						v = null;
					return v;
				}

				@Override
				public View getInfoContents(Marker mark) {
					return null;
				}
			});

			if (mMap != null) {
				mapReady = true;

			}
		}
		return mapReady;
	}

	/**
	 * Needs mMap from onMapReady. If the response arrives before the map is ready, nothing is drawn
	 * here and onMapReady draws the markers once the map exists.
	 */
	public void addMarkers() {
		if (mMap == null)
			return;

		// Any exception stops the loop and is only logged, so markers added before the failure
		// stay on the map.
		try {

			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			for (int i = 0; i < familyTrackingInfoList.size(); i++) {
				FamilyTrackingInfo trackingInfo = familyTrackingInfoList.get(i);
				
				double latitude = trackingInfo.getLatitude();
				double longitude = trackingInfo.getLongitude();
				LatLng gh = new LatLng(latitude, longitude);
				// The loop index is stored as text, for example i = 0 gives "0", and is read back
				// with Integer.parseInt in getInfoWindow.
				MarkerOptions marker = new MarkerOptions().position(gh)
						.draggable(false).snippet(""+i)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_marker));

				mMap.addMarker(marker);

				builder.include(gh);

				// Both branches move the camera the same way, so after the loop the camera rests
				// on the last member at zoom 15.
				if (i == familyTrackingInfoList.size() - 1) {

					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							trackingInfo.getLatitude(),
							trackingInfo.getLongitude()), 15));
					mMap.animateCamera(CameraUpdateFactory.zoomIn());
					mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
				} else {
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							trackingInfo.getLatitude(),
							trackingInfo.getLongitude()), 15));
					mMap.animateCamera(CameraUpdateFactory.zoomIn());
					mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
				}
			}

			// LatLngBounds.Builder.build throws when no point was included, so an empty list ends
			// up in the catch block below.
			LatLngBounds bounds = builder.build();
			// With two or more members, the view animates to fit them all with 100 px padding; a
			// single member keeps the zoom-15 view.
			if(familyTrackingInfoList.size() > 1)
			{
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
				mMap.animateCamera(cameraUpdate);
			}

		} catch (Exception e) {
			AppUtility.logChunked("Family tracker",
					e.toString());
		}
	}

	/**
	 * find the views
	 */
	public void findviews() {
		SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map));
		// The map is delivered later to onMapReady, never synchronously here.
		mapFragment.getMapAsync(this);
		
		ivBackFromFamilyTracker =  (ImageView) findViewById(R.id.ivBackFromFamilyTracker);
		ivRefreshFromFamilyTracker =  (ImageView) findViewById(R.id.ivRefreshFromFamilyTracker);
		header=findViewById(R.id.header);
		
		
		
		ivBackFromFamilyTracker.setOnClickListener(this);
		ivRefreshFromFamilyTracker.setOnClickListener(this);
if(AppState.userInfo!=null)
{
	if(AppState.userInfo.getOrganizationInfoArrayList()!=null) {


		// The header text changes only when the first organization's type is "P", ignoring case;
		// the list must have at least one entry.
		if (AppState.userInfo.getOrganizationInfoArrayList().get(0).getOrg_type().equalsIgnoreCase("P")) {
header.setText(getResources().getString(R.string.family_tracker));
		}
	}
}
	}

	/**
	 * Requires AppState.userInfo to be set, because its id is sent as the userids parameter.
	 */
	void getFamilyTrackingData() {
		if (AppUtility.isInternetAvailable(this)) {
			ApiRequestUtility requestutility = new ApiRequestUtility(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userids", ""+AppState.userInfo.getId());
			if(mMap!=null)
			mMap.clear();
			requestutility.requestSimple(
					ServiceUrls.familyTrackingUrl, null,
					params, false, new ResponseCallback() {

						@Override
						public void onSuccess(ResponseInfo response) {

							FamilyTrackingParser parser = new FamilyTrackingParser();
							familyTrackingInfoList = parser
									.parseFamilyTracking(response
											.getResponse());

							// Draws nothing if the map is not ready yet; onMapReady draws the
							// markers later.
							addMarkers();
						}

						@Override
						public void onFailure(ResponseInfo response) {

							// No dialog is shown once the activity is finishing. Otherwise, cancel
							// closes the screen and retry repeats the whole request.
							if (((Activity) context).isFinishing()) {

								return;
							} else {
								AppUtility
										.showRetryDialog(
												FamilyTrackerActivity.this,
												new RetryCallback() {

													@Override
													public void onCancel() {
														finish();
													}

													@Override
													public void onRetry() {
														getFamilyTrackingData();
													}
												});

							}
						}
					}, true);
		}

		else {
			// Without a connection, only the dialog is shown and no request is sent.
			AppUtility.showNoInternetDialog(context);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivBackFromFamilyTracker:
			finish();
			break;

		case R.id.ivRefreshFromFamilyTracker:
			getFamilyTrackingData();
			break;
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {

		 initMap(googleMap);
		// Covers the case where the response arrived before the map.
		if (familyTrackingInfoList != null)
			addMarkers();
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Opens the info window on a transparent marker at the same position and with the same
		// snippet. Returning true consumes the click, so the map skips its default camera move and
		// info window for the tapped marker.
		if (marker.getSnippet() != null) {
			MarkerOptions markerOptions = new MarkerOptions()
					.snippet(marker.getSnippet()).position(marker.getPosition())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.transparent));

			if (infoMarker != null)
				infoMarker.remove();
			infoMarker = mMap.addMarker(markerOptions);
			infoMarker.showInfoWindow();
		}
		return true;

	}

	/**
	 * Called only from initMap after mMap is set; it shows a wide view at zoom level 3.
	 */
	protected void zoomToDefaultLatLog() {

		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(40.551925,
				-101.817422), 3);
		mMap.moveCamera(update);
	}

}
