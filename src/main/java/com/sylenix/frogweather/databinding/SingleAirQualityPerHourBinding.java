/*
 * Holds the views of one hourly air-quality item: a LinearLayout whose height the name ties to the
 * index, the index text and the date text. inflate builds the layout and passes the root to bind.
 * bind fills the fields or throws for the first id it cannot find. The root is stored twice, as
 * rootView and as linearLayout2.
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

public final class SingleAirQualityPerHourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemAirQualityHeight;

  @NonNull
  public final TextView itemAirQualityIndex;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final ConstraintLayout linearLayout2;

  private SingleAirQualityPerHourBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemAirQualityHeight, @NonNull TextView itemAirQualityIndex,
      @NonNull TextView itemDate, @NonNull ConstraintLayout linearLayout2) {
    this.rootView = rootView;
    this.itemAirQualityHeight = itemAirQualityHeight;
    this.itemAirQualityIndex = itemAirQualityIndex;
    this.itemDate = itemDate;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleAirQualityPerHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleAirQualityPerHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item's own root, not parent. That root is what bind
    // casts and what getRoot later returns. attachToParent true then calls addView on parent, so
    // parent must not be null.
    View root = inflater.inflate(R.layout.single_air_quality_per_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleAirQualityPerHourBinding bind(@NonNull View rootView) {
    int id;
    // The block is left on the first null, so views after a missing one are never searched. With
    // itemAirQualityIndex missing, itemDate is skipped and the message names
    // R.id.itemAirQualityIndex.
    missingId: {
      id = R.id.itemAirQualityHeight;
      LinearLayout itemAirQualityHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemAirQualityHeight == null) {
        break missingId;
      }

      id = R.id.itemAirQualityIndex;
      TextView itemAirQualityIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemAirQualityIndex == null) {
        break missingId;
      }

      id = R.id.itemDate;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      // linearLayout2 is the root itself, so it needs no lookup and can never be the id reported
      // as missing.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      return new SingleAirQualityPerHourBinding((ConstraintLayout) rootView, itemAirQualityHeight,
          itemAirQualityIndex, itemDate, linearLayout2);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
