/*
 * Holds typed references to the views of the simplified per-hour weather row: date, icon,
 * precipitation text and temperature, under a ConstraintLayout root. Both inflate overloads end in
 * bind, which is also the entry point for a view inflated elsewhere. bind checks four child ids in
 * turn and builds the instance only when all are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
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

public final class SingleWeatherPerHourSimplifiedBinding implements ViewBinding {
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

  /**
   * Reachable only through bind, which supplies each argument only after finding it non-null.
   */
  private SingleWeatherPerHourSimplifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDate, @NonNull AppCompatImageView itemIcon, @NonNull TextView itemPop,
      @NonNull TextView itemTemperature) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemIcon = itemIcon;
    this.itemPop = itemPop;
    this.itemTemperature = itemTemperature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleWeatherPerHourSimplifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the same as passing a null parent with no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleWeatherPerHourSimplifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Adding it to the parent
    // happens separately below, and only on request.
    View root = inflater.inflate(R.layout.single_weather_per_hour_simplified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleWeatherPerHourSimplifiedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first, so when several ids are missing this is the one reported if it is among
      // them.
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

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException even after every child was found.
      return new SingleWeatherPerHourSimplifiedBinding((ConstraintLayout) rootView, itemDate,
          itemIcon, itemPop, itemTemperature);
    }
    // id still holds the value set just before the failed lookup, which is how the message names
    // the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
