/*
 * Binds one hourly rainfall item: date text, icon, chance-of-rain text and volume text inside a
 * ConstraintLayout root. inflate creates the view tree and calls bind. bind checks the four ids in
 * order and builds the holder only when all are present. linearLayout2 and getRoot refer to the
 * same root view.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class SingleRainfallPerHourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final TextView itemPopInRain;

  @NonNull
  public final TextView itemVolume;

  @NonNull
  public final ConstraintLayout linearLayout2;

  private SingleRainfallPerHourBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDate, @NonNull AppCompatImageView itemIcon,
      @NonNull TextView itemPopInRain, @NonNull TextView itemVolume,
      @NonNull ConstraintLayout linearLayout2) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemIcon = itemIcon;
    this.itemPopInRain = itemPopInRain;
    this.itemVolume = itemVolume;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleRainfallPerHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleRainfallPerHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the item root; passing parent still gives the
    // root layout params from that container. A true attachToParent adds the root by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.single_rainfall_per_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleRainfallPerHourBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run date, icon, chance of rain, then volume. The first null jumps past the
    // constructor call to the throw, with id still holding the failed view's id. If only
    // itemVolume is absent, the message names R.id.itemVolume.
    missingId: {
      id = R.id.itemDate;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      AppCompatImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemPopInRain;
      TextView itemPopInRain = ViewBindings.findChildViewById(rootView, id);
      if (itemPopInRain == null) {
        break missingId;
      }

      id = R.id.itemVolume;
      TextView itemVolume = ViewBindings.findChildViewById(rootView, id);
      if (itemVolume == null) {
        break missingId;
      }

      // The root view doubles as linearLayout2, so it is cast instead of looked up; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      return new SingleRainfallPerHourBinding((ConstraintLayout) rootView, itemDate, itemIcon,
          itemPopInRain, itemVolume, linearLayout2);
    }
    // A missing view is reported as NullPointerException, not a return value. The caller sees no
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
