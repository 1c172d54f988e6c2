/*
 * Runs the main weather screen. It loads the saved city and its cached weather, shows today,
 * tomorrow and the next days as tabbed pages, and refreshes weather through the shared
 * MainViewModel, after which every attached page re-reads its data from this activity. Cities
 * change through a search dialog, a dialog of ambiguous matches, the map screen or the device's
 * last known location, and each of these ends in selectCity, which saves the city, retitles the
 * bar and refreshes weather. It also keeps banner ads in step with its lifecycle and with billing
 * state, and keeps the preferred icon of the options menu current.
 */
package com.sylenix.frogweather.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.maps.model.LatLng;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.adapters.AirQualityRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.AutocompleteCityAdapter;
import com.sylenix.frogweather.adapters.LocationsRecyclerAdapter;
import com.sylenix.frogweather.adapters.RainFallRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.SimpleCityAdapter;
import com.sylenix.frogweather.adapters.WeatherRecyclerAdapterSingleDay;
import com.sylenix.frogweather.adapters.WebcamListRecyclerAdapter;
import com.sylenix.frogweather.adapters.WindRecyclerAdapterSingleDay;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.ads.BannerAdsManager;
import com.sylenix.frogweather.billing.BillingManager;
import com.sylenix.frogweather.databinding.ActivityMainBinding;
import com.sylenix.frogweather.databinding.ActivityScrollingBinding;
import com.sylenix.frogweather.databinding.FragmentDialogAmbiguousLocationBinding;
import com.sylenix.frogweather.databinding.FragmentDialogWebcamsListBinding;
import com.sylenix.frogweather.databinding.SearchCityDialogBinding;
import com.sylenix.frogweather.fragments.NextDaysFragment;
import com.sylenix.frogweather.fragments.SingleDayPageFragment;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.listeners.SimpleCityAdapterListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.notifications.NotificationPromptUtils;
import com.sylenix.frogweather.utils.AppUpdateHelper;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Toasty;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.viewmodels.MainViewModel;
import com.sylenix.frogweather.windy.Webcam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the city's weather pages inside the navigation drawer.
 */
public class MainActivity extends BaseActivity implements SimpleCityAdapterListener {

    /**
     * The index in this array is the pager position. Positions 0 and 1 are single-day pages and 2
     * is the next-days page, and getItem and getCount both rely on this order.
     */
    private static final int[] PAGE_TITLES = {R.string.today, R.string.tomorrow, R.string.next_days};

    private ActivityMainBinding binding;
    private ActivityScrollingBinding scrollingBinding;
    private MainViewModel viewModel;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Kept so selectCity can close the search dialog whichever way a city was chosen.
     */
    private AlertDialog searchCityDialog;
    /**
     * Null until onCreateOptionsMenu runs, and refreshPreferredIconOnOptionMenu checks for that.
     */
    private Menu optionsMenu;
    /**
     * Holds the adapter of the latest search dialog, whose order onItemMoved reads back.
     */
    private SimpleCityAdapter savedCitiesAdapter;
    private AppUpdateHelper appUpdateHelper;
    // the map screen answers with the picked city
    private final ActivityResultLauncher<Intent> mapSearchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled map screen or an absent result leaves the city unchanged. Missing
                // coordinate extras would read as 0.
                Intent data = result.getData();
                if (result.getResultCode() == RESULT_OK && data != null) {
                    selectCity(new City(data.getStringExtra("name"), data.getStringExtra("country"),
                            new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lon", 0))));
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created and given this activity before cached weather is loaded,
        // because the theme below already reads getWeather(0).
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.init(this);
        City city = VisibleSettingsUtils.getCurrentCity(this);
        viewModel.loadCachedTodayWeatherIfValid(city);
        // Runs before the layout is inflated, so any theme it applies reaches the views created by
        // setContentView.
        UIUtils.setActivityTheme(getWeather(0), this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The scrolling layout is bound on its own, by its id, to reach the toolbar, pager and
        // tabs inside it.
        scrollingBinding = ActivityScrollingBinding.bind(findViewById(R.id.activityScrollingLayout));
        setSupportActionBar(scrollingBinding.toolbar);
        // FragmentPagerAdapter keeps the fragments it created and calls getItem only for a
        // position without one, so existing pages are refreshed through updatePages rather than
        // rebuilt.
        scrollingBinding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 2 is the next-days list. Positions 0 and 1 get a single-day page that
                // is told its day through the "day" argument: 0 for today, 1 for tomorrow.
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
        // The tabs take their titles from getPageTitle, one per entry of PAGE_TITLES.
        scrollingBinding.tabs.setupWithViewPager(scrollingBinding.viewPager);
        // billing answers on its own thread: the remove-ads buttons follow it, an owner loses the banners
        BillingManager.getInstance().setBillingStateListener(new BillingManager.BillingStateListener() {
            @Override
            public void onBillingStateUpdated(List<ProductDetails> products, List<Purchase> purchases, boolean goPremiumBillingAvailable) {
                runOnUiThread(() -> {
                    BannerAdsManager.refreshRemoveAdsBtnVisibility();
                    // Checked on every billing update. A non-owner only gets the button visibility
                    // refreshed, and banners already on screen stay as they are.
                    if (BillingManager.getInstance().isAdsRemoverSubscriptionOwned()) {
                        BannerAdsManager.refreshAllBanners(AdsUtils.AdViewStatus.GONE, MainActivity.this);
                    }
                });
            }

            @Override
            public void onBillingError(String errorMessage) {
                // On a billing error only the remove-ads buttons are refreshed, and the banners
                // are not touched.
                runOnUiThread(BannerAdsManager::refreshRemoveAdsBtnVisibility);
            }
        });
        // The title shows the saved city at once, then weather is refreshed with refreshRainOnly
        // false and no listener. selectCity passes true instead.
        showCity(city);
        refreshWeather(city, false, null);
        // When detection by position is enabled, it runs on every creation, including after a
        // configuration change, and a found city replaces the saved one through selectCity.
        if (AppUtils.getWeatherByCurrentPositionEnabled(this)) {
            onDetectLocationButtonPresssed();
        }
        // Must be set here, because onResume, which always follows onCreate, calls
        // checkForInProgressUpdate on it.
        appUpdateHelper = new AppUpdateHelper(this);
        appUpdateHelper.checkForUpdate();
        AppUtils.askForInAppReviewIfPossible(this);
        NotificationPromptUtils.askToEnableNotificationsIfPossible(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banners follow the activity lifecycle. They resume after super.onResume, pause before
        // super.onPause and are destroyed before super.onDestroy.
        BannerAdsManager.refreshAllBanners(AdsUtils.AdViewStatus.RESUME, this);
        appUpdateHelper.checkForInProgressUpdate();
    }

    @Override
    protected void onPause() {
        BannerAdsManager.refreshAllBanners(AdsUtils.AdViewStatus.PAUSE, this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BannerAdsManager.refreshAllBanners(AdsUtils.AdViewStatus.DESTROY, this);
        super.onDestroy();
    }

    private void showCity(City city) {
        // Only the title bar changes here. The weather for the city is refreshed separately by the
        // callers.
        UIUtils.setActionbarTitle(city, city.getName(), 0, this);
    }

    // every page reads the new data from this activity
    private void updatePages() {
        // Only fragments the fragment manager currently holds are told to update, and pages not
        // yet created are not touched here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleDayPageFragment) {
                ((SingleDayPageFragment) fragment).updateData();
            } else if (fragment instanceof NextDaysFragment) {
                ((NextDaysFragment) fragment).updateData();
            }
        }
    }

    /**
     * Pages read their data through these two delegating methods, so they see whatever the view
     * model last stored.
     */
    public Weather getWeather(int day) {
        return viewModel.getWeather(day);
    }

    public List<Weather> getLongTermHourlyWeather(int day) {
        return viewModel.getLongTermHourlyWeather(day);
    }

    /**
     * On success the pages are updated before the caller's listener runs. The listener may be
     * null, and on error the pages are left as they were.
     */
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

    /**
     * Follows the device's 12- or 24-hour setting, read again each time an adapter is built.
     */
    private boolean isMilitaryTime() {
        return DateFormat.is24HourFormat(this);
    }

    public RecyclerView.Adapter<?> getSingleDayWeatherAdapter(int day) {
        // Uses the full layout of the day's long-term hourly weather, not the simplified one.
        return getSingleDayWeatherAdapter(getLongTermHourlyWeather(day), false);
    }

    public RecyclerView.Adapter<?> getSingleDayWeatherAdapter(List<Weather> hourlyWeather, boolean simplifiedLayout) {
        // Each call builds a new adapter over the given list.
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
        // no query opens the search dialog
        if (query == null) {
            showSearchCityDialog();
            return;
        }
        // The 5 is handed to findCities with the query. The answer arrives through the listener,
        // not as a return value.
        viewModel.findCities(query, 5, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                // The result is read as a JSON array of objects with name, country, lat and lon.
                // optString and optDouble return defaults instead of throwing when a field is
                // missing, and optDouble gives NaN for a missing coordinate.
                JSONArray found = (JSONArray) data;
                List<City> cities = new ArrayList<>();
                for (int i = 0; i < found.length(); i++) {
                    JSONObject city = found.optJSONObject(i);
                    cities.add(new City(city.optString("name"), city.optString("country"),
                            new LatLng(city.optDouble("lat"), city.optDouble("lon"))));
                }
                // Exactly one match is selected at once. Zero or several matches open the choice
                // dialog titled with the query, so an empty result shows an empty list there.
                if (cities.size() == 1) {
                    selectCity(cities.get(0));
                } else {
                    showAmbiguousLocationDialog(query, cities);
                }
            }

            @Override
            public void onError(String message, Throwable exception) {
                // An error only shows a toast, and the search dialog stays open.
                Toasty.error(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void selectCity(City city) {
        // Null before the first search dialog is built. Dismissing a dialog that is already closed
        // does nothing.
        if (searchCityDialog != null) {
            searchCityDialog.dismiss();
        }
        // The city returned by the save call, not the argument, is the one shown and refreshed.
        City current = VisibleSettingsUtils.saveCurrentCity(city, this);
        showCity(current);
        // Passes true for refreshRainOnly, unlike the refresh in onCreate.
        refreshWeather(current, true, null);
    }

    private void showSearchCityDialog() {
        SearchCityDialogBinding dialogBinding = SearchCityDialogBinding.inflate(getLayoutInflater());
        // A new adapter for each dialog replaces the field, so onItemMoved reads the dialog most
        // recently opened.
        savedCitiesAdapter = new SimpleCityAdapter(this, 0, new ArrayList<>(), this);
        // Rows are added in this order: the detect-location button, the map button, the preferred
        // cities, then the recent ones.
        savedCitiesAdapter.addDetectLocationButton();
        savedCitiesAdapter.addSearchOnMapButton();
        savedCitiesAdapter.addCities(HiddenSettingsUtils.getPreferredCities(this));
        savedCitiesAdapter.addCities(HiddenSettingsUtils.getRecentCities(this));
        dialogBinding.savedCitiesList.setLayoutManager(new LinearLayoutManager(this));
        dialogBinding.savedCitiesList.setAdapter(savedCitiesAdapter);
        // This activity is passed as the listener, and its onRemovedItem and onItemMoved below
        // store the resulting changes in the settings.
        new ItemTouchHelper(new SimpleCityAdapter.SwipeToDeleteCallback(savedCitiesAdapter, this))
                .attachToRecyclerView(dialogBinding.savedCitiesList);

        // while the typed text matches known cities, their suggestions take the saved list's place
        dialogBinding.searchInput.setAdapter(new AutocompleteCityAdapter(HiddenSettingsUtils.readCitiesAutocompleteList(this), suggestions -> {
            // The emptiness is read before posting. runOnUiThread runs the change at once when
            // already on the main thread and queues it otherwise.
            boolean noSuggestions = suggestions.isEmpty();
            runOnUiThread(() -> dialogBinding.savedCitiesList.setVisibility(noSuggestions ? View.VISIBLE : View.GONE));
        }, this));
        // A picked suggestion is already a City, so it is selected with no network search.
        dialogBinding.searchInput.setOnItemClickListener((parent, view, position, id) ->
                selectCity((City) parent.getItemAtPosition(position)));
        // Any editor action runs the search with the trimmed text. Trimmed text is never null, so
        // this path never reopens the dialog, and returning true consumes the event.
        dialogBinding.searchInput.setOnEditorActionListener((view, actionId, event) -> {
            searchCities(view.getText().toString().trim());
            return true;
        });
        // Stored so selectCity can dismiss it. Cancel only closes the dialog.
        searchCityDialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void showAmbiguousLocationDialog(String query, List<City> cities) {
        FragmentDialogAmbiguousLocationBinding dialogBinding = FragmentDialogAmbiguousLocationBinding.inflate(getLayoutInflater());
        // The dialog is titled with the query that matched zero or several cities.
        dialogBinding.dialogToolbar.setTitle(query);
        LocationsRecyclerAdapter adapter = new LocationsRecyclerAdapter(this, new ArrayList<>(),
                PreferenceManager.getDefaultSharedPreferences(this));
        for (City city : cities) {
            // Each match is listed under its own name.
            adapter.addLocation(city, city.getName());
        }
        dialogBinding.locationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogBinding.locationsRecyclerView.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
        // The dialog closes itself here, because selectCity only dismisses the search dialog.
        adapter.setLocationClickListener(city -> {
            dialog.dismiss();
            selectCity(city);
        });
    }

    @Override
    public void onSelectedItem(City city) {
        selectCity(city);
    }

    @Override
    public void onRemovedItem(City city) {
        // A removed city leaves both saved groups. The last-city record is cleared only when it is
        // that same city.
        HiddenSettingsUtils.removePreferredCity(city, this);
        HiddenSettingsUtils.removeRecentCity(city, this);
        if (HiddenSettingsUtils.isLastCity(city, this)) {
            HiddenSettingsUtils.removeLastCity(city, this);
        }
    }

    // a city moves only inside its own group, so each group keeps the list's new order
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Cities are sorted into groups by the lists as saved before the move, and an entry found
        // in neither list is left out of both. For example, with preferred [A, B], recent [C] and
        // the adapter now reading B, A, C, preferred becomes [B, A] and recent stays [C].
        List<City> wasPreferred = HiddenSettingsUtils.getPreferredCities(this);
        List<City> wasRecent = HiddenSettingsUtils.getRecentCities(this);
        List<City> preferred = new ArrayList<>();
        List<City> recent = new ArrayList<>();
        for (City city : savedCitiesAdapter.getAllCities()) {
            if (wasPreferred.contains(city)) {
                preferred.add(city);
            } else if (wasRecent.contains(city)) {
                recent.add(city);
            }
        }
        HiddenSettingsUtils.updatePreferredCities(preferred, this);
        HiddenSettingsUtils.updateRecentCities(recent, this);
    }

    @Override
    public void onDetectLocationButtonPresssed() {
        // Only coarse location is checked, but both fine and coarse are requested. A grant comes
        // back through onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        LocationManager locationManager = getSystemService(LocationManager.class);
        // Only a cached fix is read, network first and then GPS. No new position is requested, so
        // with neither cached the user just sees an error toast.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            Toasty.error(this, getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The two nulls are passed as given. A null city in onSuccess means no place was found for
        // the coordinates.
        viewModel.getCityNameByCoords(new LatLng(location.getLatitude(), location.getLongitude()), null, null, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    Toasty.error(MainActivity.this, getString(R.string.msg_city_not_found), Toast.LENGTH_SHORT).show();
                } else {
                    selectCity((City) data);
                }
            }

            @Override
            public void onError(String message, Throwable exception) {
                Toasty.error(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] answers the first permission asked for, fine location, and the coarse
        // result at index 1 is not read.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onDetectLocationButtonPresssed();
        }
    }

    @Override
    public void onSearchOnMapButtonPressed() {
        // The picked city comes back through mapSearchLauncher, which calls selectCity.
        mapSearchLauncher.launch(new Intent(this, MapSearchActivity.class));
    }

    public void searchWebcams(City city, GenericListener listener) {
        // The listener must not be null, because both outcomes call it. On success it is called
        // after the dialog is shown.
        viewModel.searchWebcams(city, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                // The unchecked cast relies on the view model delivering a list of webcams.
                showWebcamsDialog(city, (List<Webcam>) data);
                listener.onSuccess(data);
            }

            @Override
            public void onError(String message, Throwable exception) {
                listener.onError(message, exception);
            }
        });
    }

    private void showWebcamsDialog(City city, List<Webcam> webcams) {
        FragmentDialogWebcamsListBinding dialogBinding = FragmentDialogWebcamsListBinding.inflate(getLayoutInflater());
        dialogBinding.dialogToolbar.setTitle(city.getName());
        WebcamListRecyclerAdapter adapter = new WebcamListRecyclerAdapter(this, new ArrayList<>());
        for (Webcam webcam : webcams) {
            adapter.addWebcam(webcam);
        }
        // The banner row is added after every webcam, so the adapter already holds them all when
        // it places it.
        adapter.addBannerMREC(1);
        // An empty list shows the no-webcams text, and the banner row is still added.
        dialogBinding.noWebcamsTextView.setVisibility(webcams.isEmpty() ? View.VISIBLE : View.GONE);
        dialogBinding.webcamsListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogBinding.webcamsListRecyclerView.setAdapter(adapter);
        new AlertDialog.Builder(this).setView(dialogBinding.getRoot()).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept for refreshPreferredIconOnOptionMenu, which does nothing until this has run.
        optionsMenu = menu;
        refreshPreferredIconOnOptionMenu(VisibleSettingsUtils.getCurrentCity(this));
        return true;
    }

    // the heart makes the current city a preferred one, or a recent one again
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_preferred) {
            City city = VisibleSettingsUtils.getCurrentCity(this);
            // A city taken off the preferred list goes back to the recent ones, so it still
            // appears in the search dialog.
            if (HiddenSettingsUtils.isPreferredCity(city, this)) {
                HiddenSettingsUtils.removePreferredCity(city, this);
                HiddenSettingsUtils.addRecentCity(city, this);
            } else {
                HiddenSettingsUtils.addPreferredCity(city, this);
            }
            refreshPreferredIconOnOptionMenu(city);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // a full heart for a preferred city, a faded one otherwise
    public void refreshPreferredIconOnOptionMenu(City city) {
        if (optionsMenu != null) {
            // mutate gives this icon its own drawable state, so the alpha does not leak to other
            // users of the same drawable. 255 is fully opaque, and 90 is about 35 percent.
            optionsMenu.findItem(R.id.action_preferred).getIcon().mutate()
                    .setAlpha(HiddenSettingsUtils.isPreferredCity(city, this) ? 255 : 90);
        }
    }
}
