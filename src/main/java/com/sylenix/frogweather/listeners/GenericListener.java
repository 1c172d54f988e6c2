package com.sylenix.frogweather.listeners;

/**
 * Callback for asynchronous operations that end with a result or with an error.
 */
public interface GenericListener {
    /**
     * Called when the operation succeeds; data may be null when there is nothing to hand back.
     */
    void onSuccess(Object data);

    /**
     * Called when the operation fails; exception may be null.
     */
    void onError(String message, Throwable exception);
}
