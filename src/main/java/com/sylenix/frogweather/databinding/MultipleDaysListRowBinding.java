/*
 * Gives typed access to every view in one row of the multiple-days list: date, icon, temperatures,
 * weather readings with their labels, a nested hours list and a share button. inflate creates the
 * row from its layout and hands the root to bind. bind looks up each child in a fixed order, stops
 * at the first missing one and throws with its resource name. Otherwise it builds the binding in
 * one constructor call, and the final fields keep the binding tied to that single row's views.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.components.MyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MultipleDaysListRowBinding implements ViewBinding {

  /**
   * Outermost view of the row; bind requires it to be a LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final LinearLayout detailsLayoutParent;

  /**
   * Declared as the app's own MyRecyclerView class, so the layout must use that class for this id
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyRecyclerView hoursInDayRecyclerView;

  /**
   * Value and label views come in pairs, such as itemAirQuality with itemAirQualityLabel; bind
   * requires both halves, so a layout cannot drop just the label.
   */
  @NonNull
  public final TextView itemAirQuality;

  @NonNull
  public final TextView itemAirQualityLabel;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemHumidity;

  @NonNull
  public final TextView itemHumidityLabel;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final TextView itemPop;

  @NonNull
  public final TextView itemPopTotal;

  @NonNull
  public final TextView itemPressure;

  @NonNull
  public final TextView itemPressureLabel;

  @NonNull
  public final TextView itemSummary;

  @NonNull
  public final TextView itemSunrise;

  @NonNull
  public final TextView itemSunriseLabel;

  @NonNull
  public final TextView itemSunset;

  @NonNull
  public final TextView itemSunsetLabel;

  @NonNull
  public final TextView itemTemperature;

  @NonNull
  public final TextView itemTemperatureMin;

  @NonNull
  public final TextView itemVolume;

  @NonNull
  public final TextView itemVolumeLabel;

  @NonNull
  public final TextView itemWind;

  @NonNull
  public final TextView itemWindLabel;

  /**
   * Typed as plain View, so any widget class under this id is accepted.
   */
  @NonNull
  public final View lineView;

  /**
   * Bound from the id share_button, whose spelling differs from the field name, so renaming either
   * side means updating the lookup in bind.
   */
  @NonNull
  public final FloatingActionButton shareButton;

  /**
   * Most parameters are TextViews, so the compiler cannot catch two of them swapped; this order
   * must match the argument order in bind.
   */
  private MultipleDaysListRowBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout detailsLayout, @NonNull LinearLayout detailsLayoutParent,
      @NonNull MyRecyclerView hoursInDayRecyclerView, @NonNull TextView itemAirQuality,
      @NonNull TextView itemAirQualityLabel, @NonNull TextView itemDate,
      @NonNull TextView itemDescription, @NonNull TextView itemHumidity,
      @NonNull TextView itemHumidityLabel, @NonNull AppCompatImageView itemIcon,
      @NonNull TextView itemPop, @NonNull TextView itemPopTotal, @NonNull TextView itemPressure,
      @NonNull TextView itemPressureLabel, @NonNull TextView itemSummary,
      @NonNull TextView itemSunrise, @NonNull TextView itemSunriseLabel,
      @NonNull TextView itemSunset, @NonNull TextView itemSunsetLabel,
      @NonNull TextView itemTemperature, @NonNull TextView itemTemperatureMin,
      @NonNull TextView itemVolume, @NonNull TextView itemVolumeLabel, @NonNull TextView itemWind,
      @NonNull TextView itemWindLabel, @NonNull View lineView,
      @NonNull FloatingActionButton shareButton) {
    this.rootView = rootView;
    this.detailsLayout = detailsLayout;
    this.detailsLayoutParent = detailsLayoutParent;
    this.hoursInDayRecyclerView = hoursInDayRecyclerView;
    this.itemAirQuality = itemAirQuality;
    this.itemAirQualityLabel = itemAirQualityLabel;
    this.itemDate = itemDate;
    this.itemDescription = itemDescription;
    this.itemHumidity = itemHumidity;
    this.itemHumidityLabel = itemHumidityLabel;
    this.itemIcon = itemIcon;
    this.itemPop = itemPop;
    this.itemPopTotal = itemPopTotal;
    this.itemPressure = itemPressure;
    this.itemPressureLabel = itemPressureLabel;
    this.itemSummary = itemSummary;
    this.itemSunrise = itemSunrise;
    this.itemSunriseLabel = itemSunriseLabel;
    this.itemSunset = itemSunset;
    this.itemSunsetLabel = itemSunsetLabel;
    this.itemTemperature = itemTemperature;
    this.itemTemperatureMin = itemTemperatureMin;
    this.itemVolume = itemVolume;
    this.itemVolumeLabel = itemVolumeLabel;
    this.itemWind = itemWind;
    this.itemWindLabel = itemWindLabel;
    this.lineView = lineView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleDaysListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the row's root layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleDaysListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.multiple_days_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleDaysListRowBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, so the
    // code after it can report that view.
    missingId: {
      // The order of checks decides which id is reported: if both detailsLayout and itemDate are
      // missing, the message names detailsLayout, because it is checked first.
      id = R.id.detailsLayout;
      // Only views beneath rootView are searched; a root that is not a ViewGroup yields null here,
      // so bind fails on detailsLayout.
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.detailsLayoutParent;
      LinearLayout detailsLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayoutParent == null) {
        break missingId;
      }

      id = R.id.hoursInDayRecyclerView;
      // The generic result is cast at this assignment, so a view of another class under this id
      // throws ClassCastException rather than reaching the null check.
      MyRecyclerView hoursInDayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hoursInDayRecyclerView == null) {
        break missingId;
      }

      id = R.id.itemAirQuality;
      TextView itemAirQuality = ViewBindings.findChildViewById(rootView, id);
      if (itemAirQuality == null) {
        break missingId;
      }

      id = R.id.itemAirQualityLabel;
      TextView itemAirQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemAirQualityLabel == null) {
        break missingId;
      }

      id = R.id.itemDate;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.itemDescription;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.itemHumidity;
      TextView itemHumidity = ViewBindings.findChildViewById(rootView, id);
      if (itemHumidity == null) {
        break missingId;
      }

      id = R.id.itemHumidityLabel;
      TextView itemHumidityLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemHumidityLabel == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      AppCompatImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // itemPop and itemPopTotal are separate ids, and each must be present.
      id = R.id.itemPop;
      TextView itemPop = ViewBindings.findChildViewById(rootView, id);
      if (itemPop == null) {
        break missingId;
      }

      id = R.id.itemPopTotal;
      TextView itemPopTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemPopTotal == null) {
        break missingId;
      }

      id = R.id.itemPressure;
      TextView itemPressure = ViewBindings.findChildViewById(rootView, id);
      if (itemPressure == null) {
        break missingId;
      }

      id = R.id.itemPressureLabel;
      TextView itemPressureLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemPressureLabel == null) {
        break missingId;
      }

      id = R.id.itemSummary;
      TextView itemSummary = ViewBindings.findChildViewById(rootView, id);
      if (itemSummary == null) {
        break missingId;
      }

      id = R.id.itemSunrise;
      TextView itemSunrise = ViewBindings.findChildViewById(rootView, id);
      if (itemSunrise == null) {
        break missingId;
      }

      id = R.id.itemSunriseLabel;
      TextView itemSunriseLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemSunriseLabel == null) {
        break missingId;
      }

      id = R.id.itemSunset;
      TextView itemSunset = ViewBindings.findChildViewById(rootView, id);
      if (itemSunset == null) {
        break missingId;
      }

      id = R.id.itemSunsetLabel;
      TextView itemSunsetLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemSunsetLabel == null) {
        break missingId;
      }

      id = R.id.itemTemperature;
      TextView itemTemperature = ViewBindings.findChildViewById(rootView, id);
      if (itemTemperature == null) {
        break missingId;
      }

      id = R.id.itemTemperatureMin;
      TextView itemTemperatureMin = ViewBindings.findChildViewById(rootView, id);
      if (itemTemperatureMin == null) {
        break missingId;
      }

      id = R.id.itemVolume;
      TextView itemVolume = ViewBindings.findChildViewById(rootView, id);
      if (itemVolume == null) {
        break missingId;
      }

      id = R.id.itemVolumeLabel;
      TextView itemVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemVolumeLabel == null) {
        break missingId;
      }

      id = R.id.itemWind;
      TextView itemWind = ViewBindings.findChildViewById(rootView, id);
      if (itemWind == null) {
        break missingId;
      }

      id = R.id.itemWindLabel;
      TextView itemWindLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemWindLabel == null) {
        break missingId;
      }

      // Declared as View, so this lookup fails only when the id is absent, never on the view's
      // class.
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // Uses the snake_case id share_button, unlike the other ids in this row.
      id = R.id.share_button;
      FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; the arguments
      // follow the constructor's parameter order exactly.
      return new MultipleDaysListRowBinding((LinearLayout) rootView, detailsLayout,
          detailsLayoutParent, hoursInDayRecyclerView, itemAirQuality, itemAirQualityLabel, itemDate,
          itemDescription, itemHumidity, itemHumidityLabel, itemIcon, itemPop, itemPopTotal,
          itemPressure, itemPressureLabel, itemSummary, itemSunrise, itemSunriseLabel, itemSunset,
          itemSunsetLabel, itemTemperature, itemTemperatureMin, itemVolume, itemVolumeLabel,
          itemWind, itemWindLabel, lineView, shareButton);
    }
    // getResourceName turns the failed id into a full name such as package:id/itemWind, so the
    // message says which layout child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
