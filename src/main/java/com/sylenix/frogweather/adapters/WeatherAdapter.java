/*
 * Base adapter that holds a list of Weather entries for a RecyclerView and reports the item count.
 * Creating and filling the rows is left to subclasses, which read the entries from itemList by
 * position.
 */
package com.sylenix.frogweather.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherViewHolder;

import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherViewHolder> {
    /**
     * Protected so subclasses can read the entry for each bound position.
     */
    protected List<Weather> itemList;

    public WeatherAdapter(List<Weather> weatherList) {
        itemList = weatherList;
    }

    @NonNull
    @Override
    public WeatherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherViewHolder holder, int position) {
        if (position >= 0) {
            itemList.size();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return itemList != null ? itemList.size() : 0;
    }
}
