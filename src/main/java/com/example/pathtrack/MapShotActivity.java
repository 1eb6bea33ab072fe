/*
 * Shows another user's live position on a map. The screen builds a title row and a map container
 * in code and loads the map asynchronously. For each incoming message it replaces the map's
 * content with one marker at the parsed position. Messages that arrive before the map is ready are
 * dropped, not queued.
 */
package com.example.pathtrack;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.jivesoftware.smack.packet.Message;

/**
 * Follows a shared live location: the sharer's fixes arrive as "latitude,longitude" messages of the
 * room named roomName (the id of the shared link) and are shown on the map.
 */
public class MapShotActivity extends FragmentActivity implements OnMapReadyCallback, XmppMessageListener {
    /**
     * Must be set before the activity starts: onCreate copies it into the title once, while marker
     * titles read it again on each message.
     */
    public static String roomName;
    private final int mapId = android.view.View.generateViewId();
    private GoogleMap map;
    private TextView tvRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = UiHelper.createLinearLayout(this,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL, true);
        tvRoom = new TextView(this);
        tvRoom.setText(roomName);
        tvRoom.setLayoutParams(UiHelper.verticalWeightParams(8));
        FrameLayout mapContainer = new FrameLayout(this);
        mapContainer.setId(mapId);
        mapContainer.setLayoutParams(UiHelper.verticalWeightParams(92));
        root.addView(tvRoom);
        root.addView(mapContainer);
        setContentView(root);
        SupportMapFragment fragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().replace(mapId, fragment).commitNow();
        // commitNow attaches the fragment at once so getMapAsync can follow directly; map stays
        // null until onMapReady runs.
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    @Override
    public void onMessageReceive(Message message) {
        // A null body becomes an empty array so the length check drops it; for "12.5, 7.25" the
        // parts are trimmed and parsed to 12.5 and 7.25, and any parts after the second are
        // ignored.
        String[] latLng = message.getBody() == null ? new String[0] : message.getBody().split(",");
        if (map == null || latLng.length < 2) return;
        LatLng position = new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        // Map calls are posted to the UI thread, where GoogleMap must be used; clearing first
        // leaves only the latest position marked.
        runOnUiThread(() -> {
            map.clear();
            map.addMarker(new MarkerOptions().position(position).title(roomName));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        });
    }

    @Override
    public void onConnectionLost() {
        runOnUiThread(() -> AppUtils2.logLongText("MapShotActivity", "connection lost: " + roomName));
    }
}
