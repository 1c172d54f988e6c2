/*
 * Holds typed references to the views of the day-detail layout so callers do not repeat id
 * lookups. An instance comes from inflate, which builds R.layout.fragment_day_detail and hands the
 * new root to bind, or from calling bind directly on a tree that is already inflated. bind
 * resolves each required child by id in alphabetical field order and throws on the first one it
 * cannot find, so a finished instance never holds a null field. The root view also fills
 * dayTopDetailLayout, so that field and getRoot return the same object.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sylenix.frogweather.R;

/**
 * Fixed once built: every field is final and is set only by the private constructor, which only
 * bind calls.
 */
public final class FragmentDayDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind passes the same object again as dayTopDetailLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutTop;

  @NonNull
  public final TextView dayBiggerDescription;

  @NonNull
  public final TextView dayDate;

  @NonNull
  public final TextView dayDescription;

  @NonNull
  public final TextView dayFeelsLikeTemperature;

  @NonNull
  public final LottieAnimationView dayIcon;

  @NonNull
  public final TextView dayMaxMin;

  @NonNull
  public final TextView daySummary;

  @NonNull
  public final TextView dayTemperature;

  @NonNull
  public final ConstraintLayout dayTemperatureLayout;

  @NonNull
  public final TextView dayTemperatureUnit;

  @NonNull
  public final ConstraintLayout dayTopDetailLayout;

  @NonNull
  public final ConstraintLayout layoutTapForGraphs;

  /**
   * Only stores references; bind has already checked that each argument is non-null before calling
   * this.
   */
  private FragmentDayDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutTop, @NonNull TextView dayBiggerDescription,
      @NonNull TextView dayDate, @NonNull TextView dayDescription,
      @NonNull TextView dayFeelsLikeTemperature, @NonNull LottieAnimationView dayIcon,
      @NonNull TextView dayMaxMin, @NonNull TextView daySummary, @NonNull TextView dayTemperature,
      @NonNull ConstraintLayout dayTemperatureLayout, @NonNull TextView dayTemperatureUnit,
      @NonNull ConstraintLayout dayTopDetailLayout, @NonNull ConstraintLayout layoutTapForGraphs) {
    this.rootView = rootView;
    this.constraintLayoutTop = constraintLayoutTop;
    this.dayBiggerDescription = dayBiggerDescription;
    this.dayDate = dayDate;
    this.dayDescription = dayDescription;
    this.dayFeelsLikeTemperature = dayFeelsLikeTemperature;
    this.dayIcon = dayIcon;
    this.dayMaxMin = dayMaxMin;
    this.daySummary = daySummary;
    this.dayTemperature = dayTemperature;
    this.dayTemperatureLayout = dayTemperatureLayout;
    this.dayTemperatureUnit = dayTemperatureUnit;
    this.dayTopDetailLayout = dayTopDetailLayout;
    this.layoutTapForGraphs = layoutTapForGraphs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params are built for that container;
   * attaching is left to the explicit addView below, so the root is added at most once. When
   * attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_day_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of a fragment_day_detail tree; it must be a ConstraintLayout, or the casts
   * below throw ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static FragmentDayDetailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id of the view that was not
    // found; the error message below relies on that.
    int id;
    // A break jumps past the return straight to the throw; reaching the return means every lookup
    // found its view.
    missingId: {
      id = R.id.constraintLayoutTop;
      // The lookup searches below rootView; a null means no view with this id exists under the
      // root.
      ConstraintLayout constraintLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTop == null) {
        break missingId;
      }

      id = R.id.dayBiggerDescription;
      TextView dayBiggerDescription = ViewBindings.findChildViewById(rootView, id);
      if (dayBiggerDescription == null) {
        break missingId;
      }

      id = R.id.dayDate;
      TextView dayDate = ViewBindings.findChildViewById(rootView, id);
      if (dayDate == null) {
        break missingId;
      }

      id = R.id.dayDescription;
      TextView dayDescription = ViewBindings.findChildViewById(rootView, id);
      if (dayDescription == null) {
        break missingId;
      }

      id = R.id.dayFeelsLikeTemperature;
      TextView dayFeelsLikeTemperature = ViewBindings.findChildViewById(rootView, id);
      if (dayFeelsLikeTemperature == null) {
        break missingId;
      }

      id = R.id.dayIcon;
      LottieAnimationView dayIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayIcon == null) {
        break missingId;
      }

      id = R.id.dayMaxMin;
      TextView dayMaxMin = ViewBindings.findChildViewById(rootView, id);
      if (dayMaxMin == null) {
        break missingId;
      }

      id = R.id.daySummary;
      TextView daySummary = ViewBindings.findChildViewById(rootView, id);
      if (daySummary == null) {
        break missingId;
      }

      id = R.id.dayTemperature;
      TextView dayTemperature = ViewBindings.findChildViewById(rootView, id);
      if (dayTemperature == null) {
        break missingId;
      }

      id = R.id.dayTemperatureLayout;
      ConstraintLayout dayTemperatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayTemperatureLayout == null) {
        break missingId;
      }

      id = R.id.dayTemperatureUnit;
      TextView dayTemperatureUnit = ViewBindings.findChildViewById(rootView, id);
      if (dayTemperatureUnit == null) {
        break missingId;
      }

      // Filled from the root by a cast rather than a lookup, and id is not updated, so this field
      // can never be the one named as missing.
      ConstraintLayout dayTopDetailLayout = (ConstraintLayout) rootView;

      // This layout's resource id is written with underscores, so the lookup uses that name even
      // though the field is camel case.
      id = R.id.layout_tap_for_graphs;
      ConstraintLayout layoutTapForGraphs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTapForGraphs == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the root is passed twice, as rootView
      // and as dayTopDetailLayout.
      return new FragmentDayDetailBinding((ConstraintLayout) rootView, constraintLayoutTop,
          dayBiggerDescription, dayDate, dayDescription, dayFeelsLikeTemperature, dayIcon,
          dayMaxMin, daySummary, dayTemperature, dayTemperatureLayout, dayTemperatureUnit,
          dayTopDetailLayout, layoutTapForGraphs);
    }
    // Reports the missing view by resource name in package:type/entry form, for example
    // com.sylenix.frogweather:id/dayDate.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever sees an instance with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
