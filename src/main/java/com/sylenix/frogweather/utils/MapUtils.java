package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.sylenix.frogweather.models.City;

import java.util.Arrays;

public class MapUtils {

    private static final String TAG = "MapUtils";
    /**
     * Manifest meta-data holding the Google Maps Platform key.
     */
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    /**
     * A missing position and 0,0 both count as empty.
     */
    public static boolean isEmptyLatLng(LatLng latLng) {
        return latLng == null || (latLng.latitude == 0 && latLng.longitude == 0);
    }

    public static void initGooglePlacesApiIfNeeded(Context context) {
        if (!Places.isInitialized()) {
            String apiKey = "";
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    apiKey = info.metaData.getString(API_KEY_META_DATA, "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot read the Places API key", e);
            }
            Places.initialize(context.getApplicationContext(), apiKey);
        }
    }

    /**
     * Asks only for what getCityFromPlace reads: position and address components.
     */
    public static FetchPlaceRequest buildCityDetailsRequest(String placeId, AutocompleteSessionToken sessionToken) {
        return FetchPlaceRequest.builder(placeId,
                        Arrays.asList(Place.Field.ID, Place.Field.LOCATION, Place.Field.ADDRESS_COMPONENTS))
                .setSessionToken(sessionToken)
                .build();
    }

    /**
     * The city takes the given name, the place's position and the short name (ISO code) of its
     * country component, or an empty country when there is none.
     */
    public static City getCityFromPlace(String placeName, Place place) {
        String country = "";
        if (place.getAddressComponents() != null) {
            for (AddressComponent component : place.getAddressComponents().asList()) {
                if (component.getTypes().contains("country")) {
                    country = component.getShortName();
                }
            }
        }
        return new City(placeName, country, place.getLocation());
    }
}
