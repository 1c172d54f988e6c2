/*
 * Robolectric tests, with native graphics, of WeatherShotActivity as opened from the main screen's
 * share button after a search for Rome. openFromTheMainScreen takes the intent that MainActivity
 * started and builds the shot activity from it, so the tests run with the extras the main screen
 * really sends. The tests check the share chooser and its picture file, keep the draggable
 * watermark inside the capture area, and check gallery and camera results. One camera case
 * delivers its result to an activity that was recreated meanwhile.
 */
package com.sylenix.frogweather.activities;

import static com.sylenix.frogweather.LocalBackend.idle;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * NATIVE graphics mode gives real pixels, which the decoded picture width and the getPixel check
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherShotTest {
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharingFromTheMainScreenSendsThePictureWithTheCityLink() throws Exception {
        WeatherShotActivity shot = openFromTheMainScreen().get();
        assertEquals("Rome", ((TextView) shot.findViewById(R.id.cityName)).getText().toString());

        shot.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(shot).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link carries the city name, then the country code, then the coordinates, whose exact
        // digits are not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "https://weather-share.example/?cityName=Rome&cityCountryCode=IT&cityLatLng="));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sylenix.frogweather.fileprovider", stream.getAuthority());
        // The picture is looked up in the cache dir under the URI's last path segment and decoded
        // back to check its size.
        Bitmap picture = BitmapFactory.decodeFile(new File(context.getCacheDir(), stream.getLastPathSegment()).getPath());
        // The shared picture must be exactly as wide as the capture container.
        assertEquals(shot.findViewById(R.id.captureContainer).getWidth(), picture.getWidth());
        // the controls left out of the picture come back
        assertEquals(View.VISIBLE, shot.findViewById(R.id.controlsLayout).getVisibility());
    }

    @Test
    public void theWatermarkStaysInsideAndOnlyAPickedPhotoBringsTheFrog() throws Exception {
        WeatherShotActivity shot = openFromTheMainScreen().get();
        View mark = shot.findViewById(R.id.theFrogApp);
        View container = shot.findViewById(R.id.captureContainer);
        // A press at (100, 100) followed by a move far past the top right corner must leave the
        // mark clamped to the container.
        touch(mark, MotionEvent.ACTION_DOWN, 100, 100);
        touch(mark, MotionEvent.ACTION_MOVE, 5000, -5000);
        // The mark ends flush with the right edge (container width minus mark width) and at the
        // top (0), within half a pixel.
        assertEquals(container.getWidth() - mark.getWidth(), mark.getX(), 0.5f);
        assertEquals(0f, mark.getY(), 0.5f);

        View frog = shot.findViewById(R.id.frogImage);
        shot.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(shot).getNextStartedActivityForResult().intent;
        // A cancelled pick must leave the frog image hidden.
        shadowOf(shot).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, frog.getVisibility());
        shot.findViewById(R.id.btnGallery).performClick();
        pick = shadowOf(shot).getNextStartedActivityForResult().intent;
        // A bundled drawable, given as a file Uri, serves as the picked photo.
        Uri photo = Uri.fromFile(new File("src/main/res/drawable/background_sunny_day.png").getAbsoluteFile());
        shadowOf(shot).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Only an OK result that carries a photo makes the frog visible.
        assertEquals(View.VISIBLE, frog.getVisibility());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedBecomesTheBackground() throws Exception {
        // With the camera permission granted, the camera button starts the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider keeps the folders of an earlier test's app in a static cache
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        ActivityController<WeatherShotActivity> controller = openFromTheMainScreen();
        controller.get().findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // while the camera app takes a blue photo, the screen is recreated
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "camera_shot.jpg"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // recreate() replaces the activity, so the result below reaches a new instance that never
        // started the capture.
        WeatherShotActivity shot = controller.recreate().get();
        shadowOf(shot).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle(ofSeconds(1));
        Bitmap background = ((BitmapDrawable) ((ImageView) shot.findViewById(R.id.backgroundImage)).getDrawable()).getBitmap();
        // The centre pixel of the background must be the blue of the photo.
        assertEquals(Color.BLUE, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    private ActivityController<WeatherShotActivity> openFromTheMainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.searchCities("Rome");
        idle(ofSeconds(3));
        // Clicking share must start WeatherShotActivity; the started intent is reused to build it
        // with the same extras.
        main.findViewById(R.id.share_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherShotActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WeatherShotActivity> shot = Robolectric.buildActivity(WeatherShotActivity.class, started).setup();
        idle(ofSeconds(1));
        return shot;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the event is recycled after dispatch because
        // obtain() takes it from a pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

}
