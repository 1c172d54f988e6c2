package com.sylenix.frogweather.billing;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.sylenix.frogweather.listeners.BillingCallback;
import com.sylenix.frogweather.listeners.GenericDoneListener;
import com.sylenix.frogweather.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton manager per gestire le informazioni sui billing in maniera centralizzata.
 * Fornisce l'accesso ai prodotti disponibili e agli acquisti dell'utente.
 *
 * Questa classe:
 * - Mantiene lo stato dei prodotti disponibili e degli acquisti dell'utente
 * - Gestisce il refresh dei dati di billing
 * - Fornisce callback per notificare i cambiamenti di stato
 * - Utilizza AtomicBoolean per evitare refresh concorrenti
 */
public class BillingManager {

    private static final String TAG = "BillingManager";
    private static volatile BillingManager instance;
    private static final Object lock = new Object();

    // Stato dei prodotti e degli acquisti
    private List<ProductDetails> availableProductDetailsList = new ArrayList<>();
    private List<Purchase> userPurchases = new ArrayList<>();

    // Flag per evitare refresh concorrenti
    private final AtomicBoolean isRefreshing = new AtomicBoolean(false);

    // Callback per notificare il refresh
    private BillingCallback<List<ProductDetails>, List<Purchase>, BillingResult, java.lang.Boolean> billingCallback;

    // Listener per notificare i cambiamenti di stato
    private BillingStateListener stateListener;

    /**
     * Interfaccia per ricevere notifiche sui cambiamenti di stato del billing
     */
    public interface BillingStateListener {
        /**
         * Chiamato quando lo stato del billing cambia (prodotti o acquisti)
         */
        void onBillingStateUpdated(List<ProductDetails> products, List<Purchase> purchases, boolean goPremiumBillingAvailable);

        /**
         * Chiamato quando si verifica un errore durante gli operazioni di billing
         */
        void onBillingError(String errorMessage);
    }

    // Costruttore privato per singleton
    private BillingManager() {
    }

    /**
     * Ottiene l'istanza singleton del BillingManager
     * @return l'istanza del BillingManager
     */
    public static BillingManager getInstance() {
        // Double-checked locking. The volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Imposta il listener per ricevere notifiche sui cambiamenti di stato
     * @param listener il listener da impostare
     */
    public void setBillingStateListener(BillingStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Ottiene la lista dei prodotti disponibili
     * @return lista copia dei prodotti disponibili
     */
    public List<ProductDetails> getAvailableProductDetails() {
        // Returns a copy, so callers cannot change the internal list. A refresh running in the
        // background does not alter it.
        return new ArrayList<>(availableProductDetailsList);
    }

    /**
     * Ottiene la lista degli acquisti dell'utente
     * @return lista copia degli acquisti utente
     */
    public List<Purchase> getUserPurchases() {
        return new ArrayList<>(userPurchases);
    }

    /**
     * Verifica se il billing è attualmente in fase di refresh
     * @return true se è in corso un refresh, false altrimenti
     */
    public boolean isRefreshing() {
        return isRefreshing.get();
    }

    /**
     * Refresh manuale della lista dei prodotti e degli acquisti.
     * Permette di forzare un refresh anche se gia' in corso.
     *
     * @param executeDoneCallback callback eseguito se il refresh viene saltato o fallisce
     * @param context contesto dell'applicazione
     * @param forceRefresh se true, forza il refresh anche se gia in corso
     */
    public void refreshBillingProducts(boolean forceRefresh, GenericDoneListener executeDoneCallback, Context context) {
        // Se non è un refresh forzato, controlla se già in corso
        if (!forceRefresh && isRefreshing.getAndSet(true)) {
            Log.d(TAG, "Billing refresh already in progress, skipping");
            // A skipped refresh calls the done callback at once, so the caller is not left waiting
            // for a result that never comes.
            if (executeDoneCallback != null) {
                executeDoneCallback.onDone();
            }
            return;
        }

        // A forced refresh skips getAndSet, so it never sets isRefreshing and isRefreshing() may
        // report false while it runs.
        Log.d(TAG, "Starting billing refresh");

        // Crea il callback per gestire il risultato asincrono
        if (billingCallback == null) {
            // The callback is built once and reused by every refresh until clearBillingState drops
            // it.
            createBillingCallback();
        }

        // Avvia il refresh in background
        new Thread(() -> {
            try {
                // Only an exception thrown on this thread reaches the catch. Asynchronous results
                // arrive through billingCallback, which never calls executeDoneCallback.
                BillingUtils.getProductDetailsList( billingCallback, context);
            } catch (Exception e) {
                Log.e(TAG, "Error refreshing billing products", e);
                // Without this reset, every later non-forced refresh would be skipped.
                isRefreshing.set(false);
                if (executeDoneCallback != null) {
                    executeDoneCallback.onDone();
                }
            }
        }).start();
    }

    /**
     * Crea il callback per gestire i risultati asincroni del refresh
     */
    private void createBillingCallback() {
        billingCallback = new BillingCallback<List<ProductDetails>, List<Purchase>, BillingResult, java.lang.Boolean>() {
            @Override
            public void onSuccess(List<ProductDetails> productDetails, List<Purchase> purchases, java.lang.Boolean goPremiumBillingAvailable) {
                Log.d(TAG, "Billing onSuccess");

                // Pulisci e aggiorna la lista dei prodotti disponibili
                availableProductDetailsList.clear();
                if (productDetails != null) {
                    availableProductDetailsList.addAll(productDetails);
                }

                // Pulisci e aggiorna la lista degli acquisti
                userPurchases.clear();
                if (purchases != null) {
                    userPurchases.addAll(purchases);
                }

                // The stored availability is always true on success; the goPremiumBillingAvailable
                // argument is only forwarded to the listener.
                BillingUtils.setGoPremiumBillingAvailable(true);

                // Resetta il flag di refresh
                isRefreshing.set(false);

                // Notifica il listener
                if (stateListener != null) {
                    // The listener receives the internal lists, not copies, so later refreshes
                    // change what it holds. The flag is already reset here, so the listener may
                    // start another refresh.
                    stateListener.onBillingStateUpdated(availableProductDetailsList, userPurchases, goPremiumBillingAvailable);
                }
            }

            @Override
            public void onProgress() {
                // The refresh is still running, so isRefreshing stays set until onSuccess or
                // onError.
                Log.d(TAG, "Billing onProgress");
                // Non resettare il flag qui
            }

            @Override
            public void onError(BillingResult error, String lastError) {
                Log.e(TAG, "Billing error: " + lastError);
                BillingUtils.setGoPremiumBillingAvailable(false);

                // Resetta il flag di refresh
                isRefreshing.set(false);

                // Notifica l'errore
                if (stateListener != null) {
                    stateListener.onBillingError(lastError);
                }
            }

            @Override
            public void onPurchaseUpdate(BillingResult error, List<Purchase> purchases, java.lang.Boolean goPremiumBillingAvailable) {
                Log.d(TAG, "Billing onPurchaseUpdate");

                // Aggiorna la lista degli acquisti
                if (purchases != null && !purchases.isEmpty()) {
                    // Purchases are appended, not replaced, so the same purchase can appear twice.
                    // A null or empty update changes nothing and notifies no one.
                    userPurchases.addAll(purchases);

                    // Notifica il listener
                    if (stateListener != null) {
                        stateListener.onBillingStateUpdated(availableProductDetailsList, userPurchases, goPremiumBillingAvailable);
                    }
                }
            }
        };
    }

    /**
     * Verifica se un prodotto specifico è stato acquistato dall'utente
     * @param productId l'ID del prodotto da verificare
     * @return true se il prodotto è stato acquistato, false altrimenti
     */
    public boolean isProductPurchased(String productId) {
        // No purchases loaded, for example before the first refresh or after clearBillingState,
        // means not purchased.
        if (userPurchases == null || userPurchases.isEmpty()) {
            return false;
        }

        for (Purchase purchase : userPurchases) {
            // A purchase can list several products, so any one matching productId counts.
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifica se l'utente ha acquistato la rimozione degli annunci
     * @return true se l'utente ha acquistato la rimozione degli annunci, false altrimenti
     */
    public boolean isAdsRemoverSubscriptionOwned() {
        return isProductPurchased("no_ads");
    }

    /**
     * Pulisce lo stato del billing manager
     */
    public void clearBillingState() {
        // The lists are cleared in place, so a listener still holding them sees them empty. After
        // this the listener must be set again.
        availableProductDetailsList.clear();
        userPurchases.clear();
        billingCallback = null;
        isRefreshing.set(false);
        stateListener = null;
    }

    /**
     * Ottiene un riassunto dello stato del billing per il debugging
     * @return stringa con informazioni sullo stato del billing
     */
    public String getBillingStateSummary() {
        return String.format("BillingManager{products=%d, purchases=%d, refreshing=%s}",
                availableProductDetailsList.size(),
                userPurchases.size(),
                isRefreshing.get());
    }
}
