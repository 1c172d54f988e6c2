/*
 * Binds the classic time widget layout: clock and date text, city, description, last update,
 * temperature, weather icon and a refresh button under a RelativeLayout root. inflate builds
 * R.layout.time_widget_classic and delegates to bind. bind checks nine child ids one after
 * another, then passes them with the root to the private constructor. The root fills both rootView
 * and widgetRoot. If any id is not found, no instance is created and a NullPointerException names
 * the first id that failed.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class TimeWidgetClassicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout textHolder;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageButton widgetButtonRefresh;

  @NonNull
  public final TextView widgetCity;

  @NonNull
  public final TextView widgetDescription;

  @NonNull
  public final ImageView widgetIcon;

  @NonNull
  public final TextView widgetLastUpdate;

  /**
   * The same RelativeLayout as rootView, taken by cast in bind rather than by lookup.
   */
  @NonNull
  public final RelativeLayout widgetRoot;

  @NonNull
  public final TextView widgetTemperature;

  /**
   * Arguments follow the field order. Six of them are TextView, so a swapped pair in the call from
   * bind would compile and quietly bind, for example, city text into the description field.
   */
  private TimeWidgetClassicBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout textHolder, @NonNull TextView time,
      @NonNull ImageButton widgetButtonRefresh, @NonNull TextView widgetCity,
      @NonNull TextView widgetDescription, @NonNull ImageView widgetIcon,
      @NonNull TextView widgetLastUpdate, @NonNull RelativeLayout widgetRoot,
      @NonNull TextView widgetTemperature) {
    this.rootView = rootView;
    this.date = date;
    this.textHolder = textHolder;
    this.time = time;
    this.widgetButtonRefresh = widgetButtonRefresh;
    this.widgetCity = widgetCity;
    this.widgetDescription = widgetDescription;
    this.widgetIcon = widgetIcon;
    this.widgetLastUpdate = widgetLastUpdate;
    this.widgetRoot = widgetRoot;
    this.widgetTemperature = widgetTemperature;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeWidgetClassicBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root. The caller must add getRoot() to a parent itself if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeWidgetClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the root is added at most once, through addView below, and
    // only when a non-null parent is given.
    View root = inflater.inflate(R.layout.time_widget_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeWidgetClassicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this fixed order. For example, if both time and widgetCity are absent, the
      // break happens at time, and that is the name in the message.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.textHolder;
      LinearLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.widgetButtonRefresh;
      ImageButton widgetButtonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonRefresh == null) {
        break missingId;
      }

      id = R.id.widgetCity;
      TextView widgetCity = ViewBindings.findChildViewById(rootView, id);
      if (widgetCity == null) {
        break missingId;
      }

      id = R.id.widgetDescription;
      TextView widgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescription == null) {
        break missingId;
      }

      id = R.id.widgetIcon;
      ImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      id = R.id.widgetLastUpdate;
      TextView widgetLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (widgetLastUpdate == null) {
        break missingId;
      }

      // Placed after the eight lookups before it, but it does not touch id. A failure at
      // widgetTemperature below reports widgetTemperature because id is set right before that
      // check.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      id = R.id.widgetTemperature;
      TextView widgetTemperature = ViewBindings.findChildViewById(rootView, id);
      if (widgetTemperature == null) {
        break missingId;
      }

      return new TimeWidgetClassicBinding((RelativeLayout) rootView, date, textHolder, time,
          widgetButtonRefresh, widgetCity, widgetDescription, widgetIcon, widgetLastUpdate,
          widgetRoot, widgetTemperature);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
