/*
 * Horizontal LinearLayoutManager that also reports it can scroll vertically.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalLinearLayoutManager extends LinearLayoutManager {
    public HorizontalLinearLayoutManager(Context context, boolean reverseLayout) {
        super(context, HORIZONTAL, reverseLayout);
    }

    /**
     * RecyclerView checks this when deciding whether to handle vertical drags.
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
