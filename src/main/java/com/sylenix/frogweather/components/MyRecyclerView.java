package com.sylenix.frogweather.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose scroll listeners can be switched off for a while. UIUtils.syncRecyclerViews
 * replays one list's scroll on the others with scrollBy; with their listeners off, those lists do
 * not replay it back, which would loop.
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * Every listener added through addOnScrollListener, kept so it can be added again after
     * disableOnScrollListeners has taken them all off. Created on first use and guarded by a flag
     * that defaults to false, because RecyclerView's constructor can already add a listener (for
     * fast scrolling) before this class's field initializers have run.
     */
    private List<OnScrollListener> scrollListeners;
    private boolean scrollListenersDisabled;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOnScrollListener(@NonNull OnScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(listener);
        // A listener added while disabled is registered only when the listeners are enabled again.
        if (!scrollListenersDisabled) {
            super.addOnScrollListener(listener);
        }
    }

    @Override
    public void removeOnScrollListener(@NonNull OnScrollListener listener) {
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
        super.removeOnScrollListener(listener);
    }

    @Override
    public void clearOnScrollListeners() {
        if (scrollListeners != null) {
            scrollListeners.clear();
        }
        super.clearOnScrollListeners();
    }

    /**
     * Takes every scroll listener off the list; a second call does nothing.
     */
    public void disableOnScrollListeners() {
        if (!scrollListenersDisabled) {
            scrollListenersDisabled = true;
            super.clearOnScrollListeners();
        }
    }

    /**
     * Puts back the listeners taken off by disableOnScrollListeners, in the order they were added.
     */
    public void enableOnScrollListeners() {
        if (scrollListenersDisabled) {
            scrollListenersDisabled = false;
            if (scrollListeners == null) {
                return;
            }
            for (OnScrollListener listener : scrollListeners) {
                super.addOnScrollListener(listener);
            }
        }
    }
}
