/*
 * Looks up the views of one wind list item once per holder, and records the height the wind bar
 * had in its layout params when the holder was created.
 */
package com.sylenix.frogweather.models;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.R;

public class WindViewHolder extends RecyclerView.ViewHolder{

    public TextView itemWindDirection;
    public TextView itemWindSpeed;
    public View itemWindHeight;
    public TextView itemDate;
    public int originalHeight;

    public WindViewHolder(View itemView) {
        super(itemView);

        itemWindDirection = itemView.findViewById(R.id.itemWindDirection);
        itemWindSpeed = itemView.findViewById(R.id.itemWindSpeed);
        itemWindHeight = itemView.findViewById(R.id.itemWindHeight);
        itemDate = itemView.findViewById(R.id.itemDate);

        // The cast requires the bar's parent to be a ConstraintLayout. The value may be a pixel
        // size or a negative layout constant such as MATCH_PARENT or WRAP_CONTENT.
        originalHeight = ((ConstraintLayout.LayoutParams)itemWindHeight.getLayoutParams()).height;
    }
}
