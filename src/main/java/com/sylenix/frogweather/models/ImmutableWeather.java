/*
 * Wraps a private Weather copy so a reading can travel in a Parcel without callers changing it.
 * The constructor and getWeather each take a shallow clone, the getters read from the held copy,
 * and the parcel carries the Weather through Java serialization.
 */
package com.sylenix.frogweather.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylenix.frogweather.utils.CalcUtils;

import java.time.ZonedDateTime;

/**
 * A read-only copy of a Weather that can travel in an Intent or Bundle ("weather" extra).
 * Code that needs the full reading makes a Weather from it again with new Weather(immutable).
 */
public class ImmutableWeather implements Parcelable {

    /**
     * Built from a default Weather, so its date is null and every string field is empty.
     */
    public static final ImmutableWeather EMPTY = new ImmutableWeather(new Weather());

    private final Weather weather;

    public ImmutableWeather(Weather weather) {
        // Cloning here keeps later changes to the caller's own Weather fields out of this copy.
        this.weather = weather.clone();
    }

    Weather getWeather() {
        return weather.clone();
    }

    public String getCity() {
        return weather.getCity();
    }

    public ZonedDateTime getDate() {
        return weather.getDate();
    }

    public String getDescription() {
        return weather.getDescription();
    }

    public int getHumidity() {
        return CalcUtils.parseInt(weather.getHumidity(), 0);
    }

    public double getWindSpeed() {
        return CalcUtils.parseDouble(weather.getWind(), 0);
    }

    public double getPop() {
        return weather.getPop();
    }

    @Override
    public String toString() {
        return weather.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization skips the transient hourly list, so a copy read back from a parcel has
        // none.
        dest.writeSerializable(weather);
    }

    public static final Creator<ImmutableWeather> CREATOR = new Creator<ImmutableWeather>() {
        @Override
        public ImmutableWeather createFromParcel(Parcel in) {
            return new ImmutableWeather((Weather) in.readSerializable());
        }

        @Override
        public ImmutableWeather[] newArray(int size) {
            return new ImmutableWeather[size];
        }
    };
}
