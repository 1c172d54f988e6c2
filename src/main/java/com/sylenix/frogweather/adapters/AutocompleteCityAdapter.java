/*
 * Feeds city suggestions to an auto-complete text field. A snapshot of the starting cities is kept
 * apart from the list the ArrayAdapter displays. The filter matches typed text against that
 * snapshot, hands the matches to the listener, and then replaces the displayed list with them.
 * Each row shows a city's complete name, while picking a suggestion puts only the plain name into
 * the field.
 */
package com.sylenix.frogweather.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.listeners.AutocompleteCityAdapterListener;
import com.sylenix.frogweather.models.City;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteCityAdapter extends ArrayAdapter<City> {

    private static LayoutInflater inflater;

    /**
     * items is the same list given to the ArrayAdapter superclass, so clear() and add() change it;
     * itemsAll is a copy made at construction, so filtering always searches the full starting set.
     */
    private List<City> items, suggestions, itemsAll;
    private Activity activity;

    private int viewResourceId;

    private AutocompleteCityAdapterListener listener;

    public AutocompleteCityAdapter(List<City> items, AutocompleteCityAdapterListener listener, Activity activity) {
        super(activity, R.layout.city_simple_list_item, items);
        this.items = items;
        this.activity = activity;
        itemsAll = new ArrayList<>();
        itemsAll.addAll(this.items);
        suggestions = new ArrayList<>();
        this.listener = listener;

        viewResourceId = R.layout.city_simple_list_item;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(viewResourceId, null);
        }

        // Reads from items, which publishResults has replaced with the current matches.
        City city = items.get(position);

        if (city != null) {
            TextView name = v.findViewById(R.id.cityName);
            if (name != null) {
                name.setText(city.getCompleteName());
            }
        }

        return v;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((City) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Each run fills a new list, so results being published stay as they were. A null
            // constraint leaves it empty and reports zero results.
            suggestions = new ArrayList<>();

            if (constraint != null) {
                for (City city : itemsAll) {
                    // Case-insensitive substring match on the plain name: typing "an" keeps both
                    // "Milan" and "Annecy".
                    if (city.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(city);
                    }
                }

                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }

            // performFiltering runs on the Filter's worker thread, so the listener is called off
            // the main thread, and it is called even when there are no matches.
            if (listener != null) {
                listener.onFilter(suggestions);
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches, including a null constraint, the previous suggestions stay
            // displayed unchanged.
            if (results != null && results.count > 0) {
                // Copied because clear() below empties the adapter's own list.
                List<City> filteredList = new ArrayList<>((ArrayList<City>) results.values);

                clear();
                for (City c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
