/*
 * A lifecycle ViewModel that passes weather, forecast, city search and place lookups through to
 * two repositories, which it creates lazily in init. init must run before any other method, or the
 * repository fields are null and the calls throw NullPointerException. Asynchronous results come
 * back through the GenericListener passed in, not through this class.
 */
package com.sylenix.frogweather.viewmodels;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.repository.PlacesRepository;
import com.sylenix.frogweather.repository.WeatherRepository;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

import java.util.List;

public class MainViewModel extends ViewModel {
    private WeatherRepository repository;
    private PlacesRepository placesRepository;

    /**
     * Each repository is created only once. A later call with a different context leaves the
     * existing repositories in place.
     */
    public void init(Context context) {
        if (repository == null) {
            repository = new WeatherRepository(context);
        }
        if (placesRepository == null) {
            placesRepository = new PlacesRepository(context);
        }
    }

    public Weather getTodayWeather() {
        return repository.getTodayWeather();
    }

    public Weather getTomorrowWeather() {
        return repository.getTomorrowWeather();
    }

    /**
     * Only offsets 0 and 1 are handled, and any other offset returns null. Use getDailyWeather for
     * other days.
     */
    public Weather getWeather(int dayOffset) {
        if (dayOffset == 0) {
            return getTodayWeather();
        } else if (dayOffset == 1) {
            return getTomorrowWeather();
        } else {
            return null;
        }
    }

    public Weather getDailyWeather(int dayOffset) {
        return repository.getDailyWeather(dayOffset);
    }

    public List<Weather> getHourlyTodayWeather() {
        return repository.getHourlyTodayWeather();
    }

    public List<Weather> getHourlyTomorrowWeather() {
        return repository.getHourlyTomorrowWeather();
    }

    public List<Weather> getHourly10DaysWeather() {
        return repository.getHourly10DaysWeather();
    }

    public List<Weather> getLongTermHourlyWeather(int days) {
        return repository.getLongTermHourlyWeather(days);
    }

    public boolean loadCachedTodayWeatherIfValid(City city) {
        return repository.loadCachedTodayWeatherIfValid(city);
    }

    public void refreshWeather(City city, boolean refreshRainOnly, GenericListener listener) {
        repository.refreshWeather(city, refreshRainOnly, listener);
    }

    public void searchWebcams(City city, GenericListener listener) {
        repository.searchWebcams(city, listener);
    }

    public void findCities(String query, int limit, GenericListener listener) {
        repository.findCities(query, limit, listener);
    }

    /**
     * Reverse lookup by coordinates goes through the weather repository, not the places
     * repository.
     */
    public void getCityNameByCoords(LatLng latLng, String units, String lang, GenericListener listener) {
        repository.getCityNameByCoords(latLng, units, lang, listener);
    }

    /**
     * The only method that uses placesRepository.
     */
    public void fetchPlaceCity(AutocompletePrediction prediction, AutocompleteSessionToken sessionToken, GenericListener listener) {
        placesRepository.fetchCity(prediction, sessionToken, listener);
    }

    /**
     * Adds no cleanup of its own beyond the superclass behavior.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
