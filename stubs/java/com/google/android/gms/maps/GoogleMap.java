// Stand-in for Google Maps' GoogleMap: keeps the camera and markers in memory; no map tiles are
// downloaded or drawn.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private OnCameraIdleListener cameraIdleListener;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        cameraIdle();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Moves the camera by a drag of dx, dy pixels on a 256-pixel world tile at the current zoom. */
    void panBy(float dx, float dy) {
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, cameraZoom));
        double lat = Math.max(-85, Math.min(85, cameraTarget.latitude + dy * degreesPerPixel));
        double lon = ((cameraTarget.longitude - dx * degreesPerPixel + 540) % 360) - 180;
        cameraTarget = new LatLng(lat, lon);
    }

    /** Like the real map, tells the listener once a camera move has ended. */
    void cameraIdle() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }
}
