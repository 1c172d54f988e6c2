/*
 * Holds the date, rain probability, icon and volume views of one rain list row. They are looked up
 * once, when the holder is created, so binding code can set them directly.
 */
package com.sylenix.frogweather.models;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.R;

public class RainFallViewHolder extends RecyclerView.ViewHolder {

    public TextView itemDate;
    public TextView itemProbability;
    public AppCompatImageView itemIcon;
    public TextView itemVolume;

    public RainFallViewHolder(View itemView) {
        super(itemView);

        itemDate = itemView.findViewById(R.id.itemDate);
        // The probability text has the layout id itemPopInRain.
        itemProbability = itemView.findViewById(R.id.itemPopInRain);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        itemVolume = itemView.findViewById(R.id.itemVolume);
    }
}
