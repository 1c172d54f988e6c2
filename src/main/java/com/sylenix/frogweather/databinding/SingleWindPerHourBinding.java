/*
 * Gives typed access to the hourly wind row: its date, wind direction, wind speed and the wind
 * height container. bind looks up the four children in a fixed order and hands them to the private
 * constructor. The ConstraintLayout root fills two fields at once, rootView and linearLayout2.
 * Because the root is taken by cast, it never needs a lookup and can never be reported as missing.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class SingleWindPerHourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemWindDirection;

  @NonNull
  public final LinearLayout itemWindHeight;

  @NonNull
  public final TextView itemWindSpeed;

  /**
   * This is the same object as rootView. bind assigns the root here by cast, so getRoot() and this
   * field refer to one view.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  /**
   * Three arguments share the type TextView, so swapping two of them in the call at the end of
   * bind would still compile but bind the wrong views.
   */
  private SingleWindPerHourBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemDate,
      @NonNull TextView itemWindDirection, @NonNull LinearLayout itemWindHeight,
      @NonNull TextView itemWindSpeed, @NonNull ConstraintLayout linearLayout2) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemWindDirection = itemWindDirection;
    this.itemWindHeight = itemWindHeight;
    this.itemWindSpeed = itemWindSpeed;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleWindPerHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleWindPerHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, addView does it, and a null parent
    // then throws.
    View root = inflater.inflate(R.layout.single_wind_per_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleWindPerHourBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order of these checks decides which id is named when more than one is missing.
      // itemDate wins over the others.
      id = R.id.itemDate;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.itemWindDirection;
      TextView itemWindDirection = ViewBindings.findChildViewById(rootView, id);
      if (itemWindDirection == null) {
        break missingId;
      }

      id = R.id.itemWindHeight;
      LinearLayout itemWindHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemWindHeight == null) {
        break missingId;
      }

      id = R.id.itemWindSpeed;
      TextView itemWindSpeed = ViewBindings.findChildViewById(rootView, id);
      if (itemWindSpeed == null) {
        break missingId;
      }

      // No id is set at this step, because the root cannot be absent. A later failure would still
      // report only the last child id assigned.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      return new SingleWindPerHourBinding((ConstraintLayout) rootView, itemDate, itemWindDirection,
          itemWindHeight, itemWindSpeed, linearLayout2);
    }
    // For example, if only itemWindSpeed is missing, id holds R.id.itemWindSpeed here and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
