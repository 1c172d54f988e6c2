/*
 * Wraps the views of the per-hour weather row so callers can use typed fields instead of repeated
 * lookups. The inflate methods build R.layout.single_weather_per_hour and pass its root to bind.
 * bind finds the five required children by id and gives them, with the root, to the private
 * constructor. Each field is set once there, so a caller holding an instance can use all of them.
 * A layout that lacks any of the ids fails in bind with a NullPointerException and never yields a
 * partly filled instance.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class SingleWeatherPerHourBinding implements ViewBinding {
  /**
   * The root of the row. bind casts whatever view it receives to ConstraintLayout, so a root of
   * another type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final TextView itemPop;

  @NonNull
  public final TextView itemTemperature;

  @NonNull
  public final Space temperatureHeight;

  private SingleWeatherPerHourBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDate, @NonNull AppCompatImageView itemIcon, @NonNull TextView itemPop,
      @NonNull TextView itemTemperature, @NonNull Space temperatureHeight) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemIcon = itemIcon;
    this.itemPop = itemPop;
    this.itemTemperature = itemTemperature;
    this.temperatureHeight = temperatureHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleWeatherPerHourBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent to take layout params from and the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleWeatherPerHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout params. Attaching is done by addView below, which means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.single_weather_per_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleWeatherPerHourBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Ids are checked in this order. If both itemDate and itemPop are absent, the exception
      // names itemDate.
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

      id = R.id.itemPop;
      TextView itemPop = ViewBindings.findChildViewById(rootView, id);
      if (itemPop == null) {
        break missingId;
      }

      id = R.id.itemTemperature;
      TextView itemTemperature = ViewBindings.findChildViewById(rootView, id);
      if (itemTemperature == null) {
        break missingId;
      }

      id = R.id.temperatureHeight;
      Space temperatureHeight = ViewBindings.findChildViewById(rootView, id);
      if (temperatureHeight == null) {
        break missingId;
      }

      return new SingleWeatherPerHourBinding((ConstraintLayout) rootView, itemDate, itemIcon,
          itemPop, itemTemperature, temperatureHeight);
    }
    // getResourceName gives the full package:type/entry name of the first missing id, and that
    // name becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
