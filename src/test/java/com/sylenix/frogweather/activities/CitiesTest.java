/*
 * Tests city search, city choice, position detection, map picking and the saved-city lists on
 * MainActivity against the local backend. Before each test, Oslo is stored as the current city and
 * MainActivity is built. Backend replies arrive on app threads, so every step is followed by
 * LocalBackend.idle, which advances the main looper in 100 ms steps with short real sleeps. The
 * search dialog opens from a tap on the toolbar city and is read back with
 * ShadowDialog.getLatestDialog. Its saved list holds a detect-location row at 0, a map row at 1
 * and saved cities from 2. Results are checked through VisibleSettingsUtils and
 * HiddenSettingsUtils.
 */
package com.sylenix.frogweather.activities;

import static com.sylenix.frogweather.LocalBackend.idle;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.sylenix.frogweather.Device;
import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.MyApplication;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest {
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Oslo is stored before the activity is built, so it is the starting city, and the map
        // later opens on it.
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.9133, 10.7389, context);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the first weather request for Oslo finish before a test starts.
        idle(ofSeconds(2));
    }

    @Test
    public void searchPickAndDeleteACity() throws Exception {
        // "London" names two cities, so the user picks one of them
        search("London");
        // The search results come in a separate dialog. Clicking position 1 picks the second of
        // the two Londons.
        RecyclerView locations = ShadowDialog.getLatestDialog().findViewById(R.id.locationsRecyclerView);
        assertEquals(2, locations.getAdapter().getItemCount());
        locations.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(ofSeconds(3));
        // Read back so the saved list and the deletion can be checked against the exact London
        // that was picked.
        City london = VisibleSettingsUtils.getCurrentCity(context);
        assertEquals("London", ((TextView) activity.findViewById(R.id.toolbar_city)).getText().toString());
        // Only an optional minus sign followed by digits, such as "-3" or "12", counts as a shown
        // temperature.
        assertTrue(((TextView) activity.findViewById(R.id.dayTemperature)).getText().toString().matches("-?\\d+"));

        // it now stands first among the saved cities, after the two buttons, and can be deleted
        RecyclerView saved = openSearchDialog().findViewById(R.id.savedCitiesList);
        // Four rows: the two buttons, then London as newest and Oslo.
        assertEquals(4, saved.getAdapter().getItemCount());
        assertEquals(london.getCompleteName(), ((TextView) saved.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.cityName)).getText().toString());
        ((com.sylenix.frogweather.adapters.SimpleCityAdapter) saved.getAdapter()).deleteItem(2);
        assertFalse(HiddenSettingsUtils.isRecentCity(london, context));
        assertFalse(HiddenSettingsUtils.isLastCity(london, context));
        assertEquals(List.of("Oslo"), names(HiddenSettingsUtils.getRecentCities(context)));
    }

    @Test
    public void detectLocationShowsTheNearestCity() throws Exception {
        // At 48.86, 2.35 the backend's nearest city is Paris. The stored latitude equals the
        // device's 48.86 within 1e-9.
        Device.locatedAt(48.86, 2.35, context);
        RecyclerView saved = openSearchDialog().findViewById(R.id.savedCitiesList);
        saved.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(ofSeconds(3));
        City city = VisibleSettingsUtils.getCurrentCity(context);
        assertEquals("Paris, FR", city.getCompleteName());
        assertEquals(48.86, city.getLatLng().latitude, 1e-9);
    }

    @Test
    public void theFirstMainScreenDetectsThePositionWhenTheSettingAsks() throws Exception {
        Device.locatedAt(52.5, 13.4, context);
        // The preference and the MyApplication flag are both set before a second MainActivity is
        // built, separate from the one in @Before.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enableCurrentPosition", true).commit();
        MyApplication.isCurrentPositionOnStartupEnabled.set(true);
        // Building this new activity is what should trigger detection at 52.5, 13.4 and yield
        // Berlin.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(ofSeconds(3));
        assertEquals("Berlin, DE", VisibleSettingsUtils.getCurrentCity(context).getCompleteName());
    }

    @Test
    public void aPlacePickedOnTheMapBecomesTheCurrentCity() throws Exception {
        RecyclerView saved = openSearchDialog().findViewById(R.id.savedCitiesList);
        saved.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The map row starts MapSearchActivity for a result. Its intent is replayed into a
        // Robolectric-built map activity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class, started).setup().get();
        idle(ofSeconds(2));
        assertEquals("Oslo, NO", ((TextView) map.findViewById(R.id.locationName)).getText().toString());

        // the open sea has no city to confirm; Tokyo has
        ((MapView) map.findViewById(R.id.mapView)).getMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, -30), 8)));
        idle(ofSeconds(2));
        assertEquals(context.getString(R.string.msg_city_not_found), ((TextView) map.findViewById(R.id.locationName)).getText().toString());
        assertFalse(map.findViewById(R.id.confirmButton).isEnabled());
        ((MapView) map.findViewById(R.id.mapView)).getMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.68, 139.69), 8)));
        idle(ofSeconds(2));
        map.findViewById(R.id.confirmButton).performClick();
        assertTrue(map.isFinishing());
        // The map's result intent is handed back to the main activity by hand through
        // receiveResult.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        idle(ofSeconds(3));
        assertEquals("Tokyo, JP", VisibleSettingsUtils.getCurrentCity(context).getCompleteName());
    }

    @Test
    public void savedListsKeepEachCityOnceNewestFirst() throws Exception {
        // Rome, then Oslo, then Rome again. The recent list keeps a single Rome and puts it first,
        // giving Rome, Oslo.
        City rome = VisibleSettingsUtils.saveCurrentCity("Rome", "IT", 41.89, 12.48, context);
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.9133, 10.7389, context);
        VisibleSettingsUtils.saveCurrentCity(rome, context);
        assertEquals(List.of("Rome", "Oslo"), names(HiddenSettingsUtils.getRecentCities(context)));
        // a preferred city, marked by the heart, leaves the recent list and is listed before it
        VisibleSettingsUtils.saveCurrentCity(rome, context);
        shadowOf(activity).clickMenuItem(R.id.action_preferred);
        assertEquals(List.of("Oslo"), names(HiddenSettingsUtils.getRecentCities(context)));
        assertEquals(Set.of("Rome"), HiddenSettingsUtils.getPreferredCitiesNames(context));
        RecyclerView saved = openSearchDialog().findViewById(R.id.savedCitiesList);
        // The preferred Rome is shown at position 2, before any recent city.
        assertEquals("Rome, IT", ((TextView) saved.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.cityName)).getText().toString());

        // the autocomplete list suggests saved cities by part of their name
        AutoCompleteTextView input = ShadowDialog.getLatestDialog().findViewById(R.id.searchInput);
        // "slo" is inside "Oslo", not at its start, so suggestions match on part of the name.
        input.setText("slo");
        idle(ofSeconds(1));
        assertEquals("Oslo", ((City) input.getAdapter().getItem(0)).getName());

        // an empty search asks nothing of the backend
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(ofSeconds(1));
        assertEquals("cityName must be provided", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types the name and submits it with the IME search action, then allows 2 seconds for the
     * backend reply.
     */
    private void search(String name) throws Exception {
        AutoCompleteTextView input = openSearchDialog().findViewById(R.id.searchInput);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(ofSeconds(2));
    }

    // a tap on the city in the toolbar
    private Dialog openSearchDialog() throws Exception {
        activity.findViewById(R.id.toolbar_city).performClick();
        idle(ofSeconds(1));
        // The latest dialog is the search dialog that the tap just opened.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Compares only city names, so country and coordinates do not affect the list assertions.
     */
    private static List<String> names(List<City> cities) {
        return cities.stream().map(City::getName).toList();
    }

}
