/*
 * Common holder for the list rows: it keeps the hosting activity, also exposed as context, and
 * records the bound position.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public FragmentActivity activity;

    private int mCurrentPosition;

    public BaseViewHolder(View view, FragmentActivity activity) {
        super(view);
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Records the position, then calls clear() so each subclass resets its views before its own
     * binding code runs.
     */
    public void onBind(int position) {
        mCurrentPosition = position;
        clear();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    protected abstract void clear();
}
