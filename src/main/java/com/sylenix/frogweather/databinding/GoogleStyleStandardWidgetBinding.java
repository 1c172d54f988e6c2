/*
 * Binds the standard widget layout, whose root is a RelativeLayout, to final fields for its date,
 * city, icon, temperature, clock and text views. inflate creates the tree and passes it to bind,
 * which checks eight children by id in field order and throws with the name of the first one that
 * is missing. The root is not looked up; it fills both rootView and widgetRoot. Compared with the
 * widget binding that has frog image fields, this one has a single frogWeather text view and no
 * image or frog layout.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class GoogleStyleStandardWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView frogWeather;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final TextView widgetCity;

  @NonNull
  public final ImageView widgetIcon;

  /**
   * Same instance as rootView. bind assigns it by casting the root, so no child with this id is
   * searched for.
   */
  @NonNull
  public final RelativeLayout widgetRoot;

  @NonNull
  public final TextView widgetTemperature;

  /**
   * Must be a TextClock or a subclass; any other view class with this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextClock widgetTime;

  /**
   * Only bind calls this. It passes the root twice: once as rootView and once as widgetRoot.
   */
  private GoogleStyleStandardWidgetBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout dateLayout, @NonNull TextView frogWeather,
      @NonNull LinearLayout weatherLayout, @NonNull TextView widgetCity,
      @NonNull ImageView widgetIcon, @NonNull RelativeLayout widgetRoot,
      @NonNull TextView widgetTemperature, @NonNull TextClock widgetTime) {
    this.rootView = rootView;
    this.date = date;
    this.dateLayout = dateLayout;
    this.frogWeather = frogWeather;
    this.weatherLayout = weatherLayout;
    this.widgetCity = widgetCity;
    this.widgetIcon = widgetIcon;
    this.widgetRoot = widgetRoot;
    this.widgetTemperature = widgetTemperature;
    this.widgetTime = widgetTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleStyleStandardWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleStyleStandardWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView below does the attaching, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.google_style_standard_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleStyleStandardWidgetBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.frogWeather;
      TextView frogWeather = ViewBindings.findChildViewById(rootView, id);
      if (frogWeather == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.widgetCity;
      TextView widgetCity = ViewBindings.findChildViewById(rootView, id);
      if (widgetCity == null) {
        break missingId;
      }

      id = R.id.widgetIcon;
      ImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      // The cast sits between the icon and temperature lookups, so a root that is not a
      // RelativeLayout throws ClassCastException before widgetTemperature and widgetTime are
      // checked.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      id = R.id.widgetTemperature;
      TextView widgetTemperature = ViewBindings.findChildViewById(rootView, id);
      if (widgetTemperature == null) {
        break missingId;
      }

      id = R.id.widgetTime;
      TextClock widgetTime = ViewBindings.findChildViewById(rootView, id);
      if (widgetTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view and the root cast succeeded.
      return new GoogleStyleStandardWidgetBinding((RelativeLayout) rootView, date, dateLayout,
          frogWeather, weatherLayout, widgetCity, widgetIcon, widgetRoot, widgetTemperature,
          widgetTime);
    }
    // For example "com.sylenix.frogweather:id/widgetTime" when only the clock is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
