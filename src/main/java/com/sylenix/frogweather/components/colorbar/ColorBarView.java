package com.sylenix.frogweather.components.colorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Horizontal bar of the five air quality index levels, 1 (good) to 5 (very poor), one coloured
 * segment each, with a round marker over the segment of the current level. A level outside 1-5
 * draws the bar without a marker.
 */
public class ColorBarView extends View {

    /**
     * Segment colours from level 1 to level 5: green, light green, yellow, orange, red.
     */
    private static final int[] LEVEL_COLORS = {
            Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0x8B, 0xC3, 0x4A),
            Color.rgb(0xFF, 0xEB, 0x3B),
            Color.rgb(0xFF, 0x98, 0x00),
            Color.rgb(0xF4, 0x43, 0x36)
    };

    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF segmentRect = new RectF();
    private int level;

    public ColorBarView(@NonNull Context context) {
        this(context, null);
    }

    public ColorBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        segmentPaint.setStyle(Paint.Style.FILL);
        markerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the air quality index to mark and redraws.
     */
    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }

        // The bar takes the middle half of the height, so the marker can stand out above and
        // below it.
        float barTop = top + height / 4f;
        float barBottom = top + height * 3f / 4f;
        float segmentWidth = width / LEVEL_COLORS.length;
        float gap = Math.min(segmentWidth / 10f, 4f);
        float corner = (barBottom - barTop) / 2f;
        for (int i = 0; i < LEVEL_COLORS.length; i++) {
            segmentPaint.setColor(LEVEL_COLORS[i]);
            segmentRect.set(left + i * segmentWidth + gap / 2f, barTop,
                    left + (i + 1) * segmentWidth - gap / 2f, barBottom);
            canvas.drawRoundRect(segmentRect, corner, corner, segmentPaint);
        }

        if (level >= 1 && level <= LEVEL_COLORS.length) {
            float centerX = left + (level - 0.5f) * segmentWidth;
            float centerY = top + height / 2f;
            float radius = Math.min(height / 2f, segmentWidth / 2f);
            // A white disc with the level's colour inside, so the marker reads on every segment.
            markerPaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius, markerPaint);
            markerPaint.setColor(LEVEL_COLORS[level - 1]);
            canvas.drawCircle(centerX, centerY, radius * 0.65f, markerPaint);
        }
    }
}
