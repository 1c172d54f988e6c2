/*
 * Base adapter over a list of hourly Weather entries that subclasses reach through the protected
 * field. The item count is the list size, and a null list counts as zero;
 * WindRecyclerAdapterSingleDay supplies the row layout and binding.
 */
package com.sylenix.frogweather.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WindViewHolder;

import java.util.List;

public class WindAdapter extends RecyclerView.Adapter<WindViewHolder> {

    protected List<Weather> hourlyWeather;

    public WindAdapter(List<Weather> hourlyWeather) {
        this.hourlyWeather = hourlyWeather;
    }

    @Override
    public WindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    public void onBindViewHolder(WindViewHolder holder, int position) {
        if (position >= 0) {
            hourlyWeather.size();
        }
    }

    @Override
    public int getItemCount() {
        return (hourlyWeather != null ? hourlyWeather.size() : 0);
    }
}
