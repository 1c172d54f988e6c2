/*
 * Wraps Google Play Billing for one subscription product. A shared client is built lazily and
 * connected on demand, then the product details and the owned subscriptions are queried one after
 * the other and handed to the caller's callback. Owned purchases are saved through
 * HiddenSettingsUtils and acknowledged, both after a query and when Play reports a purchase update
 * to the client's listener. That update goes to whichever callback the latest
 * getProductDetailsList call stored. The plan dialog reads product details from BillingManager,
 * lets the user pick one offer and launches the purchase flow with that offer's token, or asks
 * BillingManager for a refresh to restore purchases.
 */
package com.sylenix.frogweather.billing;

import android.app.Activity;
import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.sylenix.frogweather.databinding.FragmentDialogSubscriptionSelectionBinding;
import com.sylenix.frogweather.databinding.ItemSubscriptionPlanBinding;
import com.sylenix.frogweather.listeners.BillingCallback;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;

import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Play Billing access for the ads remover subscription. Only purchases in the PURCHASED state
 * count as owned; pending ones grant nothing.
 */
public class BillingUtils {

    private static final String TAG = "BillingUtils";
    /**
     * Product id queried as a subscription (SUBS) in queryProductsAndPurchases.
     */
    private static final String ADS_REMOVER_PRODUCT = "no_ads";

    /**
     * Set from outside through setGoPremiumBillingAvailable and passed unchanged as the last
     * argument of onPurchaseUpdate; nothing in this class derives it from query results.
     */
    private static volatile boolean goPremiumBillingAvailable = false;
    /**
     * Built once by getBillingClient and shared by every query, purchase flow and acknowledgement;
     * creation is guarded by that method's class lock.
     */
    private static BillingClient billingClient;
    /**
     * The callback of the last getProductDetailsList call, which also receives purchase updates.
     */
    private static volatile BillingCallback<List<ProductDetails>, List<Purchase>, BillingResult, Boolean> billingCallback;

    public static boolean isGoPremiumBillingAvailable() {
        return goPremiumBillingAvailable;
    }

    public static void setGoPremiumBillingAvailable(boolean available) {
        goPremiumBillingAvailable = available;
    }

    /**
     * Connects to Play Billing if needed, then loads the ads remover details and the owned
     * subscriptions. The saved owned products are replaced by the loaded ones. The callback gets
     * onSuccess with whether the product can be bought, or onError.
     */
    public static void getProductDetailsList(BillingCallback<List<ProductDetails>, List<Purchase>, BillingResult, Boolean> callback,
                                             Context context) {
        // Only the application context is kept, since the static client and its listener outlive
        // any Activity passed in.
        Context appContext = context.getApplicationContext();
        // Stored before any query, so purchase updates reported later, including ones from a flow
        // this call did not start, reach the newest caller.
        billingCallback = callback;
        callback.onProgress();
        BillingClient client = getBillingClient(appContext);
        // A ready client from an earlier call is reused without a new connection.
        if (client.isReady()) {
            queryProductsAndPurchases(client, callback, appContext);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The queries finish asynchronously, so their results reach the caller after
                    // onProgress, which has already fired synchronously above.
                    queryProductsAndPurchases(client, callback, appContext);
                } else {
                    // A failed connection reports the setup result itself, and no query is
                    // attempted.
                    callback.onError(billingResult, billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next getProductDetailsList call connects again.
                Log.w(TAG, "Billing service disconnected");
            }
        });
    }

    /**
     * Lets the user pick a plan of the product, as loaded by the last billing refresh, and starts
     * the purchase. Without plans the dialog shows its error and only offers to restore purchases.
     */
    public static void showSubscriptionSelectionDialog(String productId, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        FirebaseAnalyticsUtils.logEvent("subscription_dialog_shown", bundle, activity);

        ProductDetails product = null;
        // There is no break, so if several details share the id, the last one wins. With no match,
        // product stays null and the dialog shows no plans.
        for (ProductDetails productDetails : BillingManager.getInstance().getAvailableProductDetails()) {
            if (productDetails.getProductId().equals(productId)) {
                product = productDetails;
            }
        }
        // Null offer details are treated as no offers, so the loop below needs no guard.
        List<ProductDetails.SubscriptionOfferDetails> offers = product != null && product.getSubscriptionOfferDetails() != null
                ? product.getSubscriptionOfferDetails() : Collections.emptyList();

        FragmentDialogSubscriptionSelectionBinding binding = FragmentDialogSubscriptionSelectionBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();

        List<ItemSubscriptionPlanBinding> planViews = new ArrayList<>();
        // A one-element array so the click lambdas can change the chosen token; it stays null
        // until a card is clicked.
        String[] selectedOfferToken = new String[1];
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            // The last phase is the recurring price, after any trial or introductory phase.
            ProductDetails.PricingPhase recurringPhase = phases.get(phases.size() - 1);
            // Attached directly to the container (third argument true), so the plan cards appear
            // in the order of the offers.
            ItemSubscriptionPlanBinding planView = ItemSubscriptionPlanBinding.inflate(activity.getLayoutInflater(),
                    binding.subscriptionPlansContainer, true);
            planView.tvPlanName.setText(product.getName());
            planView.tvMainPrice.setText(recurringPhase.getFormattedPrice());
            planView.tvBillingInfo.setText(formatBillingPeriod(recurringPhase.getBillingPeriod()));
            planView.badgeContainer.setVisibility(View.GONE);
            // Clicking a card stores its offer token and marks only that card selected with a
            // visible checkmark; the other checkmarks become INVISIBLE, so their layout keeps its
            // space.
            planView.cardContainer.setOnClickListener(v -> {
                selectedOfferToken[0] = offer.getOfferToken();
                for (ItemSubscriptionPlanBinding other : planViews) {
                    other.cardContainer.setSelected(other == planView);
                    other.ivCheckmark.setVisibility(other == planView ? View.VISIBLE : View.INVISIBLE);
                }
            });
            planViews.add(planView);
        }
        if (!planViews.isEmpty()) {
            // Preselects the first plan, so Continue always has a token when there are offers.
            planViews.get(0).cardContainer.performClick();
        }

        binding.tvError.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
        binding.btnContinue.setEnabled(!offers.isEmpty());
        // An effectively final copy for the lambda, since product is reassigned in the loop.
        ProductDetails selectedProduct = product;
        binding.btnContinue.setOnClickListener(v -> {
            // With no offers the button is disabled; launchBillingFlow also returns early on a
            // null product or token.
            launchBillingFlow(selectedProduct, selectedOfferToken[0], activity);
            dialog.dismiss();
        });
        binding.btnRestorePurchases.setOnClickListener(v -> {
            // Restores by asking BillingManager for a billing refresh, and closes the dialog at
            // once without waiting for the result.
            BillingManager.getInstance().refreshBillingProducts(true, null, activity);
            dialog.dismiss();
        });
        binding.cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Synchronized so that concurrent first calls build only one client. The purchase listener
     * keeps the application context of the first call; contexts passed later are not used once the
     * client exists.
     */
    private static synchronized BillingClient getBillingClient(Context appContext) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(appContext)
                    .setListener((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases, appContext))
                    .enablePendingPurchases()
                    .build();
        }
        return billingClient;
    }

    private static void queryProductsAndPurchases(BillingClient client,
                                                  BillingCallback<List<ProductDetails>, List<Purchase>, BillingResult, Boolean> callback,
                                                  Context appContext) {
        QueryProductDetailsParams productParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(ADS_REMOVER_PRODUCT)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()))
                .build();
        // Purchases are queried only after the product details succeed, so any error ends the
        // chain with a single onError and no onSuccess.
        client.queryProductDetailsAsync(productParams, (productsResult, productDetailsList) -> {
            if (productsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                callback.onError(productsResult, productsResult.getDebugMessage());
                return;
            }
            QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            client.queryPurchasesAsync(purchasesParams, (purchasesResult, purchases) -> {
                if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callback.onError(purchasesResult, purchasesResult.getDebugMessage());
                    return;
                }
                List<Purchase> ownedPurchases = getOwnedPurchases(purchases);
                // Clearing first makes the saved set match what Play reports now, so a lapsed
                // subscription stops counting; onPurchasesUpdated only adds.
                HiddenSettingsUtils.cleanOwnedProducts(appContext);
                HiddenSettingsUtils.addOwnedProducts(ownedPurchases, appContext);
                acknowledge(client, ownedPurchases);
                // The third value is true only when Play returned at least one product detail: an
                // empty list gives false even if purchases exist.
                callback.onSuccess(productDetailsList, ownedPurchases, productDetailsList != null && !productDetailsList.isEmpty());
            });
        });
    }

    private static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases, Context appContext) {
        // Starts empty, so a failed or cancelled purchase still notifies the callback, with no
        // purchases.
        List<Purchase> ownedPurchases = new ArrayList<>();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            ownedPurchases = getOwnedPurchases(purchases);
            HiddenSettingsUtils.addOwnedProducts(ownedPurchases, appContext);
            // Uses the shared client, which exists because this listener is attached to it.
            acknowledge(billingClient, ownedPurchases);
            if (!ownedPurchases.isEmpty()) {
                FirebaseAnalyticsUtils.logEvent("subscription_purchased", null, appContext);
            }
        } else {
            Log.d(TAG, "Purchase not completed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
        // Reads the volatile field once, so the null check and the call use the same callback.
        BillingCallback<List<ProductDetails>, List<Purchase>, BillingResult, Boolean> callback = billingCallback;
        if (callback != null) {
            callback.onPurchaseUpdate(billingResult, ownedPurchases, goPremiumBillingAvailable);
        }
    }

    private static List<Purchase> getOwnedPurchases(List<Purchase> purchases) {
        List<Purchase> owned = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Drops PENDING and other states, so a purchase awaiting payment is neither saved
                // nor acknowledged.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    owned.add(purchase);
                }
            }
        }
        return owned;
    }

    /**
     * Play refunds purchases that are not acknowledged within three days.
     */
    private static void acknowledge(BillingClient client, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Already acknowledged purchases are skipped, so repeated refreshes send no duplicate
            // requests; the result of each request is only logged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                client.acknowledgePurchase(params, result ->
                        Log.d(TAG, "acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage()));
            }
        }
    }

    private static void launchBillingFlow(ProductDetails product, String offerToken, Activity activity) {
        if (product == null || offerToken == null) {
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .setOfferToken(offerToken)
                        .build()))
                .build();
        // The purchase outcome arrives later through onPurchasesUpdated; this result only tells
        // whether the flow could start.
        BillingResult result = getBillingClient(activity.getApplicationContext()).launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "launchBillingFlow failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }

    /**
     * An ISO 8601 billing period in words, such as "1 month" for "P1M"; the raw period before
     * Android 7, which lacks the formatter.
     */
    private static String formatBillingPeriod(String isoPeriod) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return isoPeriod;
        }
        // Period.parse turns weeks into days, so P1W becomes 7 days and then 1 week below, while
        // P10D gives 10 days.
        Period period = Period.parse(isoPeriod);
        Measure measure;
        // Only the largest non-zero unit is shown: P1Y6M reads as 1 year.
        if (period.getYears() > 0) {
            measure = new Measure(period.getYears(), MeasureUnit.YEAR);
        } else if (period.getMonths() > 0) {
            measure = new Measure(period.getMonths(), MeasureUnit.MONTH);
        } else if (period.getDays() % 7 == 0) {
            measure = new Measure(period.getDays() / 7, MeasureUnit.WEEK);
        } else {
            measure = new Measure(period.getDays(), MeasureUnit.DAY);
        }
        // WIDE width spells the unit out in full, in the device's default locale.
        return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.WIDE).format(measure);
    }
}
