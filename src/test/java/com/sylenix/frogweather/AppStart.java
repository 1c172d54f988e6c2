/*
 * Drives the app as a user would and reports what each step shows. start copies two frog images
 * into a storage directory, then follows up to five activities, each built from the intent the
 * previous one started. On MainActivity it runs the searches, the saved-cities and map flow, the
 * banner purchase, sharing, webcams and every pager tab, in that order, on one shared activity, so
 * each flow starts from what the previous one left on screen. Afterwards it adds both widgets,
 * fires the evening notification and prints the frog image sync result; every PNG ends in the
 * Bitmap overload of save.
 */
package com.sylenix.frogweather;

import static com.sylenix.frogweather.LocalBackend.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.activities.MapSearchActivity;
import com.sylenix.frogweather.activities.OnboardingActivity;
import com.sylenix.frogweather.activities.WeatherShotActivity;
import com.sylenix.frogweather.adapters.SimpleCityAdapter;
import com.sylenix.frogweather.billing.BillingManager;
import com.sylenix.frogweather.repository.RemoteFrogRepository;
import com.sylenix.frogweather.tasks.FrogImagesSyncWorker;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.widgets.GoogleStyleStandardWidgetProvider;
import com.sylenix.frogweather.widgets.GoogleStyleWidgetProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.time.Duration;

/**
 * The app's start, run by the README's start command: Robolectric is the Android host. It starts
 * the weather backend stand-in, launches the manifest's launcher activity, lets each screen run
 * and follows every started activity, printing which one is on screen and saving a PNG of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    /**
     * JUnit applies the rule around start, so the backend it provides is running before the first
     * activity is built.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();

    @Test
    public void start() throws Exception {
        // the storage stand-in serves two new frog images; the device is online for their sync
        Path frogs = Files.createDirectories(Paths.get("target/stub-storage/frogs"));
        // Both names get copies of the same bundled drawable; REPLACE_EXISTING lets a rerun
        // overwrite the files left by an earlier run.
        for (String name : new String[]{"frog_sunny_1_v9.png", "frog_cloudy_day_1_v9.png"}) {
            Files.copy(Paths.get("src/main/res/drawable/frog_sunny_1_v6.png"), frogs.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("frogweather.storage.dir", "target/stub-storage");
        Device.online(RuntimeEnvironment.getApplication());
        // The launcher intent from the manifest gives the first screen; when it is null the loop
        // body never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Holds the previous screen's controller; the onboarding branch resumes it once onboarding
        // has finished.
        ActivityController<? extends Activity> below = null;
        // At most five screens are followed, so activities that keep starting one another still
        // end the loop.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // The class named in the intent's component is built directly; intents without a
            // component never get here, because the end of each pass clears them.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs the activity through create, start and resume and makes it visible, so
            // its views are laid out before the first save.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            System.out.println("On screen: " + type.getSimpleName());
            idle(Duration.ofSeconds(2));
            save(controller.get(), screen + "-" + type.getSimpleName());
            if (controller.get() instanceof MainActivity) {
                // The three names run in turn; searchCity picks a row only when a results list is
                // showing, so a search that gives no list still prints the toolbar city and any
                // toast.
                searchCity((MainActivity) controller.get(), "Rome", screen);
                searchCity((MainActivity) controller.get(), "Atlantis", screen);
                searchCity((MainActivity) controller.get(), "London", screen);
                cities((MainActivity) controller.get(), screen);
                premium((MainActivity) controller.get(), screen);
                share((MainActivity) controller.get(), screen);
                webcams((MainActivity) controller.get(), screen);
                ViewPager pages = controller.get().findViewById(R.id.viewPager);
                // Page 0 was already saved with the screen above, so the tabs start at 1; the
                // count is read from the adapter, so every page is visited.
                for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                    pages.setCurrentItem(page);
                    idle(Duration.ofSeconds(1));
                    System.out.println("Tab: " + pages.getAdapter().getPageTitle(page));
                    save(controller.get(), screen + "-MainActivity-tab" + page);
                }
            }
            if (controller.get() instanceof OnboardingActivity) {
                // the first run's unit question: imperial, then back to the splash below
                controller.get().findViewById(R.id.onboardingImperialCard).performClick();
                save(controller.get(), screen + "-OnboardingActivity-imperial");
                controller.get().findViewById(R.id.onboardingGetStarted).performClick();
                System.out.println("Chose imperial units, finishing: " + controller.get().isFinishing());
                // Pausing and resuming the screen underneath gives it the lifecycle calls it gets
                // when it comes back to the front after onboarding.
                below.pause().resume();
            }
            // Assigned only after the onboarding branch, so during that branch below still names
            // the earlier screen.
            below = controller;
            idle(Duration.ofSeconds(3));
            // getNextStartedActivity takes the oldest start not yet read, so each screen is
            // followed through the first activity it started.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component, such as an implicit view or share intent, cannot be
            // built as an activity class here, so it is printed and the loop stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Started: " + intent);
                intent = null;
            }
        }
        widgets();
        notification();
        // get blocks until WorkManager returns the WorkInfo list of the unique sync work, whose
        // states are printed.
        System.out.println("Frog images sync: " + WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(FrogImagesSyncWorker.UNIQUE_WORK_NAME).get());
        // The directory listing and the stored image version show whether the sync fetched the two
        // files copied at the start.
        System.out.println("Synced frog images: " + Arrays.toString(RemoteFrogRepository.get(RuntimeEnvironment.getApplication())
                .getFrogsDir().list()) + ", version " + HiddenSettingsUtils.getFrogImagesVersion(RuntimeEnvironment.getApplication()));
    }

    // a search typed by the user: prints what the main screen then shows
    private static void searchCity(MainActivity activity, String name, int screen) throws Exception {
        System.out.println("Search city: " + name);
        // Cleared first so the toast read at the end comes from this search and not from an
        // earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.toolbar_city).performClick();
        idle(Duration.ofSeconds(1));
        // The search dialog opened by the toolbar tap is the latest dialog shown.
        AutoCompleteTextView input = ShadowDialog.getLatestDialog().findViewById(R.id.searchInput);
        input.setText(name);
        // Sends the search action the keyboard's search key would send, so results are asked for
        // without any typing events.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(Duration.ofSeconds(3));
        RecyclerView locations = ShadowDialog.getLatestDialog().findViewById(R.id.locationsRecyclerView);
        // When the dialog has no results list or has already closed, no row is picked and the
        // toolbar shows whatever the search itself led to.
        if (locations != null && ShadowDialog.getLatestDialog().isShowing()) {
            save(ShadowDialog.getLatestDialog(), screen + "-MainActivity-" + name + "-choices");
            // Row 0 is the first result; findViewHolderForAdapterPosition returns a holder only
            // once the list has been laid out, which the idle above allows for.
            TextView choice = locations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowCityTextView);
            System.out.println("Choose: " + choice.getText());
            locations.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle(Duration.ofSeconds(3));
        }
        TextView city = activity.findViewById(R.id.toolbar_city);
        TextView temperature = activity.findViewById(R.id.dayTemperature);
        TextView description = activity.findViewById(R.id.dayDescription);
        System.out.println("City shown: " + city.getText() + ", " + temperature.getText() + " "
                + description.getText());
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        save(activity, screen + "-MainActivity-" + name);
    }

    // the saved list: delete the first saved city, then pick Tokyo on the map
    private static void cities(MainActivity activity, int screen) throws Exception {
        activity.findViewById(R.id.toolbar_city).performClick();
        idle(Duration.ofSeconds(1));
        RecyclerView saved = ShadowDialog.getLatestDialog().findViewById(R.id.savedCitiesList);
        save(ShadowDialog.getLatestDialog(), screen + "-MainActivity-saved-cities");
        // Positions 0 and 1 are not saved cities, so the first saved city sits at 2 and both
        // printed counts subtract 2; position 1 is the row tapped later to open the map.
        TextView first = saved.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cityName);
        System.out.println("Saved cities: " + (saved.getAdapter().getItemCount() - 2) + ", delete " + first.getText());
        ((SimpleCityAdapter) saved.getAdapter()).deleteItem(2);
        System.out.println("Saved cities: " + (saved.getAdapter().getItemCount() - 2));
        saved.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The map is opened for a result; this intent is kept so the result can be delivered
        // against it later.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Takes the same start out of the plain started list too, so it is not read later as the
        // next screen.
        shadowOf(activity).getNextStartedActivity();
        MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class, started).setup().get();
        System.out.println("On screen: MapSearchActivity");
        ((MapView) map.findViewById(R.id.mapView)).getMapAsync(m ->
                m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.68, 139.69), 8)));
        idle(Duration.ofSeconds(2));
        System.out.println("Map place: " + ((TextView) map.findViewById(R.id.locationName)).getText());
        save(map, screen + "-MapSearchActivity");
        map.findViewById(R.id.confirmButton).performClick();
        // The two activities are built separately, so the map's result intent is handed back to
        // the main screen by hand.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        idle(Duration.ofSeconds(3));
        System.out.println("City shown: " + ((TextView) activity.findViewById(R.id.toolbar_city)).getText());
        save(activity, screen + "-MainActivity-map-pick");
    }

    // the share button of today's page opens WeatherShotActivity, whose share button stores the
    // picture and sends it with the city's link
    private static void share(MainActivity activity, int screen) throws Exception {
        activity.findViewById(R.id.share_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity shot = Robolectric.buildActivity(WeatherShotActivity.class, started).setup().get();
        System.out.println("On screen: WeatherShotActivity");
        idle(Duration.ofSeconds(2));
        save(shot, screen + "-WeatherShotActivity");
        shot.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the chooser's EXTRA_INTENT carries the send
        // intent with the text and the picture's URI.
        Intent send = shadowOf(shot).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is found in the cache directory by the URI's last path segment; its size is
        // printed and it is decoded for the PNG below.
        File file = new File(shot.getCacheDir(), picture.getLastPathSegment());
        System.out.println("Shared: " + send.getStringExtra(Intent.EXTRA_TEXT) + " with " + picture + " ("
                + file.length() + " bytes)");
        save(BitmapFactory.decodeFile(file.getPath()), screen + "-WeatherShot-picture");
    }

    // the toolbar's webcam button lists the webcams near the current city
    private static void webcams(MainActivity activity, int screen) throws Exception {
        activity.findViewById(R.id.toolbar_webcam_btn).performClick();
        idle(Duration.ofSeconds(2));
        RecyclerView webcams = ShadowDialog.getLatestDialog().findViewById(R.id.webcamsListRecyclerView);
        // Prints the row count and the first row's title, which needs the list to have laid out
        // during the idle.
        System.out.println("Webcams: " + webcams.getAdapter().getItemCount() + " rows, first "
                + ((TextView) webcams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowWebcamTitleTextView)).getText());
        save(ShadowDialog.getLatestDialog(), screen + "-MainActivity-webcams");
        // Dismissed so the main screen is no longer covered for the tab screenshots taken after
        // this flow.
        ShadowDialog.getLatestDialog().dismiss();
    }

    // the banner of today's page and its remove-ads button, followed to the store's answer
    private static void premium(MainActivity activity, int screen) throws Exception {
        ViewGroup banner = activity.findViewById(R.id.bannerAdContainer);
        // Asking the banner's parent to focus it brings the banner into view, as scrolling to it
        // would.
        banner.getParent().requestChildFocus(banner, banner);
        idle(Duration.ofSeconds(1));
        // The remove-ads button is found by its tag inside the banner container.
        View removeAds = banner.findViewWithTag("remove_ads_button");
        System.out.println("Banner: " + banner.getChildAt(0).getClass().getName() + ", remove-ads button shown: "
                + (removeAds.getVisibility() == View.VISIBLE));
        save(activity, screen + "-MainActivity-banner");
        removeAds.performClick();
        idle(Duration.ofSeconds(1));
        save(ShadowDialog.getLatestDialog(), screen + "-MainActivity-remove-ads");
        // Continue starts the purchase; the billing manager is asked afterwards whether the ads
        // remover is now owned.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        idle(Duration.ofSeconds(1));
        System.out.println("Ads remover owned after the purchase: "
                + BillingManager.getInstance().isAdsRemoverSubscriptionOwned());
    }

    // back on the home screen the user adds each widget; the receiver's refresh then updates them
    private static void widgets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Puts the app in the background first, because the refresh receiver can skip a refresh
        // while the app is in the foreground.
        Device.inBackground(context);
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // Adding each widget through the shadow manager gives it an id and the layout it is drawn
        // with.
        int[] ids = {
                shadowOf(widgets).createWidget(GoogleStyleWidgetProvider.class, R.layout.google_style_widget),
                shadowOf(widgets).createWidget(GoogleStyleStandardWidgetProvider.class, R.layout.google_style_standard_widget)};
        // Two passes read each widget: right after it is added, and again after a forced refresh.
        for (String moment : new String[]{"added", "refreshed"}) {
            if (moment.equals("refreshed")) {
                // The same action triggerRefreshIfNeeded sends; setPackage limits the broadcast to
                // this app's receivers.
                context.sendBroadcast(new Intent("com.sylenix.frogweather.FORCED_REFRESH_WEATHER").setPackage(context.getPackageName()));
            }
            idle(Duration.ofSeconds(3));
            for (int id : ids) {
                View widget = shadowOf(widgets).getViewFor(id);
                String name = shadowOf(widgets).getAppWidgetProviderFor(id).getClass().getSimpleName();
                System.out.println("Widget " + name + " " + moment + ": "
                        + ((TextView) widget.findViewById(R.id.widgetCity)).getText() + ", "
                        + ((TextView) widget.findViewById(R.id.widgetTemperature)).getText() + " at "
                        + ((TextView) widget.findViewById(R.id.date)).getText());
                // The widget view is outside any window, so it is laid out at a fixed 120dp height
                // before drawing.
                save(widget, 120, "widget-" + name + "-" + moment);
            }
        }
    }

    // eleven days later the main screen asks to enable the daily notification; its evening alarm
    // then goes off twice
    private static void notification() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Written before MainActivity is built, so the new screen starts with a first launch
        // eleven days in the past.
        HiddenSettingsUtils.writePreferenceLong("prefNameFirstAppLaunchTimestamp",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11), context);
        // With the permission granted up front, no system permission request comes between the
        // prompt and the alarm.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofSeconds(2));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        save(prompt, "notification-prompt");
        // The positive button accepts the prompt and turns the daily notification on.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(1));
        for (String moment : new String[]{"posted", "updated"}) {
            // The same alarm fires in both passes, so the second pass shows the notification after
            // an update.
            Device.fireAlarm("com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION", context);
            idle(Duration.ofSeconds(3));
            // Each pass reads the first notification the notification manager holds.
            Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            // bigContentView is a RemoteViews; apply inflates it into a real view tree whose text
            // can be read and drawn.
            View content = notification.bigContentView.apply(context, null);
            System.out.println("Notification " + moment + ": " + notification.extras.getString(Notification.EXTRA_TITLE) + ", "
                    + ((TextView) content.findViewById(R.id.notification_location)).getText() + " "
                    + ((TextView) content.findViewById(R.id.notification_temperature)).getText());
            save(content, 160, "notification-" + moment);
        }
    }

    // a view outside any window, laid out on a phone-wide area of the given height
    private static void save(View view, int heightDp, String name) throws Exception {
        // The width is fixed at 360dp and the density turns dp into pixels: at the xxhdpi
        // qualifier, density 3, the width is 1080 px and a 120dp height is 360 px.
        float density = view.getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (heightDp * density), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Activity activity, String name) throws Exception {
        save(activity.getWindow(), name);
    }

    private static void save(Dialog dialog, String name) throws Exception {
        save(dialog.getWindow(), name);
    }

    private static void save(Window window, String name) throws Exception {
        View root = window.getDecorView();
        // At least 1 px each way, because createBitmap throws on a zero width or height, as a
        // decor view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first save and does nothing after that.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
