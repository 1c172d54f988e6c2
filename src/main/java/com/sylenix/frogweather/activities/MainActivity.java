package com.sylenix.frogweather.activities;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.adapters.AirQualityRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.RainFallRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.WeatherRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.WindRecyclerAdapterSingleDay;
import com.sylenix.frogweather.databinding.ActivityMainBinding;
import com.sylenix.frogweather.databinding.ActivityScrollingBinding;
import com.sylenix.frogweather.fragments.NextDaysFragment;
import com.sylenix.frogweather.fragments.SingleDayPageFragment;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.Toasty;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.viewmodels.MainViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The main screen: the city's weather pages inside the navigation drawer.
 */
public class MainActivity extends BaseActivity {

    private static final int[] PAGE_TITLES = {R.string.today, R.string.tomorrow, R.string.next_days};

    private ActivityMainBinding binding;
    private ActivityScrollingBinding scrollingBinding;
    private MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.init(this);
        City city = VisibleSettingsUtils.getCurrentCity(this);
        viewModel.loadCachedTodayWeatherIfValid(city);
        UIUtils.setActivityTheme(getWeather(0), this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        scrollingBinding = ActivityScrollingBinding.bind(findViewById(R.id.activityScrollingLayout));
        setSupportActionBar(scrollingBinding.toolbar);
        scrollingBinding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 2) {
                    return new NextDaysFragment();
                }
                Fragment page = new SingleDayPageFragment();
                Bundle args = new Bundle();
                args.putInt("day", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        scrollingBinding.tabs.setupWithViewPager(scrollingBinding.viewPager);
        showCity(city);
        refreshWeather(city, false, null);
    }

    private void showCity(City city) {
        UIUtils.setActionbarTitle(city, city.getName(), 0, this);
    }

    // every page reads the new data from this activity
    private void updatePages() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleDayPageFragment) {
                ((SingleDayPageFragment) fragment).updateData();
            } else if (fragment instanceof NextDaysFragment) {
                ((NextDaysFragment) fragment).updateData();
            }
        }
    }

    public Weather getWeather(int day) {
        return viewModel.getWeather(day);
    }

    public List<Weather> getLongTermHourlyWeather(int day) {
        return viewModel.getLongTermHourlyWeather(day);
    }

    public void refreshWeather(City city, boolean refreshRainOnly, GenericListener listener) {
        viewModel.refreshWeather(city, refreshRainOnly, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                updatePages();
                if (listener != null) listener.onSuccess(data);
            }

            @Override
            public void onError(String message, Throwable exception) {
                if (listener != null) listener.onError(message, exception);
            }
        });
    }

    private boolean isMilitaryTime() {
        return DateFormat.is24HourFormat(this);
    }

    public RecyclerView.Adapter<?> getSingleDayWeatherAdapter(int day) {
        return getSingleDayWeatherAdapter(getLongTermHourlyWeather(day), false);
    }

    public RecyclerView.Adapter<?> getSingleDayWeatherAdapter(List<Weather> hourlyWeather, boolean simplifiedLayout) {
        return new WeatherRecyclerAdapterSingleDay(hourlyWeather, simplifiedLayout, isMilitaryTime(), this);
    }

    public RecyclerView.Adapter<?> getWindAdapter(int day) {
        return new WindRecyclerAdapterSingleDay(getLongTermHourlyWeather(day), isMilitaryTime());
    }

    public RecyclerView.Adapter<?> getRainFallAdapter(int day) {
        return new RainFallRecyclerAdapterSingleDay(getLongTermHourlyWeather(day), isMilitaryTime());
    }

    public RecyclerView.Adapter<?> getAirQualityAdapter(int day) {
        return new AirQualityRecyclerAdapterSingleDay(getLongTermHourlyWeather(day), isMilitaryTime());
    }

    public void searchCities(String query) {
        viewModel.findCities(query, 5, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject found = ((JSONArray) data).optJSONObject(0);
                City city = VisibleSettingsUtils.saveCurrentCity(found.optString("name"), found.optString("country"),
                        found.optDouble("lat"), found.optDouble("lon"), MainActivity.this);
                showCity(city);
                refreshWeather(city, true, null);
            }

            @Override
            public void onError(String message, Throwable exception) {
                Toasty.error(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void searchWebcams(City city, GenericListener listener) {
    }

    public void refreshPreferredIconOnOptionMenu(City city) {
    }
}
