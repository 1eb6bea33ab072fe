// Part of the Google Maps stand-in: what MapFragment and SupportMapFragment share. The fragment's view is an
// empty FrameLayout holding the GoogleMap stand-in, handed to each getMapAsync callback on the main thread
// once the view exists.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

final class MapHost {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    View createView(LayoutInflater inflater) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    void viewCreated() {
        handler.post(this::dispatch);
    }

    void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) handler.post(this::dispatch);
    }

    private void dispatch() {
        if (map == null) return;
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
    }
}
