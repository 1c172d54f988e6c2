/*
 * Robolectric tests of how banners and the remove-ads purchase follow the billing state. The
 * banner is read from MainActivity after a search for Rome. An unpaid user gets an AdView in the
 * banner with a remove-ads button, and a refused purchase leaves them unpaid. A product owned
 * through TestPurchases removes the banner and the startup ad. The shared billing singleton and
 * test purchases are reset after each test.
 */
package com.sylenix.frogweather.ads;

import static com.sylenix.frogweather.LocalBackend.idle;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.TestPurchases;
import com.google.android.gms.ads.AdView;
import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.billing.BillingManager;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopBackend() {
        TestPurchases.clear();
        BillingManager.getInstance().clearBillingState();
    }

    @Test
    public void unpaidUserSeesBannersAndTheRemoveAdsFlowEndsUnpaid() throws Exception {
        ViewGroup banner = todaysBanner();
        // For an unpaid user the first child of the container is an AdView.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The remove-ads button is found by its tag.
        View removeAds = banner.findViewWithTag("remove_ads_button");
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        removeAds.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The purchase dialog lists a single plan and starts with its error text hidden.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.subscription_plans_container)).getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_error).getVisibility());
        // the store stand-in refuses the purchase: the user stays unpaid and keeps the banners
        dialog.findViewById(R.id.btn_continue).performClick();
        idle(ofSeconds(1));
        // After the refused purchase the dialog is closed, no product is owned or stored, and
        // banners are still due.
        assertFalse(dialog.isShowing());
        assertFalse(BillingManager.getInstance().isAdsRemoverSubscriptionOwned());
        assertTrue(HiddenSettingsUtils.getOwnedProducts(context).isEmpty());
        assertTrue(AdsUtils.isBannerAdToShow(false, context));
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void paidUserSeesNoBannersAndNoStartupAd() throws Exception {
        // The product is owned before the refresh, so the refresh can report it.
        TestPurchases.own("no_ads");
        BillingManager.getInstance().refreshBillingProducts(true, null, context);
        // Ownership arrives asynchronously; the loop polls for up to 50 × 20 ms, about one second.
        for (int i = 0; i < 50 && !BillingManager.getInstance().isAdsRemoverSubscriptionOwned(); i++) {
            Thread.sleep(20);
        }
        assertTrue(HiddenSettingsUtils.isOwnedProduct("no_ads", context));
        // For a paying user the banner container stays empty.
        assertEquals(0, todaysBanner().getChildCount());
        assertFalse(AdsUtils.isStartupAdToShow(true, context));
    }

    private static ViewGroup todaysBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.searchCities("Rome");
        idle(ofSeconds(3));
        return activity.findViewById(R.id.bannerAdContainer);
    }

}
