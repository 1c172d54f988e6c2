/*
 * Shows one day's forecast page, chosen by the "day" argument, using data taken from the hosting
 * MainActivity: temperature, wind, air quality, sun times and details. onCreateView inflates a
 * retained layout. onViewCreated reads the day, fetches that day's Weather plus today's,
 * tomorrow's and the day's hourly list, binds the views and applies the weather theme.
 * onActivityCreated loads preferences, fills the UI once, attaches the four horizontal hourly
 * lists with their scrolling tied together, and wires swipe refresh and the app bar. updateData
 * repeats the fetch and fill whenever it is called with new data, and incomplete data on today's
 * page asks the activity for a single refresh.
 */
package com.sylenix.frogweather.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.adapters.HorizontalLinearLayoutManager;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.components.MyRecyclerView;
import com.sylenix.frogweather.components.colorbar.ColorBarView;
import com.sylenix.frogweather.components.parallax.ParallaxImageView;
import com.sylenix.frogweather.components.sunview.ssv.SunriseSunsetView;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.FrogImage;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherTheme;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.DaySummaryUtils;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Nearly every field is a view bound in onViewCreated; the rest are the day's data, the
 * preferences and two pieces of page state (the refresh guard and the banner tag). The lifecycle
 * order matters: views are bound first, preferences are loaded next, and only then can
 * updateSingleDayWeatherUI run.
 */
public class SingleDayPageFragment extends Fragment {
    private static final String TAG = "SingleDayPageFragment";
    /**
     * Page index from the "day" argument: 0 is today and 1 is tomorrow. It is -1 when the argument
     * is absent, and then no hourly adapters are attached.
     */
    private int day;
    /**
     * Set once in onViewCreated from day. These flags choose which header and wind layout
     * updateSingleDayWeatherUI fills. A page that is neither day 0 nor day 1 leaves those parts as
     * the layout inflated them.
     */
    private boolean isToday;
    private boolean isTomorrow;
    /**
     * Weather for this page's day. todayWeather and tomorrowWeather are kept beside it because the
     * share button sends one of those two, not necessarily this page's own weather.
     */
    private Weather weather;
    private Weather todayWeather;
    private Weather tomorrowWeather;
    /**
     * Hourly entries for the day. The first entry supplies the current gust, and the whole list
     * gives the wind, gust and precipitation extremes. A null or empty list skips all of those and
     * leaves the values at 0.
     */
    private List<Weather> dayWeatherList;
    /**
     * Default shared preferences, assigned in onActivityCreated. Every unit conversion and the
     * integer-temperature switch read it, so the UI fill must not run before that assignment.
     */
    private SharedPreferences sp;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ParallaxImageView dayMainImage;
    private LottieAnimationView scrollUpanimationView;
    private TextView dayDate;
    private ConstraintLayout dayTemperatureLayout;
    private TextView dayTemperature;
    private TextView dayTemperatureMaxMin;
    private TextView dayTemperatureUnit;
    private TextView dayFeelsLikeTemperature;
    private TextView dayDescription;
    private TextView dayBiggerDescription;
    private TextView daySummary;
    private LottieAnimationView dayIcon;
    private ColorBarView mainAirQualityBar;
    private TextView mainAirQualityDescription;
    private ConstraintLayout mainAirQualityVerticalDetailsBox;
    private TextView mainAirQualityPm25ValueV;
    private TextView mainAirQualityPm25ValueVDescription;
    private TextView mainAirQualityPm25ColorV;
    private TextView mainAirQualityPm10ValueV;
    private TextView mainAirQualityPm10ValueVDescription;
    private TextView mainAirQualityPm10ColorV;
    private TextView mainAirQualityCoValueV;
    private TextView mainAirQualityCoValueVDescription;
    private TextView mainAirQualityCoColorV;
    private TextView mainAirQualityNoValueV;
    private TextView mainAirQualityNoValueVDescription;
    private TextView mainAirQualityNoColorV;
    private TextView mainAirQualityNo2ValueV;
    private TextView mainAirQualityNo2ValueVDescription;
    private TextView mainAirQualityNo2ColorV;
    private TextView mainAirQualityO3ValueV;
    private TextView mainAirQualityO3ValueVDescription;
    private TextView mainAirQualityO3ColorV;
    private TextView mainAirQualitySo2ValueV;
    private TextView mainAirQualitySo2ValueVDescription;
    private TextView mainAirQualitySo2ColorV;
    private TextView mainAirQualityNh3ValueV;
    private TextView mainAirQualityNh3ValueVDescription;
    private TextView mainAirQualityNh3ColorV;
    private ImageView expandAirQualityImg;
    private ImageView expandSunImg;
    private boolean isMilitaryTime;
    private NestedScrollView singleDayLists;
    private ConstraintLayout layoutTapForGraphs;
    private MyRecyclerView hoursInDayRecyclerView;
    private TextView popDescription;
    private LinearLayout bigBannerAdContainer;
    private ConstraintLayout detailsContainer;
    private TextView humidityValue;
    private TextView dewPointLabel;
    private TextView dewPointValue;
    private TextView pressureValue;
    private TextView uvLabel;
    private TextView uvValue;
    private TextView visibilityLabel;
    private TextView visibilityValue;
    private MyRecyclerView rainfallInDayRecyclerView;
    private ConstraintLayout precipitationBox;
    private MyRecyclerView windInDayRecyclerView;
    private TextView mainWindValue;
    private TextView mainWindBeaufortName;
    private TextView mainWindIcon;
    private TextView mainWindUnit;
    private TextView mainWindDirection;
    private TextView mainWindGust;
    private TextView mainWindGustDescr;
    /**
     * One horizontal manager per hourly list, all created in onActivityCreated before the adapters
     * are set.
     */
    private HorizontalLinearLayoutManager hourInDayLayoutManager;
    private HorizontalLinearLayoutManager rainFallInDayLayoutManager;
    private HorizontalLinearLayoutManager windInDayLayoutManager;
    private HorizontalLinearLayoutManager airQualityInDayLayoutManager;
    private MainActivity mainActivity;
    private FloatingActionButton shareButton;
    /**
     * Read from the remote config once per view creation; it decides only whether the share button
     * is shown.
     */
    private boolean shareButtonEnabled;
    private ConstraintLayout airQualityBox;
    private MyRecyclerView airQualityInDayRecyclerView;
    private ConstraintLayout mainAirQualityLayout;
    private ConstraintLayout mainSunriseSunsetBox;
    private TextView sunsetSunriseTitle;
    private ConstraintLayout sunLayout;
    private SunriseSunsetView sunView;
    private ConstraintLayout dayInfoLayout;
    private View dayInfoDivider;
    private TextView sunriseTime;
    private TextView sunsetTime;
    private TextView solarNoon;
    private TextView lengthOfDay;
    private TextView remaniningDaylightNightTimeLabel;
    private TextView remaniningDaylightNightTime;
    private ConstraintLayout goldenHourLayout;
    private TextView goldenRise;
    private TextView goldenSet;
    private ConstraintLayout blueHourLayout;
    private TextView blueRise;
    private TextView blueSet;
    private ConstraintLayout civilTwilightLayout;
    private TextView dawnCivil;
    private TextView duskCivil;
    private ConstraintLayout nauticalTwilightLayout;
    private TextView dawnNautical;
    private TextView duskNautical;
    private ConstraintLayout astronomicalTwilightLayout;
    private TextView dawnAstronomical;
    private TextView duskAstronomical;
    private ConstraintLayout windBox;
    //request a refresh only one time
    private boolean emptyDataRefreshRequested = false;
    /**
     * Stays -1 until showBanner first shows an ad. After that the same tag is reused for every
     * banner this fragment creates.
     */
    private int bigBannerTag = -1;

    /**
     * Reads the page arguments, pulls the day's data from the hosting MainActivity and binds every
     * view. The arguments bundle must be present, and the host must be a MainActivity because of
     * the cast.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        Bundle args = getArguments();
        if (args.containsKey("day"))
            day = args.getInt("day");
        else
            day = -1;
        isToday = day == 0;
        isTomorrow = day == 1;
        // Four reads from the activity: the page's own weather, today's and tomorrow's weather for
        // sharing, and the day's hourly list. updateData repeats exactly these reads.
        weather = mainActivity.getWeather(day);
        todayWeather = mainActivity.getWeather(0);
        tomorrowWeather = mainActivity.getWeather(1);
        dayWeatherList = mainActivity.getLongTermHourlyWeather(day);

        UIUtils.getFont(getContext(), R.font.weather);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshSingleDayLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        shareButton = view.findViewById(R.id.share_button);
        // When the remote setting allows sharing, the share button is shown with a pulse
        // animation; otherwise it is removed from the layout. Its click listener is attached in
        // both cases.
        shareButtonEnabled = FirebaseRemoteConfigUtils.getInstance(getContext()).isShareWeatherEnabled();
        if (shareButtonEnabled) {
            shareButton.setVisibility(View.VISIBLE);
            UIUtils.setPulseAnimation(shareButton, 5);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares today's weather on page 0 and tomorrow's weather on every other page,
                // whatever day the page itself shows.
                AppUtils.launchWeatherShot(isToday ? todayWeather : tomorrowWeather, getActivity());
            }
        });
        collapsingToolbarLayout = view.findViewById(R.id.toolbar_layout);
        dayMainImage = view.findViewById(R.id.dayMainImage);
        dayMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header image shows or hides the navigation bars.
                UIUtils.toggleSystemUI(mainActivity, WindowInsetsCompat.Type.navigationBars());
            }
        });
        dayDate = view.findViewById(R.id.dayDate);
        dayTemperatureLayout = view.findViewById(R.id.dayTemperatureLayout);
        dayTemperature = view.findViewById(R.id.dayTemperature);
        dayTemperatureUnit = view.findViewById(R.id.dayTemperatureUnit);
        dayDescription = view.findViewById(R.id.dayDescription);
        dayBiggerDescription = view.findViewById(R.id.dayBiggerDescription);
        daySummary = view.findViewById(R.id.daySummary);
        dayTemperatureMaxMin = view.findViewById(R.id.dayMaxMin);
        dayFeelsLikeTemperature = view.findViewById(R.id.dayFeelsLikeTemperature);
        dayIcon = view.findViewById(R.id.dayIcon);
        singleDayLists = view.findViewById(R.id.singleDayLists);
        // The lists and the scroll-up animation are forced visible each time the view is created,
        // whatever state the layout starts in.
        singleDayLists.setVisibility(View.VISIBLE);
        layoutTapForGraphs = view.findViewById(R.id.layout_tap_for_graphs);
        hoursInDayRecyclerView = view.findViewById(R.id.hoursInDayRecyclerView);
        popDescription = view.findViewById(R.id.popDescription);
        bigBannerAdContainer = view.findViewById(R.id.bannerAdContainer);
        detailsContainer = view.findViewById(R.id.details);
        humidityValue = view.findViewById(R.id.humidityValue);
        dewPointLabel = view.findViewById(R.id.dewPointLabel);
        dewPointValue = view.findViewById(R.id.dewPointValue);
        pressureValue = view.findViewById(R.id.pressureValue);
        uvLabel = view.findViewById(R.id.uvLabel);
        uvValue = view.findViewById(R.id.uvValue);
        visibilityLabel = view.findViewById(R.id.visibilityLabel);
        visibilityValue = view.findViewById(R.id.visibilityValue);
        precipitationBox = view.findViewById(R.id.precipitationBox);
        rainfallInDayRecyclerView = view.findViewById(R.id.rainfallInDayRecyclerView);
        windBox = view.findViewById(R.id.windBox);
        windInDayRecyclerView = view.findViewById(R.id.windInDayRecyclerView);
        mainWindValue = view.findViewById(R.id.mainWindValue);
        mainWindIcon = view.findViewById(R.id.mainWindIcon);
        mainWindUnit = view.findViewById(R.id.mainWindUnit);
        mainWindBeaufortName = view.findViewById(R.id.mainWindBeaufortName);
        mainWindDirection = view.findViewById(R.id.mainWindDirection);
        mainWindGustDescr = view.findViewById(R.id.mainWindGustDescr);
        mainWindGust = view.findViewById(R.id.mainWindGust);
        airQualityTitle = view.findViewById(R.id.airQualityTitle);
        // The air quality title and its summary box both open and close the same pollutant detail
        // panel.
        airQualityTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAirQualityPanels();
            }
        });
        airQualityBox = view.findViewById(R.id.airQualityBox);
        airQualityInDayRecyclerView = view.findViewById(R.id.airQualityInDayRecyclerView);
        mainAirQualityLayout = view.findViewById(R.id.mainAirQualityBox);
        mainAirQualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAirQualityPanels();
            }
        });
        mainAirQualityBar = view.findViewById(R.id.mainAirQualityBar);
        mainAirQualityDescription = view.findViewById(R.id.mainAirQualityDescription);
        mainAirQualityVerticalDetailsBox = view.findViewById(R.id.mainAirQualityVerticalDetailsBox);
        mainAirQualityPm25ValueV = view.findViewById(R.id.mainAirQualityPm25ValueV);
        mainAirQualityPm25ValueVDescription = view.findViewById(R.id.mainAirQualityPm25ValueVDescription);
        mainAirQualityPm25ColorV = view.findViewById(R.id.mainAirQualityPm25ColorV);
        mainAirQualityPm10ValueV = view.findViewById(R.id.mainAirQualityPm10ValueV);
        mainAirQualityPm10ValueVDescription = view.findViewById(R.id.mainAirQualityPm10ValueVDescription);
        mainAirQualityPm10ColorV = view.findViewById(R.id.mainAirQualityPm10ColorV);
        mainAirQualityCoValueV = view.findViewById(R.id.mainAirQualityCoValueV);
        mainAirQualityCoValueVDescription = view.findViewById(R.id.mainAirQualityCoValueVDescription);
        mainAirQualityCoColorV = view.findViewById(R.id.mainAirQualityCoColorV);
        mainAirQualityNoValueV = view.findViewById(R.id.mainAirQualityNoValueV);
        mainAirQualityNoValueVDescription = view.findViewById(R.id.mainAirQualityNoValueVDescription);
        mainAirQualityNoColorV = view.findViewById(R.id.mainAirQualityNoColorV);
        mainAirQualityNo2ValueV = view.findViewById(R.id.mainAirQualityNo2ValueV);
        mainAirQualityNo2ValueVDescription = view.findViewById(R.id.mainAirQualityNo2ValueVDescription);
        mainAirQualityNo2ColorV = view.findViewById(R.id.mainAirQualityNo2ColorV);
        mainAirQualityO3ValueV = view.findViewById(R.id.mainAirQualityO3ValueV);
        mainAirQualityO3ValueVDescription = view.findViewById(R.id.mainAirQualityO3ValueVDescription);
        mainAirQualityO3ColorV = view.findViewById(R.id.mainAirQualityO3ColorV);
        mainAirQualitySo2ValueV = view.findViewById(R.id.mainAirQualitySo2ValueV);
        mainAirQualitySo2ValueVDescription = view.findViewById(R.id.mainAirQualitySo2ValueVDescription);
        mainAirQualitySo2ColorV = view.findViewById(R.id.mainAirQualitySo2ColorV);
        mainAirQualityNh3ValueV = view.findViewById(R.id.mainAirQualityNh3ValueV);
        mainAirQualityNh3ValueVDescription = view.findViewById(R.id.mainAirQualityNh3ValueVDescription);
        mainAirQualityNh3ColorV = view.findViewById(R.id.mainAirQualityNh3ColorV);
        expandAirQualityImg = view.findViewById(R.id.expandAirQualityImg);
        mainSunriseSunsetBox = view.findViewById(R.id.mainSunriseSunsetBox);
        // The sun box and the day info row both toggle the same set of twilight rows.
        mainSunriseSunsetBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSunPanels();
            }
        });
        sunsetSunriseTitle = view.findViewById(R.id.sunsetSunrise);
        sunLayout = view.findViewById(R.id.sunLayout);
        sunView = view.findViewById(R.id.sunView);
        scrollUpanimationView = view.findViewById(R.id.scroll_up_animation);
        scrollUpanimationView.setVisibility(View.VISIBLE);
        dayInfoLayout = view.findViewById(R.id.dayInfoLayout);
        dayInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSunPanels();
            }
        });
        dayInfoDivider = view.findViewById(R.id.dayInfoDivider);
        sunriseTime = view.findViewById(R.id.sunriseTime);
        sunsetTime = view.findViewById(R.id.sunsetTime);
        solarNoon = view.findViewById(R.id.solarNoon);
        lengthOfDay = view.findViewById(R.id.lengthOfDay);
        remaniningDaylightNightTimeLabel = view.findViewById(R.id.remaniningDaylightNightTimeLabel);
        remaniningDaylightNightTime = view.findViewById(R.id.remaniningDaylightNightTime);
        goldenHourLayout = view.findViewById(R.id.goldenHourLayout);
        goldenRise = view.findViewById(R.id.goldenRise);
        blueHourLayout = view.findViewById(R.id.blueHourLayout);
        blueRise = view.findViewById(R.id.blueRise);
        goldenSet = view.findViewById(R.id.goldenSet);
        blueSet = view.findViewById(R.id.blueSet);
        civilTwilightLayout = view.findViewById(R.id.civilTwilightLayout);
        dawnCivil = view.findViewById(R.id.dawnCivil);
        duskCivil = view.findViewById(R.id.duskCivil);
        nauticalTwilightLayout = view.findViewById(R.id.nauticalTwilightLayout);
        dawnNautical = view.findViewById(R.id.dawnNautical);
        duskNautical = view.findViewById(R.id.duskNautical);
        astronomicalTwilightLayout = view.findViewById(R.id.astronomicalTwilightLayout);
        dawnAstronomical = view.findViewById(R.id.dawnAstronomical);
        duskAstronomical = view.findViewById(R.id.duskAstronomical);
        expandSunImg = view.findViewById(R.id.expandSunImg);
        // Read before onActivityCreated triggers the first fill, so every time string on the page
        // uses the 24-hour clock unless the AM/PM setting is on.
        isMilitaryTime = !VisibleSettingsUtils.isAMPMTime(getContext());
        // Runs last because it paints the header image, the collapsing toolbar scrim and the
        // hourly list, which must already be bound above. The page therefore gets its colours
        // before any weather values are filled in.
        applyWeatherTheme(weather, getContext());
    }

    /**
     * When the page stops being visible, the nested lists jump back to the top and the app bar
     * expands without animation, so the page reopens at its header. Both views are null-checked
     * because the hint can arrive before onViewCreated has bound them.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (!isFragmentVisible_ && singleDayLists != null && appBarLayout != null) {
            singleDayLists.scrollTo(0, 0);
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void onResume() {
        // The parallax header listens to the sensor manager only between onResume and onPause, so
        // the two calls must stay paired. The banner is refreshed on every resume.
        dayMainImage.registerSensorManager();
        super.onResume();
        showBanner();
    }

    @Override
    public void onPause() {
        dayMainImage.unregisterSensorManager();
        super.onPause();
    }

    /**
     * Bound in onViewCreated like the other views; a click on it toggles the air quality details.
     */
    private TextView airQualityTitle;

    /**
     * The details box's current visibility is the only state. If it is visible, it collapses and
     * the arrow shows expand-more; if it is hidden, it opens and the arrow shows expand-less.
     * showBanner runs after each toggle.
     */
    private void toggleAirQualityPanels() {
        boolean visible = mainAirQualityVerticalDetailsBox.getVisibility() == View.VISIBLE;
        mainAirQualityVerticalDetailsBox.setVisibility(visible ? View.GONE : View.VISIBLE);
        expandAirQualityImg.setImageResource(visible ? R.drawable.ic_action_expand_more : R.drawable.ic_action_expand_less);
        showBanner();
    }

    /**
     * The golden hour row stands in for all five twilight rows: its visibility decides whether all
     * five are shown or hidden together, and the arrow flips to match. If one row's visibility
     * were changed elsewhere, the next toggle would still follow the golden hour row.
     */
    private void toggleSunPanels() {
        boolean visible = goldenHourLayout.getVisibility() == View.VISIBLE;
        goldenHourLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
        civilTwilightLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
        blueHourLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
        nauticalTwilightLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
        astronomicalTwilightLayout.setVisibility(!visible ? View.VISIBLE : View.GONE);
        expandSunImg.setImageResource(!visible ? R.drawable.ic_action_expand_less : R.drawable.ic_action_expand_more);
        showBanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Retains the fragment instance across configuration changes. Fields such as bigBannerTag
        // and emptyDataRefreshRequested survive, while the views are re-inflated and re-bound.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_single_day, container, false);
    }

    /**
     * Loads the default preferences, fills the UI once, then attaches the layout managers,
     * adapters, swipe refresh and app bar behaviour. All of this is skipped when there is no root
     * view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        View rootView = getView();
        if (rootView != null) {
            // The first fill runs before any layout manager or adapter is attached; it only writes
            // to views, so the order is harmless.
            updateSingleDayWeatherUI();
            hourInDayLayoutManager = new HorizontalLinearLayoutManager(rootView.getContext(), false);
            hoursInDayRecyclerView.setLayoutManager(hourInDayLayoutManager);
            rainFallInDayLayoutManager = new HorizontalLinearLayoutManager(rootView.getContext(), false);
            rainfallInDayRecyclerView.setLayoutManager(rainFallInDayLayoutManager);
            windInDayLayoutManager = new HorizontalLinearLayoutManager(rootView.getContext(), false);
            windInDayRecyclerView.setLayoutManager(windInDayLayoutManager);
            airQualityInDayLayoutManager = new HorizontalLinearLayoutManager(rootView.getContext(), false);
            airQualityInDayRecyclerView.setLayoutManager(airQualityInDayLayoutManager);
            // Pull-to-refresh hides the spinner at once and hides the day greeting, then asks the
            // activity to reload the current city. The callbacks only log the outcome; nothing in
            // them redraws this page.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    DaySummaryUtils.hideGreeting(mainActivity);
                    City currentCity = VisibleSettingsUtils.getCurrentCity(mainActivity);
                    mainActivity.refreshWeather(currentCity, false, new GenericListener() {
                        @Override
                        public void onSuccess(Object result) {
                            Log.d(TAG, "onSwipe refreshWeather from api Success");
                        }

                        @Override
                        public void onError(String errorMessage, Throwable throwable) {
                            Log.e(TAG, "onSwipe refreshWeather from api Error " + errorMessage, throwable);
                        }
                    });
                }
            });

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Refresh is allowed only while the app bar is fully expanded (offset 0).
                    // Otherwise a pull on a partly collapsed bar could start a reload while the
                    // user is scrolling the lists.
                    swipeRefreshLayout.setEnabled(verticalOffset == 0);
                    // On reaching full expansion, the nested lists return to the top, so the
                    // header and the start of the lists stay aligned.
                    if (verticalOffset == 0) {
                        if (singleDayLists.getScrollY() != 0) {
                            singleDayLists.scrollTo(0, 0);
                        }
                    }
                }
            });

            // When the app bar sits in a CoordinatorLayout, its behaviour is replaced by one whose
            // drag callback always allows dragging the bar itself by touch.
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
                ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(behavior);
            }
            swipeRefreshLayout.setEnabled(true);
            // Adapters come from the activity and are attached only for a real day index. With day
            // -1, the four lists stay empty.
            if (mainActivity instanceof MainActivity) {
                if (day >= 0) {
                    hoursInDayRecyclerView.setAdapter(mainActivity.getSingleDayWeatherAdapter(day));
                    rainfallInDayRecyclerView.setAdapter(mainActivity.getRainFallAdapter(day));
                    windInDayRecyclerView.setAdapter(mainActivity.getWindAdapter(day));
                    airQualityInDayRecyclerView.setAdapter(mainActivity.getAirQualityAdapter(day));

                    // The sync call is made four times, rotating which list is passed first and
                    // keeping the other three after it. Each of the four lists therefore takes the
                    // leading position exactly once.
                    UIUtils.syncRecyclerViews(
                            hoursInDayRecyclerView,
                            rainfallInDayRecyclerView,
                            windInDayRecyclerView,
                            airQualityInDayRecyclerView
                    );
                    UIUtils.syncRecyclerViews(
                            rainfallInDayRecyclerView,
                            hoursInDayRecyclerView,
                            windInDayRecyclerView,
                            airQualityInDayRecyclerView
                    );
                    UIUtils.syncRecyclerViews(
                            windInDayRecyclerView,
                            rainfallInDayRecyclerView,
                            hoursInDayRecyclerView,
                            airQualityInDayRecyclerView
                    );
                    UIUtils.syncRecyclerViews(
                            airQualityInDayRecyclerView,
                            windInDayRecyclerView,
                            rainfallInDayRecyclerView,
                            hoursInDayRecyclerView
                    );
                }
            }
        }
    }

    /**
     * Shows the large banner only when AdsUtils allows it. The tag is chosen on the first call,
     * from the today constant on page 0 and the tomorrow constant otherwise. Later calls from
     * onResume and the panel toggles reuse that tag.
     */
    private void showBanner() {
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, getActivity())) {
            if (bigBannerTag < 0) {
                bigBannerTag = (isToday ? Constants.BANNER_TAG_TODAY : Constants.BANNER_TAG_TOMORROW).getNext();
            }
            AdsUtils.createBannerView(bigBannerAdContainer, AdsUtils.BannerSize.BIG_BANNER, bigBannerTag, getActivity());
        }
    }

    /**
     * Public entry for fresh data: re-reads the four data sources, redraws the page and swaps in
     * new adapters. It does nothing before onViewCreated has set mainActivity or while the
     * fragment is detached. Each list is null-checked before its adapter is replaced.
     */
    public void updateData() {
        if (mainActivity != null && isAdded()) {
            weather = mainActivity.getWeather(day);
            todayWeather = mainActivity.getWeather(0);
            tomorrowWeather = mainActivity.getWeather(1);
            dayWeatherList = mainActivity.getLongTermHourlyWeather(day);
            updateSingleDayWeatherUI();
            if (hoursInDayRecyclerView != null)
                hoursInDayRecyclerView.setAdapter(mainActivity.getSingleDayWeatherAdapter(day));
            if (rainfallInDayRecyclerView != null)
                rainfallInDayRecyclerView.setAdapter(mainActivity.getRainFallAdapter(day));
            if (windInDayRecyclerView != null)
                windInDayRecyclerView.setAdapter(mainActivity.getWindAdapter(day));
            if (airQualityInDayRecyclerView != null)
                airQualityInDayRecyclerView.setAdapter(mainActivity.getAirQualityAdapter(day));
        }
    }

    /**
     * Asks the activity to reload the current city when today's data is incomplete. Other pages
     * never trigger it. A second incomplete result only logs a warning, until a complete update
     * clears the flag again.
     */
    private void requestRefreshForMissingData() {
        if (!isToday) {
            //refresh is only for today
            return;
        }
        if (emptyDataRefreshRequested) {
            Log.w(TAG, "Weather data still incomplete after a refresh, not refreshing again");
            return;
        }
        // The flag is set before the call, so any incomplete update that reaches this method
        // during or after the refresh stops at the check above.
        emptyDataRefreshRequested = true;
        City currentCity = VisibleSettingsUtils.getCurrentCity(mainActivity);
        // No listener is passed, so this method never sees the result of the refresh.
        mainActivity.refreshWeather(currentCity, false, null);
    }

    /**
     * Fills every section from weather and dayWeatherList: header, wind, air quality, sun times
     * and details, then scrolls back to the top. It returns before touching any view when the
     * country is empty or cannot be read (asking for a refresh) or when the current temperature is
     * empty (asking for nothing).
     */
    private void updateSingleDayWeatherUI() {
        String popString;
        String pressureUnit;
        String distanceUnit;
        String speedUnit;
        String currentRiskLevel;
        try {
            // An empty country counts as incomplete data. If weather or its country is null, this
            // line throws and the catch takes the same refresh path.
            if (weather.getCountry().isEmpty()) {
                requestRefreshForMissingData();
                return;
            }
        } catch (Throwable e) {
            requestRefreshForMissingData();
            return;
        }
        // Reaching this point means the data looked complete, so the one-shot refresh guard is
        // re-armed for a later gap.
        emptyDataRefreshRequested = false;
        if (weather == null || weather.isEmpty()) {
            Log.w(TAG, "weather is still null or empty");
            return;
        }

        double dewPoint, windBeaufort, windBeaufortMax, pressure, maxPop, windSpeed, windSpeedMin,
                windSpeedMax, windSpeedGustMin, windSpeedGustMax, windGustSpeed, visibility;
        float currentTemp;
        boolean currentTempEmpty = weather.getTemperature().isEmpty();
        // True only for a non-null, non-empty hourly list. It guards every min, max and gust
        // computation below.
        boolean dayWeatherListLoaded = (dayWeatherList != null && dayWeatherList.size() > 0);
        // Without a current temperature nothing is drawn, not even the theme, and no refresh is
        // requested.
        if (currentTempEmpty) {
            Log.w(TAG, "No basic weather data yet");
            return;
        }
        // Repaints the header for the current conditions; the image itself reloads only when its
        // key has changed.
        applyWeatherTheme(weather, getContext());
        // Each temperature string is parsed with 0 as the fallback, so an unparseable value shows
        // as 0 converted into the chosen unit.
        currentTemp = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weather.getTemperature(), 0), sp);
        float currentTempMin = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weather.getTemperatureMin(), 0), sp);
        float currentTempMax = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weather.getTemperatureMax(), 0), sp);
        float currentTempFeelsLike = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weather.getFeelsTemperature(), 0), sp);
        // The "temperatureInteger" preference is on by default and rounds all four temperatures:
        // 21.6 becomes 22 and -0.4 becomes 0.
        if (sp.getBoolean("temperatureInteger", true)) {
            currentTemp = Math.round(currentTemp);
            currentTempMin = Math.round(currentTempMin);
            currentTempMax = Math.round(currentTempMax);
            currentTempFeelsLike = Math.round(currentTempFeelsLike);
        }
        String rainString = weather.getRain();
        CalcUtils.parseDouble(rainString, 0);
        // The raw speed is converted to Beaufort first, and only then is windSpeed overwritten
        // with the same speed in the user's unit. Swapping these two steps would feed the
        // converted value into the Beaufort conversion.
        windSpeed = CalcUtils.parseDouble(weather.getWind(), 0);
        windBeaufort = UnitConvertor.convertWind(windSpeed, "bft");
        // Min, max and gust values start at 0, so a missing hourly list or a parse failure below
        // leaves them at 0.
        windSpeedMin = windSpeedMax = 0;
        windSpeedGustMin = windSpeedGustMax = windGustSpeed = 0;
        windSpeed = UnitConvertor.convertWind(windSpeed, sp);

        if (dayWeatherListLoaded) {
            // The hourly entries with the lowest and highest wind give the range shown on
            // tomorrow's page. A failure while reading either one keeps the defaults and only
            // prints the stack trace. The Beaufort level for tomorrow uses the raw maximum, before
            // it is converted below.
            Pair<Weather, Weather> minMaxWind = AppUtils.getMinMaxWeather(dayWeatherList, AppUtils.MeasureType.WIND);
            try {
                windSpeedMin = CalcUtils.parseDouble(minMaxWind.first.getWind(), 0);
                windSpeedMax = CalcUtils.parseDouble(minMaxWind.second.getWind(), 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            windBeaufortMax = UnitConvertor.convertWind(windSpeedMax, "bft");
        } else
            windBeaufortMax = 0;
        windSpeedMin = UnitConvertor.convertWind(windSpeedMin, sp);
        windSpeedMax = UnitConvertor.convertWind(windSpeedMax, sp);
        if (dayWeatherListLoaded) {
            // The first hourly entry supplies the gust shown on today's page.
            Weather currentWeather = dayWeatherList.get(0);
            Pair<Weather, Weather> minMaxGust;
            try {
                windGustSpeed = CalcUtils.parseDouble(currentWeather.getWindGust(), 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            windGustSpeed = UnitConvertor.convertWind(windGustSpeed, sp);
            // a gust is never shown below the current wind speed
            windGustSpeed = (windGustSpeed < windSpeed) ? windSpeed : windGustSpeed;
            minMaxGust = AppUtils.getMinMaxWeather(dayWeatherList, AppUtils.MeasureType.WIND_GUST);
            try {
                windSpeedGustMin = CalcUtils.parseDouble(minMaxGust.first.getWindGust(), 0);
                windSpeedGustMax = CalcUtils.parseDouble(minMaxGust.second.getWindGust(), 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            windSpeedGustMin = UnitConvertor.convertWind(windSpeedGustMin, sp);
            windSpeedGustMax = UnitConvertor.convertWind(windSpeedGustMax, sp);
            // The same floor applies to tomorrow: a maximum gust below the maximum wind speed is
            // raised to it. A 30 km/h wind maximum with a 25 km/h gust maximum shows a gust of 30.
            windSpeedGustMax = (windSpeedGustMax < windSpeedMax) ? windSpeedMax : windSpeedGustMax;
        }

        pressure = UnitConvertor.convertPressure((float) CalcUtils.parseDouble(weather.getPressure(), 0), sp);
        maxPop = 0;
        if (dayWeatherListLoaded) {
            // Highest precipitation probability across the hourly list. Without a list it stays 0,
            // and the precipitation box is hidden.
            maxPop = AppUtils.getMaxPop(dayWeatherList);
            AppUtils.getTotalPrecipitations(dayWeatherList);
        }
        // Only a maximum above CalcUtils.POP_THRESHOLD produces the "chance" text.
        // DecimalFormat("0") rounds half-even, so 42.6 shows as 43%. The precipitation box and
        // popDescription are shown exactly when this text is non-empty.
        if (maxPop > CalcUtils.POP_THRESHOLD) {
            popString = getString(R.string.chance) + " " + new DecimalFormat("0").format(maxPop) + "%";
        } else {
            popString = "";
        }
        if (StringUtils.isNotEmpty(popString)) {
            precipitationBox.setVisibility(View.VISIBLE);
        } else {
            precipitationBox.setVisibility(View.GONE);
        }
        // Unparseable visibility becomes 0, which hides the visibility row further down.
        visibility = UnitConvertor.convertDistance(CalcUtils.parseDouble(weather.getVisibility(), 0), sp);
        // Page 0 shows the date with the current time, the large temperature, the unit from the
        // "unit" preference (degree Celsius by default), the feels-like value and the short
        // description. Page 1 shows only the date and a larger description and hides the
        // temperature block. Pages that are neither skip both branches.
        if (isToday) {
            String dateString = getString(R.string.today) +
                    ", " + TimeUtils.getDateDayMonthString(weather.getDate(), getContext()) +
                    " - " + TimeUtils.getHoursMinutesString(weather.getDate(), isMilitaryTime, getContext());
            dayDate.setText(dateString);
            dayTemperature.setText(new DecimalFormat("0").format(currentTemp));
            dayTemperatureUnit.setText(sp.getString("unit", "\u00B0C"));
            dayFeelsLikeTemperature.setText(getString(R.string.temperatureFeelsLike) + " " + new DecimalFormat("0°").format(currentTempFeelsLike));
            dayDescription.setText(com.sylenix.frogweather.utils.StringUtils.capitalize(weather.getDescription()));
            dayDescription.setVisibility(View.VISIBLE);
            dayTemperatureLayout.setVisibility(View.VISIBLE);
            dayBiggerDescription.setVisibility(View.GONE);
            dayFeelsLikeTemperature.setVisibility(View.VISIBLE);
        } else if (isTomorrow) {
            String dateString = getString(R.string.tomorrow) +
                    ", " + TimeUtils.getDateDayMonthString(weather.getDate(), getContext());
            dayDate.setText(dateString);
            dayBiggerDescription.setText(com.sylenix.frogweather.utils.StringUtils.capitalize(weather.getDescription()));
            dayDescription.setVisibility(View.GONE);
            dayTemperatureLayout.setVisibility(View.GONE);
            dayBiggerDescription.setVisibility(View.VISIBLE);
            dayFeelsLikeTemperature.setVisibility(View.GONE);
        }
        // The summary sentences come from both the current weather and the hourly list, capped at
        // the main-page sentence count.
        DaySummaryUtils.setDaySummary(daySummary, weather, dayWeatherList, DaySummaryUtils.MAX_SENTENCES_MAIN_PAGE, isMilitaryTime);
        // Uses the max and min after the optional rounding above, with two spaces between the two
        // halves.
        dayTemperatureMaxMin.setText(getString(R.string.temperatureMax) + " " + new DecimalFormat("0°").format(currentTempMax) + "  " +
                getString(R.string.temperatureMin) + " " + new DecimalFormat("0°").format(currentTempMin));
        popDescription.setVisibility(TextUtils.isEmpty(popString) ? View.GONE : View.VISIBLE);
        popDescription.setText(popString);
        // The icon animation is loaded asynchronously from the raw resource chosen for this
        // weather. The listener checks both the composition and the view before starting playback,
        // because the result arrives later.
        dayIcon.setRenderMode(RenderMode.HARDWARE);
        dayIcon.enableMergePathsForKitKatAndAbove(true);
        LottieCompositionFactory.fromRawRes(
                        getContext(),
                        UIUtils.getWeatherAnimation(weather))
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                        if (composition != null && dayIcon != null) {
                            dayIcon.setComposition(composition);
                            dayIcon.playAnimation();
                        }
                    }
                });
        // Today shows the current speed at text size 50, its Beaufort name and the current gust.
        // Tomorrow shows the range at size 25 (min 3.2 and max 11.7 give "3-12"), the Beaufort
        // name of the maximum and the maximum gust.
        if (isToday) {
            mainWindValue.setText(new DecimalFormat("0").format(windSpeed));
            mainWindValue.setTextSize(50f);
            mainWindBeaufortName.setText(UnitConvertor.getBeaufortName((int) windBeaufort, getContext()));
            mainWindGust.setText(new DecimalFormat("0").format(windGustSpeed));
        } else if (isTomorrow) {
            mainWindValue.setText(new DecimalFormat("0").format(windSpeedMin) + "-" + new DecimalFormat("0").format(windSpeedMax));
            mainWindValue.setTextSize(25f);
            mainWindBeaufortName.setText(UnitConvertor.getBeaufortName((int) windBeaufortMax, getContext()));
            mainWindGust.setText(new DecimalFormat("0").format(windSpeedGustMax));
        }

        // The direction icon text, the speed unit (m/s by default) and the localized direction are
        // set on every page, whichever branch ran above.
        mainWindIcon.setText(CalcUtils.getWindDirectionString(sp, getContext(), weather));
        speedUnit = CalcUtils.localize(sp, getContext(), "speedUnit", "m/s");
        mainWindUnit.setText(speedUnit);
        mainWindDirection.setText(weather.getWindDirection().getLocalizedString(getContext()));

        // Filled only for valid air quality; otherwise the block becomes INVISIBLE, which keeps
        // its space in the layout. Each of the eight pollutants gets its value with two decimals,
        // a colour swatch, and a description of its own level from the same lookup used for the
        // overall index.
        if (weather.getAirQuality().isValid()) {
            int currentLevel = weather.getAirQuality().getAirQualityIndex();
            mainAirQualityLayout.setVisibility(View.VISIBLE);
            mainAirQualityBar.setLevel(currentLevel);
            mainAirQualityDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(currentLevel, getContext()));
            mainAirQualityPm25ValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getPm2_5()));
            mainAirQualityPm25ColorV.setBackgroundColor(weather.getAirQuality().getPm2_5Color());
            mainAirQualityPm25ValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getPm2_5Level(), getContext()));
            mainAirQualityPm10ValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getPm10()));
            mainAirQualityPm10ColorV.setBackgroundColor(weather.getAirQuality().getPm10Color());
            mainAirQualityPm10ValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getPm10Level(), getContext()));
            mainAirQualityCoValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getCo()));
            mainAirQualityCoColorV.setBackgroundColor(weather.getAirQuality().getCoColor());
            mainAirQualityCoValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getCoLevel(), getContext()));
            mainAirQualityNoValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getNo()));
            mainAirQualityNoColorV.setBackgroundColor(weather.getAirQuality().getNoColor());
            mainAirQualityNoValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getNoLevel(), getContext()));
            mainAirQualityNo2ValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getNo2()));
            mainAirQualityNo2ColorV.setBackgroundColor(weather.getAirQuality().getNo2Color());
            mainAirQualityNo2ValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getNo2Level(), getContext()));
            mainAirQualityO3ValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getO3()));
            mainAirQualityO3ColorV.setBackgroundColor(weather.getAirQuality().getO3Color());
            mainAirQualityO3ValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getO3Level(), getContext()));
            mainAirQualitySo2ValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getSo2()));
            mainAirQualitySo2ColorV.setBackgroundColor(weather.getAirQuality().getSo2Color());
            mainAirQualitySo2ValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getSo2Level(), getContext()));
            mainAirQualityNh3ValueV.setText(new DecimalFormat("0.00").format(weather.getAirQuality().getNh3()));
            mainAirQualityNh3ColorV.setBackgroundColor(weather.getAirQuality().getNh3Color());
            mainAirQualityNh3ValueVDescription.setText(weather.getAirQuality().getAirQualityIndexDescription(weather.getAirQuality().getNh3Level(), getContext()));
        } else
            mainAirQualityLayout.setVisibility(View.INVISIBLE);

        //Sun section
        if (weather.getSunrise() != null && weather.getSunset() != null) {
            // sunView must receive the weather before solar noon, day length and the day/night
            // state are read from it below. The day info colouring at the end of this method reads
            // it too.
            sunView.setWeather(weather, isToday);
            sunView.startAnimate();
            // The title and the sun arc appear only on today's page. The time rows appear on every
            // page whose sunrise and sunset are known.
            sunsetSunriseTitle.setVisibility(isToday ? View.VISIBLE : View.GONE);
            sunView.setVisibility(isToday ? View.VISIBLE : View.GONE);
            sunriseTime.setTypeface(Typeface.MONOSPACE);
            // Every sun time is shortened with shrink and set in a monospaced typeface, so the
            // digits of all rows keep the same width.
            sunriseTime.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getSunrise(), isMilitaryTime, getContext())));
            sunsetTime.setTypeface(Typeface.MONOSPACE);
            sunsetTime.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getSunset(), isMilitaryTime, getContext())));
            solarNoon.setTypeface(Typeface.MONOSPACE);
            solarNoon.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(sunView.getSolarNoon(), isMilitaryTime, getContext())));
            lengthOfDay.setTypeface(Typeface.MONOSPACE);
            lengthOfDay.setText(TimeUtils.getHoursMinutesDurationString(sunView.getLengthOfDay(ChronoUnit.MINUTES), TimeUnit.MINUTES));
            // Remaining daylight or night time is counted from now, so it is shown only on today's
            // page. Other pages make both views INVISIBLE, which keeps the row height.
            if (isToday) {
                remaniningDaylightNightTime.setTypeface(Typeface.MONOSPACE);
                if (sunView.isDayTime()) {
                    remaniningDaylightNightTimeLabel.setText(getString(R.string.remaining_daylight));
                    remaniningDaylightNightTime.setText(TimeUtils.getHoursMinutesDurationString(sunView.getRemaniningDaylight(ChronoUnit.MINUTES), TimeUnit.MINUTES));
                } else {
                    remaniningDaylightNightTimeLabel.setText(getString(R.string.remaining_nighttime));
                    remaniningDaylightNightTime.setText(TimeUtils.getHoursMinutesDurationString(sunView.getRemaniningNightTime(ChronoUnit.MINUTES), TimeUnit.MINUTES));
                }
                remaniningDaylightNightTimeLabel.setVisibility(View.VISIBLE);
                remaniningDaylightNightTime.setVisibility(View.VISIBLE);
            } else {
                remaniningDaylightNightTimeLabel.setVisibility(View.INVISIBLE);
                remaniningDaylightNightTime.setVisibility(View.INVISIBLE);
            }
            goldenRise.setTypeface(Typeface.MONOSPACE);
            // Each twilight row joins a start and an end as "start-end" and passes the result
            // through shrink. If either end is null, the row shows "-". The same pattern repeats
            // for all eight rows below.
            if (weather.getGoldenHourRiseStart() != null &&
                    weather.getGoldenHourRiseEnd() != null)
                goldenRise.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getGoldenHourRiseStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getGoldenHourRiseEnd(), isMilitaryTime, getContext())));
            else
                goldenRise.setText("-");
            goldenSet.setTypeface(Typeface.MONOSPACE);
            if (weather.getGoldenHourSetStart() != null &&
                    weather.getGoldenHourSetEnd() != null)
                goldenSet.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getGoldenHourSetStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getGoldenHourSetEnd(), isMilitaryTime, getContext())));
            else
                goldenSet.setText("-");
            blueRise.setTypeface(Typeface.MONOSPACE);
            if (weather.getBlueHourRiseStart() != null && weather.getBlueHourRiseEnd() != null)
                blueRise.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getBlueHourRiseStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getBlueHourRiseEnd(), isMilitaryTime, getContext())));
            else
                blueRise.setText("-");
            blueSet.setTypeface(Typeface.MONOSPACE);
            if (weather.getBlueHourSetStart() != null && weather.getBlueHourSetEnd() != null)
                blueSet.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getBlueHourSetStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getBlueHourSetEnd(), isMilitaryTime, getContext())));
            else
                blueSet.setText("-");
            dawnCivil.setTypeface(Typeface.MONOSPACE);
            if (weather.getDawnCivilStart() != null &&
                    weather.getDawnCivilEnd() != null)
                dawnCivil.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getDawnCivilStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getDawnCivilEnd(), isMilitaryTime, getContext())));
            else
                dawnCivil.setText("-");
            duskCivil.setTypeface(Typeface.MONOSPACE);
            if (weather.getDuskCivilStart() != null && weather.getDuskCivilEnd() != null)
                duskCivil.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getDuskCivilStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getDuskCivilEnd(), isMilitaryTime, getContext())));
            else
                duskCivil.setText("-");
            dawnNautical.setTypeface(Typeface.MONOSPACE);
            if (weather.getDawnNauticalStart() != null &&
                    weather.getDawnNauticalEnd() != null)
                dawnNautical.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getDawnNauticalStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getDawnNauticalEnd(), isMilitaryTime, getContext())));
            else
                dawnNautical.setText("-");
            duskNautical.setTypeface(Typeface.MONOSPACE);
            if (weather.getDuskNauticalStart() != null &&
                    weather.getDuskNauticalEnd() != null)
                duskNautical.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getDuskNauticalStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getDuskNauticalEnd(), isMilitaryTime, getContext())));
            else
                duskNautical.setText("-");
            dawnAstronomical.setTypeface(Typeface.MONOSPACE);
            if (weather.getDawnAstronomicalStart() != null &&
                    weather.getDawnAstronomicalEnd() != null)
                dawnAstronomical.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getDawnAstronomicalStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getDawnAstronomicalEnd(), isMilitaryTime, getContext())));
            else
                dawnAstronomical.setText("-");
            duskAstronomical.setTypeface(Typeface.MONOSPACE);
            if (weather.getDuskAstronomicalStart() != null &&
                    weather.getDuskAstronomicalEnd() != null)
                duskAstronomical.setText(com.sylenix.frogweather.utils.StringUtils.shrink(TimeUtils.getHoursMinutesString(weather.getDuskAstronomicalStart(), isMilitaryTime, getContext()) +
                        "-" + TimeUtils.getHoursMinutesString(weather.getDuskAstronomicalEnd(), isMilitaryTime, getContext())));
            else
                duskAstronomical.setText("-");
            // The sun layout appears only when both sunrise and sunset are known; otherwise it is
            // removed entirely.
            sunLayout.setVisibility(View.VISIBLE);
        } else
            sunLayout.setVisibility(View.GONE);

        //Details section
        humidityValue.setText(weather.getHumidity() + " %");
        // The dew point is computed from the whole weather object, converted like the
        // temperatures, and shown with no decimals and a degree sign.
        dewPoint = UnitConvertor.convertTemperature((float) CalcUtils.calcDewPoint(weather), sp);
        dewPointValue.setText(new DecimalFormat("0").format(dewPoint) + "\u00B0");
        pressureUnit = CalcUtils.localize(sp, mainActivity, "pressureUnit", "hPa");
        // "0.##" drops trailing zeros: 1013.25 stays 1013.25 and 1013.0 becomes 1013.
        pressureValue.setText(new DecimalFormat("0.##").format(pressure) + " " + pressureUnit);
        // A negative UV index hides both the label and the value; zero is still shown. For
        // example, 6.5 shows the risk level followed by ", 6.5".
        if (weather.getUvIndex() >= 0) {
            uvLabel.setVisibility(View.VISIBLE);
            uvValue.setVisibility(View.VISIBLE);
            currentRiskLevel = UnitConvertor.convertUvIndexToRiskLevel(weather.getUvIndex(), getContext()) + ", " + new DecimalFormat("0.##").format(weather.getUvIndex());
            uvValue.setText(currentRiskLevel);
        } else {
            uvLabel.setVisibility(View.GONE);
            uvValue.setVisibility(View.GONE);
        }
        // A visibility of 0 or less, including an unparseable string, hides the row.
        if (visibility > 0) {
            visibilityLabel.setVisibility(View.VISIBLE);
            visibilityValue.setVisibility(View.VISIBLE);
            distanceUnit = CalcUtils.localize(sp, mainActivity, "distanceUnit", "km");
            visibilityValue.setText((new DecimalFormat("0").format(visibility)) + " " + distanceUnit);
        } else {
            visibilityLabel.setVisibility(View.GONE);
            visibilityValue.setVisibility(View.GONE);
        }
        // The day info colour follows sunView's day/night state. ImageViews keep their own
        // colours, TextViews get it as text colour, and every other child, such as the divider,
        // gets it as background.
        int dayInfoColorRes = sunView.isDayTime() ? R.color.dayInfoColor : R.color.nightInfoColor;
        int color = getContext().getColor(dayInfoColorRes);
        for (int i = 0; i < dayInfoLayout.getChildCount(); i++) {
            View childView = dayInfoLayout.getChildAt(i);
            if (!(childView instanceof ImageView)) {
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(color);
                } else if (childView instanceof View) {
                    childView.setBackgroundColor(color);
                }
            }
        }
        // Tapping the "tap for graphs" strip collapses the app bar with animation, which brings
        // the hourly lists up.
        layoutTapForGraphs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(false, true);
            }
        });
        // Every fill ends with the lists at the top and the bar expanded with animation, so each
        // data update returns the page to its header.
        singleDayLists.scrollTo(0, 0);
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Colours the header for the weather's theme: the image background, the collapsing toolbar
     * scrim and the hourly list background all take the theme's top bar colour. The frog image is
     * loaded through Glide only when its key differs from the one stored in the view tag, so
     * repeated updates with the same theme do not reload it.
     */
    private void applyWeatherTheme(Weather weather, Context context) {
        WeatherTheme weatherTheme = UIUtils.getWeatherTheme(weather, context);
        int colorId = weatherTheme.getTopbarBackColorId();
        int color = context.getColor(colorId);
        FrogImage frogBackgroundImage = weatherTheme.getFrogBackgroundImage();
        try {
            Log.d(TAG, "dayMainImage:" + frogBackgroundImage);
            if (dayMainImage.getTag(R.id.day_main_image_tag) == null || !dayMainImage.getTag(R.id.day_main_image_tag).equals(frogBackgroundImage.getKey())) {
                frogBackgroundImage.load(Glide.with(context)).centerCrop().fitCenter().into(dayMainImage);
                dayMainImage.setTag(R.id.day_main_image_tag, frogBackgroundImage.getKey());
            }
        } catch (Throwable e) {
            // After a load failure the tag is cleared, so the next call tries the image again
            // instead of treating it as already shown.
            dayMainImage.setTag(R.id.day_main_image_tag, null);
            e.printStackTrace();
            Log.e(TAG, "Error loading frog image as background", e);
        }
        // The colours are applied even when the image load failed, so the header still matches the
        // theme.
        dayMainImage.setBackgroundColor(color);
        collapsingToolbarLayout.setContentScrimColor(color);
        hoursInDayRecyclerView.setBackgroundColor(color);
    }

}
