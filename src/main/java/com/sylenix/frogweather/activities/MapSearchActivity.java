/*
 * Opens a map at the last centre, or at the current city the first time, and keeps that centre in
 * a MapViewModel so it survives configuration changes. Each time the camera stops, the centre is
 * stored, shown as coordinates and looked up through MainViewModel, and the confirm button is
 * enabled only once a city was found. Confirming returns name, country, lat and lon extras, which
 * MainActivity reads into a new City.
 */
package com.sylenix.frogweather.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.databinding.ActivityMapSearchBinding;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.viewmodels.MainViewModel;
import com.sylenix.frogweather.viewmodels.MapViewModel;

import java.util.Locale;

/**
 * Picks a city on the map: the place under the centre pin is looked up once the map stops moving,
 * and confirming hands that city back to the caller.
 */
public class MapSearchActivity extends BaseActivity {

    private ActivityMapSearchBinding binding;
    private MapViewModel mapViewModel;
    private MainViewModel viewModel;
    private City pickedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.includeToolbar.settingsToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.map);

        mapViewModel = new ViewModelProvider(this).get(MapViewModel.class);
        // Only the first creation seeds the centre from the current city. After a configuration
        // change the view model still holds the last centre.
        if (!mapViewModel.initialized) {
            LatLng current = VisibleSettingsUtils.getCurrentCity(this).getLatLng();
            mapViewModel.mapLat = current.latitude;
            mapViewModel.mapLon = current.longitude;
            mapViewModel.initialized = true;
        }
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.init(this);

        // The button stays disabled until a lookup finds a city, so pickedCity is never null when
        // it is clicked.
        binding.confirmButton.setEnabled(false);
        binding.confirmButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("name", pickedCity.getName())
                    .putExtra("country", pickedCity.getCountry())
                    .putExtra("lat", pickedCity.getLatLng().latitude)
                    .putExtra("lon", pickedCity.getLatLng().longitude));
            finish();
        });

        // The MapView must receive onCreate with the saved state before the map is requested.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(map -> {
            // The idle listener is set before the camera moves, so the starting position is also
            // looked up.
            map.setOnCameraIdleListener(() -> onMapMoved(map.getCameraPosition().target));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapViewModel.mapLat, mapViewModel.mapLon), mapViewModel.mapZoom));
        });
    }

    private void onMapMoved(LatLng target) {
        mapViewModel.mapLat = target.latitude;
        mapViewModel.mapLon = target.longitude;
        // Locale.US keeps a dot as the decimal mark. For example, 45.46421 and 9.19 show as
        // "45.4642, 9.1900".
        binding.locationCoords.setText(String.format(Locale.US, "%.4f, %.4f", target.latitude, target.longitude));
        // Disabled while the new lookup runs. On error it stays disabled and the message replaces
        // the name.
        binding.confirmButton.setEnabled(false);
        viewModel.getCityNameByCoords(target, null, null, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                pickedCity = (City) data;
                binding.locationName.setText(pickedCity == null ? getString(R.string.msg_city_not_found) : pickedCity.getCompleteName());
                binding.confirmButton.setEnabled(pickedCity != null);
            }

            @Override
            public void onError(String message, Throwable exception) {
                binding.locationName.setText(message);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
