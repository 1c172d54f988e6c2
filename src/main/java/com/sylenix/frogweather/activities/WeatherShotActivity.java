/*
 * Builds a shareable weather picture: weather overlays (city, description, temperature, date,
 * animated icon, frog character and a watermark) sit over a background that the user can replace
 * with a gallery or camera photo. The capture container is then drawn to a bitmap and shared.
 * onCreate reads the parcelable weather, fills the overlays through initOverlays and wires the
 * buttons. PinchDraggableTouchListener calls back into isSelected, onSelect and onMove, and the
 * shared selectedView field drives a selection frame with rotate and resize handles that
 * updateHandlePositions keeps aligned. The camera path checks permission first, and launchCamera
 * must set cameraImageUri before the TakePicture result reads it.
 */
package com.sylenix.frogweather.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.databinding.ActivityWeatherShotBinding;
import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.PinchDraggableTouchListener;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;

import java.io.File;
import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class WeatherShotActivity extends BaseActivity implements PinchDraggableTouchListener.SelectionCallback {

    private static final String TAG = "WeatherShotActivity";

    private ActivityWeatherShotBinding binding;
    /**
     * Mutable copy of the weather passed in the intent; it feeds the overlays and the share text,
     * and it stays null only if the activity finishes in onCreate.
     */
    private Weather weather;
    /**
     * Content URI of the file the camera writes to; it is set in launchCamera, kept across a
     * recreation in the saved state, and read when the TakePicture result arrives.
     */
    private Uri cameraImageUri;
    /**
     * Overlay currently under the selection frame, or null when nothing is selected; both handle
     * listeners and updateHandlePositions do nothing while it is null.
     */
    private View selectedView;

    /**
     * Launchers are registered as field initializers because AndroidX requires
     * registerForActivityResult to be called before the activity starts; a null uri means the
     * picker was dismissed.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) {
                    showUserPhoto(uri);
                }
            });

    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
                // The contract reports true only when the camera app saved an image to
                // cameraImageUri.
                if (result) {
                    showUserPhoto(cameraImageUri);
                }
            });

    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Granting the permission continues straight into the camera; denial only shows a
                // toast.
                if (isGranted) {
                    launchCamera();
                } else {
                    Toast.makeText(this, R.string.weathershot_permission_denied, Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWeatherShotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        UIUtils.hideSystemUI(this);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }

        ImmutableWeather immutableWeather = getIntent().getParcelableExtra("weather");
        // Without the weather extra there is nothing to draw, so the activity closes and the
        // return skips wiring listeners that would use the null weather.
        if (immutableWeather != null) {
            weather = new Weather(immutableWeather);
            initOverlays();
        } else {
            finish();
            return;
        }

        // The picker is limited to images, so the background loader never receives video.
        binding.btnGallery.setOnClickListener(v -> pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build()));

        binding.btnCamera.setOnClickListener(v -> {
            // Launch directly when CAMERA is already granted; otherwise the permission launcher's
            // callback launches after a grant.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                requestPermissionLauncher.launch(Manifest.permission.CAMERA);
            }
        });

        binding.btnShare.setOnClickListener(v -> shareWeatherShot());

        binding.btnClose.setOnClickListener(v -> finish());

        // Each text overlay opens an edit dialog on tap; initOverlays also attaches the drag
        // listener to these same views.
        binding.cityName.setOnClickListener(v -> showEditOverlayDialog(binding.cityName));
        binding.freeText.setOnClickListener(v -> showEditOverlayDialog(binding.freeText));
        binding.temperatureText.setOnClickListener(v -> showEditOverlayDialog(binding.temperatureText));
        binding.descriptionText.setOnClickListener(v -> showEditOverlayDialog(binding.descriptionText));
        binding.dateTime.setOnClickListener(v -> showEditOverlayDialog(binding.dateTime));
        binding.theFrogApp.setOnClickListener(v -> showEditOverlayDialog(binding.theFrogApp));

        // Container click deselects
        binding.rootLayout.setOnClickListener(v -> deselectView());
        // Taps on empty space outside any overlay clear the selection and hide the handles.
        binding.captureContainer.setOnClickListener(v -> deselectView());

        initHandleListeners();
    }

    private void initHandleListeners() {
        // Rotation follows the change in the finger's angle around the selected view's centre:
        // pressing at 10° and dragging to 40° adds 30° to the rotation the view had on
        // ACTION_DOWN.
        binding.btnRotateHandle.setOnTouchListener(new View.OnTouchListener() {
            private float initialAngle;
            private float initialRotation;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false with no selection leaves the event unconsumed.
                if (selectedView == null) return false;

                float centerX = selectedView.getX() + selectedView.getWidth() / 2f;
                float centerY = selectedView.getY() + selectedView.getHeight() / 2f;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Angle and rotation are captured once on ACTION_DOWN, so each move
                        // applies the total delta rather than accumulating small steps.
                        initialAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
                        initialRotation = selectedView.getRotation();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
                        selectedView.setRotation(initialRotation + (currentAngle - initialAngle));
                        updateHandlePositions();
                        break;
                }
                return true;
            }
        });

        // Scale follows the ratio of the finger's distance from the view centre: starting 100 px
        // away at scale 1 and dragging to 150 px gives scale 1.5.
        binding.btnResizeHandle.setOnTouchListener(new View.OnTouchListener() {
            private float initialDistance;
            private float initialScale;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedView == null) return false;

                float centerX = selectedView.getX() + selectedView.getWidth() / 2f;
                float centerY = selectedView.getY() + selectedView.getHeight() / 2f;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float dx = event.getRawX() - centerX;
                        float dy = event.getRawY() - centerY;
                        initialDistance = (float) Math.sqrt(dx * dx + dy * dy);
                        initialScale = selectedView.getScaleX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dx = event.getRawX() - centerX;
                        dy = event.getRawY() - centerY;
                        float currentDistance = (float) Math.sqrt(dx * dx + dy * dy);
                        // A start closer than 10 px to the centre would make tiny movements
                        // produce huge ratios or divide by zero, so such drags are ignored.
                        if (initialDistance > 10) {
                            float newScale = initialScale * (currentDistance / initialDistance);
                            // Scale is clamped to 0.2–10, so a drag to 1500 px from a 100 px start
                            // stops at 10.
                            newScale = Math.max(0.2f, Math.min(newScale, 10.0f));
                            selectedView.setScaleX(newScale);
                            selectedView.setScaleY(newScale);
                            updateHandlePositions();
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public boolean isSelected(View view) {
        return selectedView == view;
    }

    @Override
    public void onSelect(View view) {
        // The frame and handles are positioned before the overlay layer is shown, so they do not
        // appear at a stale spot.
        selectedView = view;
        updateHandlePositions();
        binding.selectionOverlayLayer.setVisibility(View.VISIBLE);

        // The watermark gets no rotate or resize handles, matching onMove, which resets its scale
        // and rotation anyway.
        if (view == binding.theFrogApp) {
            binding.btnRotateHandle.setVisibility(View.GONE);
            binding.btnResizeHandle.setVisibility(View.GONE);
        } else {
            binding.btnRotateHandle.setVisibility(View.VISIBLE);
            binding.btnResizeHandle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The frame copies the view's size, pivot, rotation and scale so that it overlays the view
     * exactly. Each handle sits on a corner of the scaled box, rotated about the view centre with
     * the standard 2D rotation matrix. Example: w=200, h=100, rot=90°: the top-right corner (100,
     * -50) maps to (100·0 − (−50)·1, 100·1 + (−50)·0) = (50, 100) from the centre.
     */
    private void updateHandlePositions() {
        if (selectedView == null) return;

        // Uniform scale: the X scale is used for both axes
        float scaleX = selectedView.getScaleX();
        float rot = selectedView.getRotation();
        float rad = (float) Math.toRadians(rot);

        float w = selectedView.getWidth() * scaleX;
        float h = selectedView.getHeight() * scaleX;

        // Calculate parent offset for absolute coordinates
        float parentOffsetX = binding.captureContainer.getX();
        float parentOffsetY = binding.captureContainer.getY();
        float centerX = selectedView.getX() + parentOffsetX + (selectedView.getWidth() / 2f);
        float centerY = selectedView.getY() + parentOffsetY + (selectedView.getHeight() / 2f);

        // Position container frame
        binding.selectionFrame.getLayoutParams().width = selectedView.getWidth();
        binding.selectionFrame.getLayoutParams().height = selectedView.getHeight();
        binding.selectionFrame.requestLayout();
        binding.selectionFrame.setPivotX(selectedView.getWidth() / 2f);
        binding.selectionFrame.setPivotY(selectedView.getHeight() / 2f);
        binding.selectionFrame.setX(parentOffsetX + selectedView.getX());
        binding.selectionFrame.setY(parentOffsetY + selectedView.getY());
        binding.selectionFrame.setRotation(rot);
        binding.selectionFrame.setScaleX(scaleX);
        binding.selectionFrame.setScaleY(scaleX);

        // Handle UR (Rotate) - top right corner (local w/2, -h/2)
        float local_ur_x = w / 2f;
        float local_ur_y = -h / 2f;
        float offset_ur_x = local_ur_x * (float) Math.cos(rad) - local_ur_y * (float) Math.sin(rad);
        float offset_ur_y = local_ur_x * (float) Math.sin(rad) + local_ur_y * (float) Math.cos(rad);
        
        // Final absolute coordinates for ur handle center
        float ur_center_x = centerX + offset_ur_x;
        float ur_center_y = centerY + offset_ur_y;

        // Subtracting half the handle size centres the handle button on the corner point instead
        // of putting its top-left corner there.
        binding.btnRotateHandle.setX(ur_center_x - binding.btnRotateHandle.getWidth() / 2f);
        binding.btnRotateHandle.setY(ur_center_y - binding.btnRotateHandle.getHeight() / 2f);

        // Handle LR (Resize) - bottom right corner (local w/2, h/2)
        float local_lr_x = w / 2f;
        float local_lr_y = h / 2f;
        float offset_lr_x = local_lr_x * (float) Math.cos(rad) - local_lr_y * (float) Math.sin(rad);
        float offset_lr_y = local_lr_x * (float) Math.sin(rad) + local_lr_y * (float) Math.cos(rad);

        // Final absolute coordinates for lr handle center
        float lr_center_x = centerX + offset_lr_x;
        float lr_center_y = centerY + offset_lr_y;

        binding.btnResizeHandle.setX(lr_center_x - binding.btnResizeHandle.getWidth() / 2f);
        binding.btnResizeHandle.setY(lr_center_y - binding.btnResizeHandle.getHeight() / 2f);
        
        // Raising the layer keeps the handles above overlays that were brought forward while being
        // dragged.
        binding.selectionOverlayLayer.bringToFront();
    }

    @Override
    public void onMove(View view) {
        // The watermark is forced back to its natural size and angle and kept fully inside the
        // container; other views only have their handles refreshed.
        if (view == binding.theFrogApp) {
            // Keep the watermark unscaled and unrotated
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setRotation(0);

            // Boundary bounds check to prevent moving out of captureContainer
            float width = view.getWidth();
            float height = view.getHeight();
            float containerWidth = binding.captureContainer.getWidth();
            float containerHeight = binding.captureContainer.getHeight();

            float minX = 0f;
            float maxX = containerWidth - width;
            float minY = 0f;
            float maxY = containerHeight - height;

            // Example: container 1080 wide, watermark 300 wide gives maxX 780, so x=900 becomes
            // 780 and x=−20 becomes 0; if the view were wider than the container, maxX would be
            // negative and x ends at 0.
            float newX = Math.max(minX, Math.min(view.getX(), maxX));
            float newY = Math.max(minY, Math.min(view.getY(), maxY));

            view.setX(newX);
            view.setY(newY);
        }
        // Called after every move so the frame and handles follow the dragged view.
        updateHandlePositions();
    }

    private void deselectView() {
        selectedView = null;
        binding.selectionOverlayLayer.setVisibility(View.GONE);
    }

    /**
     * Edits an overlay's text in a dialog with a blank title; OK replaces the text, including with
     * an empty string, and Cancel leaves it unchanged.
     */
    private void showEditOverlayDialog(TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" ");

        final EditText input = new EditText(this);
        input.setText(textView.getText());
        builder.setView(input);

        builder.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> textView.setText(input.getText().toString()));
        builder.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> dialog.cancel());

        builder.show();
    }

    private void initOverlays() {
        // city name
        binding.cityName.setText(weather.getCity());

        // weather info
        binding.descriptionText.setText(weather.getDescription().toUpperCase());

        // temperature
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An unparseable temperature falls back to 0 before unit conversion according to the
        // user's preferences.
        float tempConvFloat = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weather.getTemperature(), 0), sharedPreferences);
        // Rounding is on unless the preference turns it off; even then the "0" pattern prints no
        // decimals, so 21.6 shows as "22°" either way.
        if (sharedPreferences.getBoolean("temperatureInteger", true)) {
            tempConvFloat = Math.round(tempConvFloat);
        }

        DecimalFormat decimalFormat = new DecimalFormat("0");
        binding.temperatureText.setText(decimalFormat.format(tempConvFloat) + "°");

        // frog character, hidden until a user photo is shown
        int frogIcon = UIUtils.getFrogCharacterImageId(weather, this);
        binding.frogImage.setImageResource(frogIcon);
        binding.frogImage.setVisibility(View.GONE);

        binding.dayIcon.setRenderMode(RenderMode.HARDWARE);
        binding.dayIcon.enableMergePathsForKitKatAndAbove(true);
        // The Lottie composition loads asynchronously, and the animation starts only once a
        // composition arrives.
        LottieCompositionFactory.fromRawRes(this, UIUtils.getWeatherAnimation(weather))
                .addListener(result -> {
                    if (result != null) {
                        binding.dayIcon.setComposition(result);
                        binding.dayIcon.playAnimation();
                    }
                });

        // background
        UIUtils.getFrogBackgroundImage(weather, this).load(Glide.with(this)).into(binding.backgroundImage);

        // date/time
        ZonedDateTime weatherDate = weather.getDate();
        String pattern;
        
        // For today the current time in the weather's zone replaces the forecast time, shown as
        // hours:minutes day month; other days show the weekday name instead.
        if (TimeUtils.isToday(weatherDate)) {
            // Today: show the current time
            weatherDate = ZonedDateTime.now(weatherDate.getZone());
            pattern = "HH:mm d MMM";
        } else {
            pattern = "EEEE d MMM";
        }

        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault());
            binding.dateTime.setText(weatherDate.format(formatter).toUpperCase());
        } catch (Exception e) {
            binding.dateTime.setText("");
        }

        // set touch listeners
        PinchDraggableTouchListener listener = new PinchDraggableTouchListener(this);
        binding.frogImage.setOnTouchListener(listener);
        binding.dayIcon.setOnTouchListener(listener);
        binding.cityName.setOnTouchListener(listener);
        binding.freeText.setOnTouchListener(listener);
        binding.temperatureText.setOnTouchListener(listener);
        binding.descriptionText.setOnTouchListener(listener);
        binding.dateTime.setOnTouchListener(listener);
        binding.theFrogApp.setOnTouchListener(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    private void showUserPhoto(Uri uri) {
        // Caching is disabled because every camera shot reuses the same file and URI, so a cached
        // load would show the previous photo. Hardware bitmaps are refused because
        // shareWeatherShot draws the container into a software Canvas, which cannot render them.
        Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .disallowHardwareConfig()
                .into(binding.backgroundImage);
        binding.frogImage.setVisibility(View.VISIBLE);
    }

    private void launchCamera() {
        // Each shot overwrites the same cache file; the authority built from the package name must
        // match a declared FileProvider, or getUriForFile throws.
        File photoFile = new File(getCacheDir(), "camera_shot.jpg");
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        try {
            // Devices with no app that handles the capture intent throw here, and a toast is shown
            // instead.
            takePicture.launch(cameraImageUri);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.weathershot_no_camera_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareWeatherShot() {
        // Selection and controls are hidden before drawing so they stay out of the image, then the
        // controls are restored; the selection stays cleared afterwards.
        deselectView();
        binding.controlsLayout.setVisibility(View.GONE);
        binding.btnClose.setVisibility(View.GONE);
        binding.selectionOverlayLayer.setVisibility(View.GONE);

        // The bitmap matches the container's current size, and draw renders it synchronously, so
        // the capture reflects exactly what is laid out at that moment.
        Bitmap viewBitmap = Bitmap.createBitmap(binding.captureContainer.getWidth(), binding.captureContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        binding.captureContainer.draw(canvas);

        binding.controlsLayout.setVisibility(View.VISIBLE);
        binding.btnClose.setVisibility(View.VISIBLE);

        // The timestamp keeps the file names unique; if storing fails and returns null, nothing is
        // shared.
        Uri shareUri = AppUtils.store(viewBitmap, "WeatherShot_" + System.currentTimeMillis() + ".png", this);

        if (shareUri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String myCity = weather.getCity();
            String countryCode = weather.getCountry();
            String cityLatLng = weather.getLatLngAsString();
            // The share text is a link whose query carries the encoded city name, country code and
            // coordinates, so characters such as spaces or commas stay valid in the URL.
            String url = String.format("https://weather-share.example/?cityName=%s&cityCountryCode=%s&cityLatLng=%s",
                    Uri.encode(myCity),
                    Uri.encode(countryCode),
                    Uri.encode(cityLatLng));
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            // The read grant lets the chosen receiving app open the stored image through its
            // content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.weathershot_share_title)));
        }
    }
}
