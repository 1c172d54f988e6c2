/*
 * Collects the nineteen child views of the fragment_single_day_lists layout as final fields of one
 * object: labels, values, boxes, a divider view and a recycler view. inflate builds the tree and
 * passes it to bind, which resolves each id beneath the root in alphabetical field order and gives
 * up at the first one that is absent. Unlike the single-day binding, no field refers to the root
 * itself. The root is cast to ConstraintLayout only when the object is finally constructed, after
 * every child lookup has succeeded.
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
import com.sylenix.frogweather.components.MyRecyclerView;

public final class FragmentSingleDayListsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, not one of the nineteen children found by
   * id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout airQualityBox;

  @NonNull
  public final LinearLayout bannerAdContainer;

  @NonNull
  public final ConstraintLayout details;

  @NonNull
  public final TextView detailsTitle;

  /**
   * Each reading has a separate label field and value field, here dewPointLabel and dewPointValue,
   * and bind requires both. Humidity, pressure, uv and visibility are paired the same way.
   */
  @NonNull
  public final TextView dewPointLabel;

  @NonNull
  public final TextView dewPointValue;

  /**
   * Declared as MyRecyclerView, so the view with this id must be that class or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final MyRecyclerView hoursInDayRecyclerView;

  @NonNull
  public final TextView humidityLabel;

  @NonNull
  public final TextView humidityValue;

  /**
   * Typed as a plain View, so a widget of any class with this id passes the lookup. The other
   * fields need their declared class or a subclass.
   */
  @NonNull
  public final View lineViewWindTop;

  @NonNull
  public final ConstraintLayout precipitationBox;

  @NonNull
  public final TextView pressureLabel;

  @NonNull
  public final TextView pressureValue;

  @NonNull
  public final ConstraintLayout sunLayout;

  @NonNull
  public final TextView uvLabel;

  @NonNull
  public final TextView uvValue;

  @NonNull
  public final TextView visibilityLabel;

  @NonNull
  public final TextView visibilityValue;

  @NonNull
  public final ConstraintLayout windBox;

  /**
   * Takes all twenty views by position. Eleven of them are TextView and six are ConstraintLayout,
   * so two swapped arguments of the same type would still compile and bind each field to the
   * other's view.
   */
  private FragmentSingleDayListsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout airQualityBox, @NonNull LinearLayout bannerAdContainer,
      @NonNull ConstraintLayout details, @NonNull TextView detailsTitle,
      @NonNull TextView dewPointLabel, @NonNull TextView dewPointValue,
      @NonNull MyRecyclerView hoursInDayRecyclerView, @NonNull TextView humidityLabel,
      @NonNull TextView humidityValue, @NonNull View lineViewWindTop,
      @NonNull ConstraintLayout precipitationBox, @NonNull TextView pressureLabel,
      @NonNull TextView pressureValue, @NonNull ConstraintLayout sunLayout,
      @NonNull TextView uvLabel, @NonNull TextView uvValue, @NonNull TextView visibilityLabel,
      @NonNull TextView visibilityValue, @NonNull ConstraintLayout windBox) {
    this.rootView = rootView;
    this.airQualityBox = airQualityBox;
    this.bannerAdContainer = bannerAdContainer;
    this.details = details;
    this.detailsTitle = detailsTitle;
    this.dewPointLabel = dewPointLabel;
    this.dewPointValue = dewPointValue;
    this.hoursInDayRecyclerView = hoursInDayRecyclerView;
    this.humidityLabel = humidityLabel;
    this.humidityValue = humidityValue;
    this.lineViewWindTop = lineViewWindTop;
    this.precipitationBox = precipitationBox;
    this.pressureLabel = pressureLabel;
    this.pressureValue = pressureValue;
    this.sunLayout = sunLayout;
    this.uvLabel = uvLabel;
    this.uvValue = uvValue;
    this.visibilityLabel = visibilityLabel;
    this.visibilityValue = visibilityValue;
    this.windBox = windBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleDayListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree whose root has no layout parameters from a parent; a caller must add
    // it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleDayListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_single_day_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleDayListsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order is alphabetical by field, and it decides the message: with uvValue and windBox
      // both absent, the error names uvValue and windBox is never checked.
      id = R.id.airQualityBox;
      ConstraintLayout airQualityBox = ViewBindings.findChildViewById(rootView, id);
      if (airQualityBox == null) {
        break missingId;
      }

      id = R.id.bannerAdContainer;
      LinearLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.details;
      ConstraintLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.detailsTitle;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.dewPointLabel;
      TextView dewPointLabel = ViewBindings.findChildViewById(rootView, id);
      if (dewPointLabel == null) {
        break missingId;
      }

      id = R.id.dewPointValue;
      TextView dewPointValue = ViewBindings.findChildViewById(rootView, id);
      if (dewPointValue == null) {
        break missingId;
      }

      // A view of a class other than MyRecyclerView with this id throws ClassCastException here,
      // after the first six lookups have succeeded.
      id = R.id.hoursInDayRecyclerView;
      MyRecyclerView hoursInDayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hoursInDayRecyclerView == null) {
        break missingId;
      }

      id = R.id.humidityLabel;
      TextView humidityLabel = ViewBindings.findChildViewById(rootView, id);
      if (humidityLabel == null) {
        break missingId;
      }

      id = R.id.humidityValue;
      TextView humidityValue = ViewBindings.findChildViewById(rootView, id);
      if (humidityValue == null) {
        break missingId;
      }

      id = R.id.lineViewWindTop;
      View lineViewWindTop = ViewBindings.findChildViewById(rootView, id);
      if (lineViewWindTop == null) {
        break missingId;
      }

      id = R.id.precipitationBox;
      ConstraintLayout precipitationBox = ViewBindings.findChildViewById(rootView, id);
      if (precipitationBox == null) {
        break missingId;
      }

      id = R.id.pressureLabel;
      TextView pressureLabel = ViewBindings.findChildViewById(rootView, id);
      if (pressureLabel == null) {
        break missingId;
      }

      id = R.id.pressureValue;
      TextView pressureValue = ViewBindings.findChildViewById(rootView, id);
      if (pressureValue == null) {
        break missingId;
      }

      id = R.id.sunLayout;
      ConstraintLayout sunLayout = ViewBindings.findChildViewById(rootView, id);
      if (sunLayout == null) {
        break missingId;
      }

      id = R.id.uvLabel;
      TextView uvLabel = ViewBindings.findChildViewById(rootView, id);
      if (uvLabel == null) {
        break missingId;
      }

      id = R.id.uvValue;
      TextView uvValue = ViewBindings.findChildViewById(rootView, id);
      if (uvValue == null) {
        break missingId;
      }

      id = R.id.visibilityLabel;
      TextView visibilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (visibilityLabel == null) {
        break missingId;
      }

      id = R.id.visibilityValue;
      TextView visibilityValue = ViewBindings.findChildViewById(rootView, id);
      if (visibilityValue == null) {
        break missingId;
      }

      id = R.id.windBox;
      ConstraintLayout windBox = ViewBindings.findChildViewById(rootView, id);
      if (windBox == null) {
        break missingId;
      }

      // The only cast of the root happens here, so a root that is not a ConstraintLayout throws
      // ClassCastException, but only after all nineteen lookups have succeeded.
      return new FragmentSingleDayListsBinding((ConstraintLayout) rootView, airQualityBox,
          bannerAdContainer, details, detailsTitle, dewPointLabel, dewPointValue,
          hoursInDayRecyclerView, humidityLabel, humidityValue, lineViewWindTop, precipitationBox,
          pressureLabel, pressureValue, sunLayout, uvLabel, uvValue, visibilityLabel,
          visibilityValue, windBox);
    }
    // getResourceName gives the full name, for example "com.sylenix.frogweather:id/windBox" when
    // only windBox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only through a break, so id holds the id of the absent child, never one
    // that was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
