/*
 * Turns a Places autocomplete prediction into a city by fetching the place details for it. The
 * Places client is created lazily, after the Places API is initialized if needed, and is then
 * reused for later requests. Results arrive asynchronously: on success an analytics event is
 * logged and the listener gets the city built from the place, and on failure the listener gets the
 * error.
 */
package com.sylenix.frogweather.repository;

import android.content.Context;

import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.MapUtils;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public class PlacesRepository {

    private static final String TAG = PlacesRepository.class.getSimpleName();

    private final Context context;

    /**
     * Null until the first fetch; getPlacesClient fills it and reuses it afterwards.
     */
    private PlacesClient placesClient;

    public PlacesRepository(final Context context) {
        // Keeps the application context, which is used later for Places initialization and
        // analytics.
        this.context = context.getApplicationContext();
    }

    public void fetchCity(final AutocompletePrediction prediction, final AutocompleteSessionToken sessionToken,
                          final GenericListener genericListener) {

        // Reads the prediction's primary text before the request, because the city is later built
        // from this name together with the fetched place.
        final String placeName = prediction.getPrimaryText(null).toString();

        // Passing the session token ties this details fetch to the same autocomplete session.
        final FetchPlaceRequest request =
                MapUtils.buildCityDetailsRequest(prediction.getPlaceId(), sessionToken);

        getPlacesClient().fetchPlace(request).addOnSuccessListener(
                (FetchPlaceResponse response) -> {
                    final Place place = response.getPlace();

                    Log.d(TAG, String.format(
                            "Place:%s (%s - %s)",
                            placeName, place.getLocation().latitude, place.getLocation().longitude)
                    );

                    FirebaseAnalyticsUtils.logEvent("places_google_autocomplete_done",
                            null, context);

                    genericListener.onSuccess(MapUtils.getCityFromPlace(placeName, place));
                }).addOnFailureListener((Exception exception) -> {

            Log.d(TAG, exception.getMessage());

            // The listener receives both the message and the exception itself.
            genericListener.onError(exception.getMessage(), exception);
        });
    }

    private PlacesClient getPlacesClient() {
        // Runs Places initialization only before the first client is created, since createClient
        // needs the API to be initialized.
        if (placesClient == null) {
            MapUtils.initGooglePlacesApiIfNeeded(context);
            placesClient = Places.createClient(context);
        }
        return placesClient;
    }
}
