package com.sylenix.frogweather.listeners;

/**
 * Callback notified when an asynchronous operation has finished, whatever its outcome.
 */
public interface GenericDoneListener {
    void onDone();
}
