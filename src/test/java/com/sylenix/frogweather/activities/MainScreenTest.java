/*
 * Robolectric tests that drive MainActivity against the LocalBackend rule, and call the today
 * parser and the AppUtils day helpers directly. After each search, page change, click or refresh,
 * a test calls idle with a time budget and only then reads views, toasts or settings. To make
 * requests fail, the tests point the "frogweather.apiBaseUrl" system property at the backend's
 * "/missing" path or at a local HttpServer, and later requests use that base. The refresh helper
 * turns the listener callbacks into one comparable string.
 */
package com.sylenix.frogweather.activities;

import static com.sylenix.frogweather.LocalBackend.idle;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.ParsedTodayObjects;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The server of this rule supplies the base URL that the error cases extend with "/missing".
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchedCityShowsItsWeatherHoursAndDays() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // searchCities runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.searchCities("Rome");
        // The views are read only after this idle, so the search has had time to finish.
        idle(ofSeconds(3));
        assertEquals("Rome", ((TextView) activity.findViewById(R.id.toolbar_city)).getText().toString());
        // The temperature text must be digits with an optional leading minus, for example "21" or
        // "-3", with no unit or decimals.
        assertTrue(((TextView) activity.findViewById(R.id.dayTemperature)).getText().toString().matches("-?\\d+"));
        RecyclerView hours = activity.findViewById(R.id.hoursInDayRecyclerView);
        assertTrue(hours.getAdapter().getItemCount() > 1);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The day list is looked up only after the pager has moved to page 2 and had a second to
        // settle.
        idle(ofSeconds(1));
        RecyclerView days = activity.findViewById(R.id.dayHoursRecyclerView);
        assertTrue(days.getAdapter().getItemCount() >= 7);
    }

    @Test
    public void unknownCityIsReportedAndTheCurrentCityKept() throws Exception {
        // Oslo is saved before the activity starts, so the failing search has an earlier current
        // city to keep.
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.9133, 10.7389, context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(ofSeconds(2));
        activity.searchCities("Atlantis");
        idle(ofSeconds(2));
        assertEquals(context.getString(R.string.msg_city_not_found), ShadowToast.getTextOfLatestToast());
        // The failed search must not overwrite the stored current city.
        assertEquals("Oslo", VisibleSettingsUtils.getCurrentCity(context).getName());
    }

    @Test
    public void failedRefreshesAreReported() throws Exception {
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.9133, 10.7389, context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(ofSeconds(2));
        // an HTTP error reaches the caller by its name and the user by a message
        System.setProperty("frogweather.apiBaseUrl", backend.server.getBaseUrl() + "/missing");
        // Exactly "HTTP_ERROR" means one onError carrying that name and no onSuccess.
        assertEquals("HTTP_ERROR", refresh(activity));
        assertEquals(context.getString(R.string.msg_http_error), ShadowToast.getTextOfLatestToast());

        // a body that is no JSON is reported as a parsing error
        AtomicReference<String> answer = new AtomicReference<>("<html>not json</html>");
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort().
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context at "/" answers every path with 200 and the current value of answer, so the
        // test can change the body between refreshes.
        garbage.createContext("/", exchange -> {
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        try {
            System.setProperty("frogweather.apiBaseUrl", "http://127.0.0.1:" + garbage.getAddress().getPort() + "/api");
            // Only the toast is checked here, not what the listener heard.
            refresh(activity);
            assertEquals(context.getString(R.string.msg_err_parsing_json), ShadowToast.getTextOfLatestToast());
            // an unknown place ends the refresh with that error alone, with no success before it
            answer.set("{\"cod\":\"404\"}");
            // The whole joined result must be this message, so any "success ..." entry would make
            // it fail.
            assertEquals(context.getString(R.string.msg_city_not_found), refresh(activity));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails; 0 means no
            // wait for open exchanges.
            garbage.stop(0);
        }
    }

    @Test
    public void theWebcamButtonListsTheWebcamsNearTheCity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.searchCities("Rome");
        idle(ofSeconds(3));
        View button = activity.findViewById(R.id.toolbar_webcam_btn);
        button.performClick();
        idle(ofSeconds(2));
        // The webcam list is shown in a dialog, so it is read from the latest dialog rather than
        // the activity.
        RecyclerView webcams = ShadowDialog.getLatestDialog().findViewById(R.id.webcamsListRecyclerView);
        assertEquals("Rome webcam 1", ((TextView) webcams.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rowWebcamTitleTextView)).getText().toString());
        // the two webcams of Rome and a banner
        assertEquals(3, webcams.getAdapter().getItemCount());
        // The button must be visible again once the list has been shown.
        assertEquals(View.VISIBLE, button.getVisibility());

        // a failed request is told and gives the button back
        System.setProperty("frogweather.apiBaseUrl", backend.server.getBaseUrl() + "/missing");
        button.performClick();
        idle(ofSeconds(2));
        assertEquals(context.getString(R.string.msg_http_error), ShadowToast.getTextOfLatestToast());
        // After the failed request the button must still be visible, so the user can try again.
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void todayParserTellsUnknownCityFromBrokenData() {
        // The parser returns CITY_NOT_FOUND for a "cod" of "404". It returns JSON_EXCEPTION for an
        // empty body and for a "dt" given as a string.
        assertEquals(JsonParseResult.Status.CITY_NOT_FOUND,
                new ParsedTodayObjects("{\"cod\":\"404\"}", true, context).getResult().getStatus());
        assertEquals(JsonParseResult.Status.JSON_EXCEPTION,
                new ParsedTodayObjects("", true, context).getResult().getStatus());
        assertEquals(JsonParseResult.Status.JSON_EXCEPTION,
                new ParsedTodayObjects("{\"timezone\":0,\"dt\":\"1\"}", true, context).getResult().getStatus());
    }

    @Test
    public void aDayKeepsItsExtremesAndACalmDayHasItsWindRange() {
        List<Weather> hours = new ArrayList<>();
        // Three hourly entries on one UTC day, at 8, 11 and 14 o'clock.
        for (int hour : new int[]{8, 11, 14}) {
            Weather weather = new Weather();
            weather.setDate(ZonedDateTime.of(2026, 12, 24, hour, 0, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli(), 0);
            // Temperatures are 270 + hour, so 278, 281 and 284. Each hour's min and max equal its
            // own temperature.
            weather.setTemperature(String.valueOf(270 + hour));
            weather.setTemperatureMin(weather.getTemperature());
            weather.setTemperatureMax(weather.getTemperature());
            // A wind of "0" in every hour makes the day calm.
            weather.setWind("0");
            hours.add(weather);
        }
        // 11:00 is the closest to midday, yet the range covers the whole day
        Weather day = AppUtils.createSingleDayWeather(hours);
        // The day's min is 278 from 8:00 and its max 284 from 14:00, not 281 from the 11:00 entry.
        assertEquals(278, Double.parseDouble(day.getTemperatureMin()), 1e-9);
        assertEquals(284, Double.parseDouble(day.getTemperatureMax()), 1e-9);
        // Even when every wind value is zero, the wind min/max lookup must return an object.
        assertNotNull(AppUtils.getMinMaxWeather(hours, AppUtils.MeasureType.WIND));
    }

    // a forced refresh of the current city; returns what its listener heard, errors by message
    private static String refresh(MainActivity activity) throws InterruptedException {
        // Callbacks are kept in arrival order; errors are stored as their message alone, successes
        // as "success " plus the data.
        List<String> heard = new ArrayList<>();
        activity.refreshWeather(VisibleSettingsUtils.getCurrentCity(activity), true, new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                heard.add("success " + data);
            }

            @Override
            public void onError(String message, Throwable exception) {
                heard.add(message);
            }
        });
        idle(ofSeconds(2));
        // Two callbacks would read "A, B". If none arrived within the two seconds of idle, the
        // result is "".
        return String.join(", ", heard);
    }

}
