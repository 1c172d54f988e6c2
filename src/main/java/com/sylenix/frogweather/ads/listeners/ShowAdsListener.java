package com.sylenix.frogweather.ads.listeners;

/**
 * Interfaccia per la notifica del completamento delle chiamate asincrone in ads
 */
public interface ShowAdsListener {
    /**
     * Callback chiamato quando l'operazione è completata
     */
    void onDone();
}
