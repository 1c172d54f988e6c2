package com.sylenix.frogweather.components.sunview.ssv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylenix.frogweather.models.Weather;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Draws the sun's path from sunrise (left end of the horizon) to sunset (right end) as a half
 * ellipse, with the part already travelled drawn solid and the sun at its position for the moment
 * of the weather. It also answers the day-length questions the sun box shows, all from the times
 * given to setWeather.
 */
public class SunriseSunsetView extends View {

    private static final long ANIMATION_DURATION_MS = 1500;
    private static final int ARC_COLOR = Color.argb(0xB0, 0xFF, 0xFF, 0xFF);
    private static final int HORIZON_COLOR = Color.argb(0x80, 0xFF, 0xFF, 0xFF);
    private static final int SUN_COLOR = Color.rgb(0xFF, 0xC1, 0x07);
    private static final int NIGHT_SUN_COLOR = Color.rgb(0x9E, 0x9E, 0x9E);

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint travelledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint horizonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;

    private ZonedDateTime sunrise;
    private ZonedDateTime sunset;
    /**
     * The moment the sun is placed for: now on the today page, otherwise the weather's own date.
     */
    private ZonedDateTime moment;
    /**
     * Share of the path drawn as travelled, from 0 at sunrise to 1 at sunset; startAnimate moves
     * it up to the real position.
     */
    private float shownRatio;
    private ValueAnimator animator;

    public SunriseSunsetView(@NonNull Context context) {
        this(context, null);
    }

    public SunriseSunsetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunriseSunsetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        arcPaint.setColor(ARC_COLOR);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));

        travelledPaint.setStyle(Paint.Style.STROKE);
        travelledPaint.setStrokeWidth(3 * density);
        travelledPaint.setColor(SUN_COLOR);

        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(1 * density);
        horizonPaint.setColor(HORIZON_COLOR);

        sunPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes sunrise and sunset from the weather, which must have both. The sun is placed for the
     * current time in the sunrise's zone when isToday, otherwise for the weather's date.
     */
    public void setWeather(@NonNull Weather weather, boolean isToday) {
        sunrise = weather.getSunrise();
        sunset = weather.getSunset();
        ZonedDateTime weatherDate = weather.getDate();
        moment = (isToday || weatherDate == null) ? ZonedDateTime.now(sunrise.getZone()) : weatherDate;
        shownRatio = getSunRatio();
        invalidate();
    }

    /**
     * Moves the sun from sunrise to its position; a running animation starts over.
     */
    public void startAnimate() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, getSunRatio());
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            shownRatio = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Halfway between sunrise and sunset, or null before setWeather.
     */
    public ZonedDateTime getSolarNoon() {
        if (sunrise == null || sunset == null) {
            return null;
        }
        return sunrise.plus(Duration.between(sunrise, sunset).dividedBy(2));
    }

    public long getLengthOfDay(ChronoUnit unit) {
        if (sunrise == null || sunset == null) {
            return 0;
        }
        return sunrise.until(sunset, unit);
    }

    /**
     * True from sunrise (included) to sunset (excluded); false before setWeather.
     */
    public boolean isDayTime() {
        if (sunrise == null || sunset == null || moment == null) {
            return false;
        }
        return !moment.isBefore(sunrise) && moment.isBefore(sunset);
    }

    /**
     * Time left until sunset, or 0 outside daytime.
     */
    public long getRemaniningDaylight(ChronoUnit unit) {
        return isDayTime() ? moment.until(sunset, unit) : 0;
    }

    /**
     * Time left until the next sunrise, or 0 in daytime. After sunset the next sunrise is taken as
     * this one a day later.
     */
    public long getRemaniningNightTime(ChronoUnit unit) {
        if (sunrise == null || sunset == null || moment == null || isDayTime()) {
            return 0;
        }
        ZonedDateTime nextSunrise = moment.isBefore(sunrise) ? sunrise : sunrise.plusDays(1);
        return moment.until(nextSunrise, unit);
    }

    /**
     * Share of the daylight already gone at the moment, kept within 0 and 1.
     */
    private float getSunRatio() {
        long day = getLengthOfDay(ChronoUnit.SECONDS);
        if (day <= 0 || moment == null) {
            return 0f;
        }
        float ratio = (float) sunrise.until(moment, ChronoUnit.SECONDS) / day;
        return Math.max(0f, Math.min(1f, ratio));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sunRadius = 8 * density;
        float left = getPaddingLeft() + sunRadius;
        float right = getWidth() - getPaddingRight() - sunRadius;
        float top = getPaddingTop() + sunRadius;
        float horizonY = getHeight() - getPaddingBottom() - sunRadius;
        if (right <= left || horizonY <= top) {
            return;
        }

        // The path is the upper half of an ellipse whose centre sits on the horizon.
        arcRect.set(left, top, right, 2 * horizonY - top);
        canvas.drawLine(getPaddingLeft(), horizonY, getWidth() - getPaddingRight(), horizonY, horizonPaint);
        canvas.drawArc(arcRect, 180f, 180f, false, arcPaint);
        if (sunrise == null || sunset == null) {
            return;
        }
        canvas.drawArc(arcRect, 180f, 180f * shownRatio, false, travelledPaint);

        // Angle 180° is sunrise on the left and 360° sunset on the right, so the sun climbs until
        // solar noon at the top and then goes down.
        double angle = Math.toRadians(180 + 180 * shownRatio);
        float sunX = arcRect.centerX() + (float) (arcRect.width() / 2 * Math.cos(angle));
        float sunY = arcRect.centerY() + (float) (arcRect.height() / 2 * Math.sin(angle));
        sunPaint.setColor(isDayTime() ? SUN_COLOR : NIGHT_SUN_COLOR);
        canvas.drawCircle(sunX, sunY, sunRadius, sunPaint);
    }
}
