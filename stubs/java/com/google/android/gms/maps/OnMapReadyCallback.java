// Stand-in for Google Maps' OnMapReadyCallback: receives the map once the MapView has it ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
