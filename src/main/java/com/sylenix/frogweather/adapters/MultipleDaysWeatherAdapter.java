/*
 * Builds a RecyclerView list of daily forecast rows mixed with banner ad rows, where each row's
 * view type comes from its ListItem's getType(). onCreateViewHolder maps that type to a standard
 * banner holder, a big banner holder or a daily weather holder, and onBindViewHolder binds the
 * banner tag before calling the holder's own onBind. The daily holder parses the raw string fields
 * of a Weather, converts them to the units stored in SharedPreferences and formats them into the
 * row. It also attaches a nested hourly list that draws item views from a pool shared by every
 * row. Tapping a row moves the single expanded position and re-binds both the old and the new row,
 * so only one row shows its details at a time.
 */
package com.sylenix.frogweather.adapters;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherViewHolder;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.CircularRange;
import com.sylenix.frogweather.utils.DaySummaryUtils;
import com.sylenix.frogweather.utils.StringUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.util.List;

public class MultipleDaysWeatherAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Host activity handed to every holder; it is used for the ad checks and, when it is a
     * MainActivity, to obtain the nested hourly adapter.
     */
    private FragmentActivity activity;
    /**
     * Backing list, kept by reference from the caller and changed in place by addBannerMREC and
     * addBannerStandard.
     */
    private List<ListItem> listItems;
    /**
     * Default preferences, read on every bind for units, rounding, tint and decimal display
     * settings.
     */
    private SharedPreferences sp;

    /**
     * Computed once in the constructor as the inverse of the AM/PM setting, so a later change of
     * that setting only reaches a newly created adapter.
     */
    private boolean isMilitaryTime;

    // Positions of the previously and currently expanded items.
    private int previousExpandedPosition = 0;
    /**
     * Both start at 0, so the first row is expanded until the user taps another one; the -1 checks
     * in the click handler skip notifying for that value.
     */
    private int currentExpandedPosition = 0;

    /**
     * Static, so one pool of recycled hourly item views is shared by the nested hourly lists of
     * every row and of every adapter instance.
     */
    private static final RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool();

    static {
        // Only view type 0 gets the larger cap of 20 recycled views; other types keep the pool's
        // default cap.
        sharedPool.setMaxRecycledViews(0, 20);
    }

    /**
     * Each inserted ad takes mBannerTag.getNext() as its tag, and the tag is bound to the banner
     * holder on every bind.
     */
    private CircularRange mBannerTag = Constants.BANNER_TAG_MULTIPLE_DAYS;

    public MultipleDaysWeatherAdapter(List<ListItem> listItems, final FragmentActivity activity) {
        super();
        this.activity = activity;
        this.listItems = listItems;
        this.isMilitaryTime = !VisibleSettingsUtils.isAMPMTime(activity);

        sp = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Type 7 inflates a standard banner, type 6 a big banner and type 4 a daily weather row,
        // so the list is expected to hold only items reporting one of these three types.
        switch (viewType) {
            case 7:
                View adViewStandard = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_row, parent, false);
                return new BannerViewHolder(adViewStandard, AdsUtils.BannerSize.STANDARD_BANNER, activity);
            case 6:
                View adViewBig = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_row, parent, false);
                return new BannerViewHolder(adViewBig, AdsUtils.BannerSize.BIG_BANNER, activity);
            case 4:
                View weatherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_days_list_row, parent, false);
                return new MultipleDaysWeatherViewHolder(weatherView, activity);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The cast to AdItem relies on every item of type 6 or 7 being an AdItem, as the addBanner
        // methods create them.
        if (holder instanceof BannerViewHolder) {
            AdItem adItem = (AdItem) listItems.get(position);
            final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            bannerHolder.bindBanner(adItem.getBannerTag());
        }
        // Every holder runs its own onBind, and for banners this happens after the tag has been
        // bound.
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return listItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (listItems != null) {
            return listItems.size();
        }
        return 0;
    }

    /**
     * Adds a big (type 6) banner only when ads are enabled. A position up to the list size inserts
     * there, and index equal to size appends; a larger one, for example 5 on a 3-item list, also
     * appends. An empty list takes the ad at position 0.
     */
    public void addBannerMREC(final int position) {
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity)) {
            AdItem adItem = new AdItem(6, mBannerTag.getNext());
            if (listItems.size() >= position) {
                listItems.add(position, adItem);
            } else {
                listItems.add(adItem);
            }
        }
    }

    /**
     * Adds a standard (type 7) banner only to a non-empty list. With exactly one item the ad is
     * appended after it whatever the position, so position 0 gives [weather, ad]. With two or more
     * items it is inserted at position, which must then lie between 0 and the list size.
     */
    public void addBannerStandard(final int position) {
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity) && listItems.size() > 0) {
            AdItem adItem = new AdItem(7, mBannerTag.getNext());
            if (listItems.size() > 1) {
                listItems.add(position, adItem);
            } else {
                listItems.add(adItem);
            }
        }
    }

    /**
     * Returns null for ad rows and any other non-weather item, and onBind then skips all binding
     * for that row.
     */
    private Weather getWeather(final int position) {
        ListItem listItem = listItems.get(position);
        if (listItem instanceof WeatherItem) {
            return ((WeatherItem) listItem).getWeather();
        } else {
            return null;
        }
    }

    /**
     * Daily row holder; it inherits the row views and shareButtonEnabled from WeatherViewHolder
     * and fills them from the Weather at the bound position.
     */
    class MultipleDaysWeatherViewHolder extends WeatherViewHolder {
        private Weather weatherItem;

        private TextView itemSummary;

        public MultipleDaysWeatherViewHolder(final View itemView, FragmentActivity activity) {
            super(itemView, activity);
            itemSummary = itemView.findViewById(R.id.itemSummary);
        }

        @Override
        public void onBind(final int position) {
            super.onBind(position);
            weatherItem = getWeather(position);

            if (weatherItem != null) {
                // Unparseable temperatures fall back to 0 before unit conversion.
                float temperatureMin = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weatherItem.getTemperatureMin(), 0.0f), sp);
                float temperatureMax = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weatherItem.getTemperatureMax(), 0.0f), sp);

                // With at least two hourly entries for the day, min and max come from the hourly
                // data instead, unless that helper returns null.
                if (weatherItem.getHourlyWeatherCurrentDate() != null && weatherItem.getHourlyWeatherCurrentDate().size() > 1) {
                    Pair<Float, Float> minMaxTemperature = AppUtils.getMinMaxTemperatureConverted(weatherItem, weatherItem.getHourlyWeatherCurrentDate(), sp);
                    if (minMaxTemperature != null) {
                        temperatureMin = minMaxTemperature.first;
                        temperatureMax = minMaxTemperature.second;
                    }
                }

                // Rounding is on by default, so for example 12.6 becomes 13.0 and the "#" format
                // below prints "13".
                if (sp.getBoolean("temperatureInteger", true)) {
                    temperatureMin = Math.round(temperatureMin);
                    temperatureMax = Math.round(temperatureMax);
                }

                double wind = UnitConvertor.convertWind(CalcUtils.parseDouble(weatherItem.getWind(), 0.0), sp);
                double pressure = UnitConvertor.convertPressure((float) CalcUtils.parseDouble(weatherItem.getPressure(), 0.0), sp);

                String dateDisplay = TimeUtils.getDateDayMonthString(weatherItem.getDate(), context);

                double volume = CalcUtils.parseDouble(weatherItem.getRain(), 0.0);
                // The probability of precipitation is a fraction scaled to a percentage, so 0.35
                // becomes 35.
                double pop = weatherItem.getPop() * 100;

                String dropProbabilityLabel = "";
                String itemVolumeText = "";

                // Both texts are built only when the percentage exceeds POP_THRESHOLD and the rain
                // volume is positive; otherwise they stay empty and the rain views remain hidden
                // below.
                if (pop > CalcUtils.POP_THRESHOLD && volume > 0) {
                    dropProbabilityLabel = new DecimalFormat("0").format(pop) + "%";
                    itemVolumeText = UnitConvertor.getRainString(volume, sp) + " " + sp.getString("lengthUnit", "mm");
                }

                // The background is cleared first so a recycled view does not keep the tint of an
                // earlier row.
                itemView.setBackground(null);
                if (sp.getBoolean("differentiateDaysByTint", false)) {
                    ZonedDateTime now = ZonedDateTime.now(TimeUtils.getZoneId(weatherItem.getTimezone()));
                    // Only days more than one day away are coloured: an odd count such as 3 gets
                    // the tinted colour and an even count such as 2 the plain background. Each
                    // theme attribute falls back to its colour resource when it is not resolved.
                    if (weatherItem.getNumDaysFrom(now) > 1) {
                        TypedArray typedAttributes = context.obtainStyledAttributes(new int[]{
                                R.attr.colorTintedBackground,
                                R.attr.colorBackground
                        });
                        int color;
                        if(weatherItem.getNumDaysFrom(now) % 2 == 1) {
                            color = typedAttributes.getColor(0, context.getResources().getColor(R.color.colorTintedBackground));
                        } else {
                            color = typedAttributes.getColor(1, context.getResources().getColor(R.color.colorBackground));
                        }
                        // The TypedArray must be recycled once both colours have been read.
                        typedAttributes.recycle();
                        itemView.setBackgroundColor(color);
                    }
                }

                itemDate.setText(dateDisplay);
                // DecimalFormat rounds half-even, so without decimal zeroes 12.5 prints as "12".
                if (sp.getBoolean("displayDecimalZeroes", false)) {
                    itemTemperature.setText(new DecimalFormat("0.0").format(temperatureMax) + "°");
                    // When min and max are equal the min label is cleared, so one value is shown.
                    if (temperatureMin != temperatureMax)
                        itemTemperatureMin.setText(new DecimalFormat("0.0").format(temperatureMin) + "°");
                    else
                        itemTemperatureMin.setText("");
                } else {
                    itemTemperature.setText(new DecimalFormat("#").format(temperatureMax) + "°");
                    if (temperatureMin != temperatureMax)
                        itemTemperatureMin.setText(new DecimalFormat("#").format(temperatureMin) + "°");
                    else
                        itemTemperatureMin.setText("");
                }
                itemDescription.setText(StringUtils.capitalize(weatherItem.getDescription()));

                DaySummaryUtils.setDaySummary(itemSummary,
                        weatherItem,
                        weatherItem.getHourlyWeatherCurrentDate(),
                        DaySummaryUtils.MAX_SENTENCES_LIST,
                        isMilitaryTime);

                UIUtils.setWeatherIcon(context, itemIcon, weatherItem);

                // The Beaufort unit shows a name for the truncated speed, so 4.8 becomes 4. Other
                // units show the speed with one decimal and the localized unit, and both add the
                // wind direction.
                if (sp.getString("speedUnit", "m/s").equals("bft"))
                    itemWind.setText(UnitConvertor.getBeaufortName((int) wind, context) + " " + CalcUtils.getWindDirectionString(sp, context, weatherItem));
                else
                    itemWind.setText(new DecimalFormat("0.0").format(wind) + " " + CalcUtils.localize(sp, context, "speedUnit", "kn") + " " + CalcUtils.getWindDirectionString(sp, context, weatherItem));

                itemPressure.setText(new DecimalFormat("0.0").format(pressure) + " " + CalcUtils.localize(sp, context, "pressureUnit", "hPa/mBar"));
                itemHumidity.setText("" + weatherItem.getHumidity() + " %");
                // The air quality label and value are hidden together when the data is not valid;
                // the text is still set in either case.
                itemAirQualityLabel.setVisibility(weatherItem.getAirQuality().isValid() ? View.VISIBLE : View.GONE);
                itemAirQuality.setVisibility(weatherItem.getAirQuality().isValid() ? View.VISIBLE : View.GONE);
                itemAirQuality.setText(weatherItem.getAirQuality().getAirQualityIndexDescription(weatherItem.getAirQuality().getAirQualityIndex(), context));
                itemSunrise.setText(TimeUtils.getHoursMinutesString(weatherItem.getSunrise(), isMilitaryTime, context));
                itemSunset.setText(TimeUtils.getHoursMinutesString(weatherItem.getSunset(), isMilitaryTime, context));

                // All three rain views are hidden before the optional reveal, so a recycled row
                // never keeps rain details from an earlier binding.
                itemPop.setVisibility(View.GONE);
                itemVolumeLabel.setVisibility(View.GONE);
                itemVolume.setVisibility(View.GONE);

                if (org.apache.commons.lang3.StringUtils.isNotEmpty(dropProbabilityLabel)) {
                    itemPop.setText(dropProbabilityLabel);
                    itemPop.setVisibility(View.VISIBLE);
                    // The volume is shown only when its text contains no "-", while the
                    // probability alone can still be shown.
                    if (!itemVolumeText.contains("-")) {
                        itemVolumeLabel.setVisibility(View.VISIBLE);
                        itemVolume.setText(itemVolumeText);
                        itemVolume.setVisibility(View.VISIBLE);
                    }
                }

                // Each bind sets a new horizontal layout manager and the shared pool on the nested
                // list, and disables its nested scrolling.
                LinearLayoutManager layoutManager = new HorizontalLinearLayoutManager(context, false);
                hourlyWeather.setLayoutManager(layoutManager);
                hourlyWeather.setRecycledViewPool(sharedPool);
                hourlyWeather.setNestedScrollingEnabled(false);
                hourlyWeather.setItemViewCacheSize(10);

                // Only a MainActivity host supplies the hourly adapter for this day's hourly
                // entries.
                if (activity instanceof MainActivity) {
                    hourlyWeather.setAdapter(((MainActivity) activity).getSingleDayWeatherAdapter(weatherItem.getHourlyWeatherCurrentDate(), true));
                }
                // The row is expanded when its position equals currentExpandedPosition; even then
                // the hourly list is shown only when its adapter holds more than one item.
                final boolean isExpanded = position == currentExpandedPosition;
                if (isExpanded) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    int hourlyCount = hourlyWeather.getAdapter() != null ? hourlyWeather.getAdapter().getItemCount() : 0;
                    hourlyWeather.setVisibility(hourlyCount > 1 ? View.VISIBLE : View.GONE);
                } else {
                    detailsLayout.setVisibility(View.GONE);
                    hourlyWeather.setVisibility(View.GONE);
                }

                // The listener captures the position from bind time. Tapping sets that row as the
                // expanded one and re-binds both rows, so tapping the row that is already expanded
                // re-binds it twice and leaves it expanded.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        previousExpandedPosition = currentExpandedPosition;
                        currentExpandedPosition = position;
                        if (previousExpandedPosition != -1) {
                            notifyItemChanged(previousExpandedPosition);
                        }
                        if (currentExpandedPosition != -1) {
                            notifyItemChanged(currentExpandedPosition);
                        }

                        final RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                        if (recyclerView != null) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                }
                            });
                        }
                    }
                });

                // Sharing is offered only when it is enabled and the day id is at least 2.
                // Otherwise the button is made INVISIBLE rather than GONE, so it keeps its space
                // in the layout.
                if (shareButtonEnabled && weatherItem.getDayId() >= 2) {
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The weather is looked up again at the captured position when the
                            // button is tapped.
                            AppUtils.launchWeatherShot(getWeather(position), activity);
                        }
                    });
                } else {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
