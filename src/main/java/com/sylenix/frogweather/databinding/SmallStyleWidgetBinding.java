/*
 * Maps the small widget layout onto typed fields: a frog image and text group, a weather group
 * with icon and temperature, and the RelativeLayout root. Both inflate methods delegate to bind
 * after inflating R.layout.small_style_widget. bind finds six children by id and assigns the root
 * directly to widgetRoot. It builds the instance only when every lookup succeeds, and otherwise
 * throws a NullPointerException with the first missing id's resource name.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class SmallStyleWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView frogImage;

  @NonNull
  public final LinearLayout frogWeather;

  @NonNull
  public final TextView textFrogWeather;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final ImageView widgetIcon;

  /**
   * Same view as rootView. The root is exposed both through getRoot() and through this field.
   */
  @NonNull
  public final RelativeLayout widgetRoot;

  @NonNull
  public final TextView widgetTemperature;

  /**
   * Parameters follow the field order. Four of them are either ImageView or LinearLayout pairs, so
   * argument order in the call from bind must match exactly.
   */
  private SmallStyleWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView frogImage,
      @NonNull LinearLayout frogWeather, @NonNull TextView textFrogWeather,
      @NonNull LinearLayout weatherLayout, @NonNull ImageView widgetIcon,
      @NonNull RelativeLayout widgetRoot, @NonNull TextView widgetTemperature) {
    this.rootView = rootView;
    this.frogImage = frogImage;
    this.frogWeather = frogWeather;
    this.textFrogWeather = textFrogWeather;
    this.weatherLayout = weatherLayout;
    this.widgetIcon = widgetIcon;
    this.widgetRoot = widgetRoot;
    this.widgetTemperature = widgetTemperature;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallStyleWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallStyleWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root get layout params suited to that
    // parent without being added yet.
    View root = inflater.inflate(R.layout.small_style_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallStyleWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // frogImage is checked first, so it is named whenever it is among several missing views.
      id = R.id.frogImage;
      ImageView frogImage = ViewBindings.findChildViewById(rootView, id);
      if (frogImage == null) {
        break missingId;
      }

      id = R.id.frogWeather;
      LinearLayout frogWeather = ViewBindings.findChildViewById(rootView, id);
      if (frogWeather == null) {
        break missingId;
      }

      id = R.id.textFrogWeather;
      TextView textFrogWeather = ViewBindings.findChildViewById(rootView, id);
      if (textFrogWeather == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.widgetIcon;
      ImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      // This step sits between two lookups but leaves id unchanged. If widgetTemperature is
      // missing, id is reassigned just before its check, so the message still names
      // widgetTemperature.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      id = R.id.widgetTemperature;
      TextView widgetTemperature = ViewBindings.findChildViewById(rootView, id);
      if (widgetTemperature == null) {
        break missingId;
      }

      // Casting rootView again here fails with ClassCastException before construction if the root
      // is not a RelativeLayout.
      return new SmallStyleWidgetBinding((RelativeLayout) rootView, frogImage, frogWeather,
          textFrogWeather, weatherLayout, widgetIcon, widgetRoot, widgetTemperature);
    }
    // Reached only through a break, so id always holds one of the six looked-up ids, never the
    // root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
