package com.sylenix.frogweather.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger, and scales and rotates it with two. The first touch on a view
 * that is not selected selects it; every change of position, size or angle is reported with
 * onMove.
 */
public class PinchDraggableTouchListener implements View.OnTouchListener {

    public interface SelectionCallback {
        boolean isSelected(View view);

        void onSelect(View view);

        void onMove(View view);
    }

    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 5f;

    private final SelectionCallback callback;
    private float lastRawX;
    private float lastRawY;
    /**
     * Set when a finger of a pinch lifts, so the next single-finger move only takes its position.
     */
    private boolean dragRestart;
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public PinchDraggableTouchListener(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!callback.isSelected(view)) {
                    callback.onSelect(view);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                dragRestart = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = getDistance(view, event);
                    startAngle = getAngle(view, event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startDistance > 0) {
                        float scale = startScale * getDistance(view, event) / startDistance;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + getAngle(view, event) - startAngle);
                } else if (!dragRestart) {
                    view.setX(view.getX() + event.getRawX() - lastRawX);
                    view.setY(view.getY() + event.getRawY() - lastRawY);
                }
                dragRestart = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                callback.onMove(view);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view keeps dragging from where it is, without a jump.
                dragRestart = true;
                return true;
            default:
                return true;
        }
    }

    private static float getDistance(View view, MotionEvent event) {
        float[] points = getParentPoints(view, event);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float getAngle(View view, MotionEvent event) {
        float[] points = getParentPoints(view, event);
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }

    /**
     * The first two fingers in the parent's frame. Event coordinates are relative to the view,
     * which turns and scales during the pinch, so they are mapped through its matrix first.
     */
    private static float[] getParentPoints(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        return points;
    }
}
