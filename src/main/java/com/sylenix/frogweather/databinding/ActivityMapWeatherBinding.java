/*
 * Binds the activity_map_weather layout, whose ConstraintLayout root holds a map, a loading
 * overlay, animation and label, a controls bar, previous and next step buttons, a time seek bar, a
 * label, a bottom navigation bar and an included toolbar. inflate turns the layout into views and
 * hands the root to bind. bind fetches eleven views by id in a fixed order, wraps the toolbar in
 * SettingsToolbarBinding, and constructs the binding only when all are present. Fields are final
 * and set once in the private constructor, so a binding holds the same view objects for its whole
 * life.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sylenix.frogweather.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMapWeatherBinding implements ViewBinding {
    /**
     * Root returned by getRoot; relativeLayout refers to this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView fabLabel;

    /**
     * Wraps the included toolbar view. Reach its inner views through this binding, not through
     * lookups on the root.
     */
    @NonNull
    public final SettingsToolbarBinding includeToolbar;

    @NonNull
    public final LinearLayout mapControlsBar;

    @NonNull
    public final LottieAnimationView mapLoadingAnimation;

    @NonNull
    public final TextView mapLoadingLabel;

    @NonNull
    public final FrameLayout mapLoadingOverlay;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final BottomNavigationView navigationBar;

    @NonNull
    public final ImageButton nextStepButton;

    @NonNull
    public final ImageButton prevStepButton;

    @NonNull
    public final ConstraintLayout relativeLayout;

    @NonNull
    public final SeekBar timeSeekBar;

    /**
     * Private: instances come only from bind, which passes only views it has found, so none of the
     * fields is null.
     */
    private ActivityMapWeatherBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fabLabel,
            @NonNull SettingsToolbarBinding includeToolbar, @NonNull LinearLayout mapControlsBar,
            @NonNull LottieAnimationView mapLoadingAnimation, @NonNull TextView mapLoadingLabel,
            @NonNull FrameLayout mapLoadingOverlay, @NonNull MapView mapView,
            @NonNull BottomNavigationView navigationBar, @NonNull ImageButton nextStepButton,
            @NonNull ImageButton prevStepButton, @NonNull ConstraintLayout relativeLayout,
            @NonNull SeekBar timeSeekBar) {
        this.rootView = rootView;
        this.fabLabel = fabLabel;
        this.includeToolbar = includeToolbar;
        this.mapControlsBar = mapControlsBar;
        this.mapLoadingAnimation = mapLoadingAnimation;
        this.mapLoadingLabel = mapLoadingLabel;
        this.mapLoadingOverlay = mapLoadingOverlay;
        this.mapView = mapView;
        this.navigationBar = navigationBar;
        this.nextStepButton = nextStepButton;
        this.prevStepButton = prevStepButton;
        this.relativeLayout = relativeLayout;
        this.timeSeekBar = timeSeekBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout params. Use
        // the three-argument form when the root will go into a known ViewGroup.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed to the inflater, so the root is not added there. Attaching, when
        // asked, happens once below and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_map_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapWeatherBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the view it sought,
        // skipping the return and reaching the throw.
        missingId: {
            id = R.id.fabLabel;
            // A view with this id but of another type makes the assignment throw
            // ClassCastException rather than take the break.
            TextView fabLabel = ViewBindings.findChildViewById(rootView, id);
            if (fabLabel == null) {
                break missingId;
            }

            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Only the toolbar's root is checked here. SettingsToolbarBinding.bind does its own
            // lookups, and its exceptions pass straight through.
            SettingsToolbarBinding binding_includeToolbar = SettingsToolbarBinding.bind(includeToolbar);

            id = R.id.mapControlsBar;
            LinearLayout mapControlsBar = ViewBindings.findChildViewById(rootView, id);
            if (mapControlsBar == null) {
                break missingId;
            }

            id = R.id.mapLoadingAnimation;
            LottieAnimationView mapLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (mapLoadingAnimation == null) {
                break missingId;
            }

            id = R.id.mapLoadingLabel;
            TextView mapLoadingLabel = ViewBindings.findChildViewById(rootView, id);
            if (mapLoadingLabel == null) {
                break missingId;
            }

            id = R.id.mapLoadingOverlay;
            FrameLayout mapLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (mapLoadingOverlay == null) {
                break missingId;
            }

            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            BottomNavigationView navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.nextStepButton;
            ImageButton nextStepButton = ViewBindings.findChildViewById(rootView, id);
            if (nextStepButton == null) {
                break missingId;
            }

            id = R.id.prevStepButton;
            ImageButton prevStepButton = ViewBindings.findChildViewById(rootView, id);
            if (prevStepButton == null) {
                break missingId;
            }

            // This cast sits between lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException before timeSeekBar is checked, even if that view is also missing.
            ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

            id = R.id.timeSeekBar;
            SeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (timeSeekBar == null) {
                break missingId;
            }

            return new ActivityMapWeatherBinding((ConstraintLayout) rootView, fabLabel, binding_includeToolbar,
                    mapControlsBar, mapLoadingAnimation, mapLoadingLabel, mapLoadingOverlay, mapView, navigationBar,
                    nextStepButton, prevStepButton, relativeLayout, timeSeekBar);
        }
        // Example message: "Missing required view with ID:
        // com.sylenix.frogweather:id/timeSeekBar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
