package com.sylenix.frogweather.listeners;

/**
 * Callback for billing queries.
 *
 * @param <P> products type
 * @param <U> purchases type
 * @param <E> billing result (error) type
 * @param <A> availability flag type
 */
public interface BillingCallback<P, U, E, A> {
    void onSuccess(P products, U purchases, A available);

    void onProgress();

    void onError(E error, String lastError);

    void onPurchaseUpdate(E error, U purchases, A available);
}
