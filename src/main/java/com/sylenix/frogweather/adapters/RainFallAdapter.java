/*
 * Base RecyclerView adapter for rainfall rows that holds a list of Weather entries, with
 * subclasses supplying row inflation and binding. Its item count is the list size, or zero when
 * the list is null.
 */
package com.sylenix.frogweather.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.models.RainFallViewHolder;
import com.sylenix.frogweather.models.Weather;

import java.util.List;

public class RainFallAdapter extends RecyclerView.Adapter<RainFallViewHolder> {
	
	/**
	 * Protected so that subclasses read entries from it directly when binding.
	 */
	protected List<Weather> itemList;

	public RainFallAdapter(final List<Weather> itemList) {
		this.itemList = itemList;
	}

	@Override
	public void onBindViewHolder(final RainFallViewHolder holder, final int position) {
		if (position >= 0) {
			itemList.size();
		}
	}

	@Override
	public int getItemCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public RainFallViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return null;
	}
}
