package com.sylenix.frogweather.components.parallax;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sylenix.frogweather.utils.Log;

/**
 * ImageView whose picture shifts slightly against the device tilt, read from the accelerometer.
 * The picture is drawn enlarged by twice the largest shift, so its edges never come into view.
 * The sensor is listened to only between registerSensorManager and unregisterSensorManager.
 */
public class ParallaxImageView extends AppCompatImageView implements SensorEventListener {

    private static final String TAG = ParallaxImageView.class.getSimpleName();

    /**
     * Largest shift on each axis as a fraction of the view size: 4% at a 90° tilt.
     */
    private static final float MAX_SHIFT_FRACTION = 0.04f;
    /**
     * Weight of each new reading in the low-pass filter that steadies the sensor noise.
     */
    private static final float SMOOTHING = 0.1f;

    private SensorManager sensorManager;
    private boolean registered;
    private float shiftX;
    private float shiftY;

    public ParallaxImageView(@NonNull Context context) {
        super(context);
    }

    public ParallaxImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts listening to the accelerometer. A device without one keeps the picture still; a
     * second call while registered does nothing.
     */
    public void registerSensorManager() {
        if (registered) {
            return;
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer == null) {
            Log.d(TAG, "No accelerometer, parallax disabled");
            return;
        }
        registered = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Stops listening and puts the picture back in the centre.
     */
    public void unregisterSensorManager() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
        shiftX = 0;
        shiftY = 0;
        invalidate();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity along x and y runs from -g to +g as the device tilts; divided by g it gives the
        // tilt as a fraction from -1 to 1, and the picture moves the opposite way on x.
        float tiltX = clamp(event.values[0] / SensorManager.GRAVITY_EARTH);
        float tiltY = clamp(event.values[1] / SensorManager.GRAVITY_EARTH);
        shiftX += (tiltX - shiftX) * SMOOTHING;
        shiftY += (tiltY - shiftY) * SMOOTHING;
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes do not matter for a decorative effect
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxShiftX = getWidth() * MAX_SHIFT_FRACTION;
        float maxShiftY = getHeight() * MAX_SHIFT_FRACTION;
        canvas.save();
        // Enlarging by 1 + 2 × fraction about the centre leaves a margin of one largest shift on
        // every side, which the translation below never exceeds.
        float scale = 1f + 2f * MAX_SHIFT_FRACTION;
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        canvas.translate(-shiftX * maxShiftX / scale, shiftY * maxShiftY / scale);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the sensor if the page goes away without passing through onPause
        unregisterSensorManager();
        super.onDetachedFromWindow();
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
