// Stand-in for Google Maps' MapView: a plain view with a flat background that hands out an
// in-memory GoogleMap; no map is downloaded or drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap googleMap = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xAA, 0xD3, 0xDF));
        setClickable(true);
    }

    private float lastX, lastY;

    public void onCreate(Bundle savedInstanceState) {
    }

    /** A drag pans the camera; lifting the finger ends the camera move. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            googleMap.panBy(event.getX() - lastX, event.getY() - lastY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            googleMap.cameraIdle();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
