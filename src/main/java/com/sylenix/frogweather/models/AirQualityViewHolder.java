/*
 * Caches the three views of one air-quality row for a RecyclerView adapter, looked up by id once
 * when the holder is created. It also records the bar's starting height, so the adapter can resize
 * the bar per item.
 */
package com.sylenix.frogweather.models;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.R;

public class AirQualityViewHolder extends RecyclerView.ViewHolder {

    public View itemAirQualityHeight;
    public TextView itemAirQualityIndex;
    public TextView itemDate;
    /**
     * Read from the layout params, so it may be a pixel size or a special value such as
     * MATCH_PARENT or WRAP_CONTENT.
     */
    public int originalHeight;

    public AirQualityViewHolder(View itemView) {
        super(itemView);

        itemAirQualityHeight = itemView.findViewById(R.id.itemAirQualityHeight);
        itemAirQualityIndex = itemView.findViewById(R.id.itemAirQualityIndex);
        itemDate = itemView.findViewById(R.id.itemDate);

        // The layout height before binding changes it, so it can be restored on reuse.
        originalHeight = ((ConstraintLayout.LayoutParams) itemAirQualityHeight.getLayoutParams()).height;
    }
}
