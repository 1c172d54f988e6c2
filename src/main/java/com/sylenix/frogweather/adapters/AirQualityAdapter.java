/*
 * Base RecyclerView adapter over a list of hourly Weather entries; it sizes the list from that
 * shared list, and subclasses supply view creation and binding.
 */
package com.sylenix.frogweather.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.models.AirQualityViewHolder;
import com.sylenix.frogweather.models.Weather;

import java.util.List;

public class AirQualityAdapter extends RecyclerView.Adapter<AirQualityViewHolder> {

    /**
     * Shared with subclasses, which read entries by position; it may be null, in which case the
     * item count is zero.
     */
    protected List<Weather> hourlyWeather;

    public AirQualityAdapter(List<Weather> hourlyWeather) {
        this.hourlyWeather = hourlyWeather;
    }

    @Override
    public void onBindViewHolder(@NonNull AirQualityViewHolder holder, int position) {
        if (position >= 0 && position < hourlyWeather.size()) {

        }
    }

    @Override
    public int getItemCount() {
        return hourlyWeather != null ? hourlyWeather.size() : 0;
    }

    @NonNull
    @Override
    public AirQualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

}
