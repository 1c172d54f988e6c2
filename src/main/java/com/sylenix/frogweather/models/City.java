package com.sylenix.frogweather.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

/**
 * A place the weather is shown for: its name, country code and coordinates.
 */
public class City {

    private final String name;
    private final String country;
    private final LatLng latLng;

    public City(String name, String country, LatLng latLng) {
        this.name = name;
        this.country = country;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** "Name, CC", or just the name without a country. */
    public String getCompleteName() {
        return country == null || country.isEmpty() ? name : name + ", " + country;
    }

    /** Stable across runs, so it can key the cached responses of this city. */
    public int getInternalId() {
        return Math.abs(Objects.hash(name, country, latLng.latitude, latLng.longitude));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof City)) {
            return false;
        }
        City other = (City) o;
        return Objects.equals(name, other.name) && Objects.equals(country, other.country)
                && Objects.equals(latLng, other.latLng);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, country, latLng);
    }

    @Override
    public String toString() {
        return getCompleteName();
    }
}
