/*
 * Fills the multi-day forecast list from the Weather objects that MainActivity returns.
 * onCreateView inflates the layout, sets a vertical LinearLayoutManager, installs the
 * pull-to-refresh handler and fills the list once. updateData can be called again later to rebuild
 * the list from fresh data.
 */
package com.sylenix.frogweather.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.adapters.ListItem;
import com.sylenix.frogweather.adapters.MultipleDaysWeatherAdapter;
import com.sylenix.frogweather.adapters.WeatherItem;
import com.sylenix.frogweather.databinding.FragmentRecyclerViewNextDaysBinding;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for the days after tomorrow: one row per day, read from MainActivity.
 */
public class NextDaysFragment extends Fragment {
    /**
     * Set in onCreateView. Until then it is null, and updateData returns early.
     */
    private FragmentRecyclerViewNextDaysBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecyclerViewNextDaysBinding.inflate(inflater, container, false);
        binding.dayHoursRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.swipeRefreshNextDaysLayout.setOnRefreshListener(() -> {
            // Hides the spinner straight away instead of keeping it shown while the refresh runs.
            binding.swipeRefreshNextDaysLayout.setRefreshing(false);
            // Unlike updateData, this casts without an instanceof check, so it relies on the
            // fragment being hosted by MainActivity.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.refreshWeather(VisibleSettingsUtils.getCurrentCity(mainActivity), true, null);
        });
        updateData();
        return binding.getRoot();
    }

    public void updateData() {
        // Guards against calls made before the view exists or while the fragment is attached to
        // another activity.
        if (binding == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        List<ListItem> items = new ArrayList<>();
        // Each returned Weather becomes one row, in the order returned. An empty list gives an
        // empty list view.
        for (Weather weather : mainActivity.getLongTermHourlyWeather(2)) {
            items.add(new WeatherItem(weather));
        }
        // A new adapter on every call replaces the previous one, and with it the previous rows.
        MultipleDaysWeatherAdapter adapter = new MultipleDaysWeatherAdapter(items, mainActivity);
        adapter.addBannerMREC(3);
        binding.dayHoursRecyclerView.setAdapter(adapter);
    }
}
