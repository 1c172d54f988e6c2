package com.sylenix.frogweather.activities;

import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.adapters.AirQualityRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.RainFallRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.WeatherRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.WindRecyclerAdapterSingleDay;
import com.sylenix.frogweather.databinding.ActivityMainBinding;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.viewmodels.MainViewModel;

import java.util.List;

/**
 * The main screen: the city's weather pages inside the navigation drawer.
 */
public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;
    private MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.init(this);
    }

    public Weather getWeather(int day) {
        return viewModel.getWeather(day);
    }

    public List<Weather> getLongTermHourlyWeather(int day) {
        return day == 0 ? viewModel.getHourlyTodayWeather() : viewModel.getHourlyTomorrowWeather();
    }

    public void refreshWeather(City city, boolean refreshRainOnly, GenericListener listener) {
        viewModel.refreshWeather(city, refreshRainOnly, listener);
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
    }

    public void searchWebcams(City city, GenericListener listener) {
    }

    public void refreshPreferredIconOnOptionMenu(City city) {
    }
}
