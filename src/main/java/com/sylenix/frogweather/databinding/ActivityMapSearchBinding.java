/*
 * Binds the activity_map_search layout, a ConstraintLayout root holding a map, a center pin image,
 * a card, two text views for location name and coordinates, a confirm button and an included
 * toolbar. inflate builds the view tree and passes its root to bind. bind looks up each required
 * view in a fixed order and stops at the first missing one, naming it in a NullPointerException.
 * The included toolbar is wrapped in its own SettingsToolbarBinding, so callers reach its views
 * through includeToolbar.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;
import com.google.android.gms.maps.MapView;

public final class ActivityMapSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView bottomCard;

    @NonNull
    public final ImageView centerPin;

    @NonNull
    public final Button confirmButton;

    /**
     * Nested binding for the included toolbar layout, built from the view found under
     * R.id.includeToolbar rather than a plain view reference.
     */
    @NonNull
    public final SettingsToolbarBinding includeToolbar;

    @NonNull
    public final TextView locationCoords;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final MapView mapView;

    /**
     * Same object as rootView; the root ConstraintLayout is exposed again under this name.
     */
    @NonNull
    public final ConstraintLayout relativeLayout;

    private ActivityMapSearchBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bottomCard,
            @NonNull ImageView centerPin, @NonNull Button confirmButton,
            @NonNull SettingsToolbarBinding includeToolbar, @NonNull TextView locationCoords,
            @NonNull TextView locationName, @NonNull MapView mapView,
            @NonNull ConstraintLayout relativeLayout) {
        this.rootView = rootView;
        this.bottomCard = bottomCard;
        this.centerPin = centerPin;
        this.confirmButton = confirmButton;
        this.includeToolbar = includeToolbar;
        this.locationCoords = locationCoords;
        this.locationName = locationName;
        this.mapView = mapView;
        this.relativeLayout = relativeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only supplies layout params here. When attachToParent is true the root is added
        // by the next step, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_map_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapSearchBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its id in id, so on any break the code after this block knows
        // which view was missing. A lookup that succeeds has its id overwritten by the next one.
        missingId: {
            id = R.id.bottomCard;
            CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
            if (bottomCard == null) {
                break missingId;
            }

            id = R.id.centerPin;
            ImageView centerPin = ViewBindings.findChildViewById(rootView, id);
            if (centerPin == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Any exception from SettingsToolbarBinding.bind, such as a missing view inside the
            // toolbar, propagates out of this method unchanged.
            SettingsToolbarBinding binding_includeToolbar = SettingsToolbarBinding.bind(includeToolbar);

            id = R.id.locationCoords;
            TextView locationCoords = ViewBindings.findChildViewById(rootView, id);
            if (locationCoords == null) {
                break missingId;
            }

            id = R.id.locationName;
            TextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            // The cast comes after every lookup, so a missing view is reported before a root of
            // the wrong type raises ClassCastException.
            ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

            return new ActivityMapSearchBinding((ConstraintLayout) rootView, bottomCard, centerPin, confirmButton,
                    binding_includeToolbar, locationCoords, locationName, mapView, relativeLayout);
        }
        // Example message: "Missing required view with ID: com.sylenix.frogweather:id/mapView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
