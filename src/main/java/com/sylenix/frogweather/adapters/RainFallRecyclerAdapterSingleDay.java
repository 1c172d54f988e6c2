/*
 * Shows one rainfall row per hourly Weather entry. It inflates the per-hour layout, then fills the
 * hour label, probability, rain icon and volume, reading the unit and tint settings from the
 * default preferences on every bind. Hours are formatted with the 12/24-hour flag fixed at
 * construction, and the item count is the base adapter's list size.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.RainFallViewHolder;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;

import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.util.List;

public class RainFallRecyclerAdapterSingleDay extends RainFallAdapter {
    private boolean mIsMilitaryTime;

    public RainFallRecyclerAdapterSingleDay(final List<Weather> itemList, final boolean isMilitaryTime) {
        super(itemList);
        // Stored once, so a later change of the time format needs a new adapter.
        mIsMilitaryTime = isMilitaryTime;
    }

    @Override
    public RainFallViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_rainfall_per_hour, parent, false);
        return new RainFallViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RainFallViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final Context context = holder.itemView.getContext();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // A null entry at this position skips all binding for the row.
        final Weather weatherItem = itemList.get(position);

        if (weatherItem != null) {

            double volume = CalcUtils.parseDouble(weatherItem.getRain(), 0);
            double pop = weatherItem.getPop() * 100;
            // The volume text is always set, even for zero rain. The probability stays empty
            // unless the percentage exceeds POP_THRESHOLD and the volume is positive, so a pop of
            // 0.2 with rain prints "20%" only when 20 is above that threshold.
            String itemVolumeText = UnitConvertor.getRainString(volume, sp);
            String itemProbabilityText = "";

            if (pop > CalcUtils.POP_THRESHOLD && volume > 0) {
                itemProbabilityText = new DecimalFormat("0").format(pop) + "%";
            }

            UnitConvertor.convertPressure((float) CalcUtils.parseDouble(weatherItem.getPressure(), 0), sp);

            String itemDateText = TimeUtils.getHoursString(weatherItem.getDate(), mIsMilitaryTime, context);

            // The background is cleared first so recycled rows lose an old tint. Days more than
            // one day away then alternate, with odd counts tinted and even counts given the plain
            // background.
            holder.itemView.setBackground(null);
            if (sp.getBoolean("differentiateDaysByTint", false)) {
                ZonedDateTime now = ZonedDateTime.now(TimeUtils.getZoneId(weatherItem.getTimezone()));
                if (weatherItem.getNumDaysFrom(now) > 1) {
                    TypedArray typedAttributes = context.obtainStyledAttributes(new int[]{
                            R.attr.colorTintedBackground,
                            R.attr.colorBackground
                    });
                    int color;
                    if (weatherItem.getNumDaysFrom(now) % 2 == 1) {
                        color = typedAttributes.getColor(0, context.getResources().getColor(R.color.colorTintedBackground));
                    } else {
                        color = typedAttributes.getColor(1, context.getResources().getColor(R.color.colorBackground));
                    }
                    // The TypedArray must be recycled once both colours have been read.
                    typedAttributes.recycle();
                    holder.itemView.setBackgroundColor(color);
                }
            }

            holder.itemDate.setText(itemDateText);
            holder.itemProbability.setText(itemProbabilityText);

            UIUtils.setRainIcon(context, holder.itemIcon, weatherItem);

            holder.itemVolume.setText(itemVolumeText);
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
