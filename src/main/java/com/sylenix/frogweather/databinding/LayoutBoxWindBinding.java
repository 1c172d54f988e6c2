/*
 * Holds direct references to the views of the layout_box_wind layout, so callers read fields
 * instead of searching the view tree. Either inflate overload builds the layout and passes its
 * root to bind. bind looks up each of eleven child views by id and constructs the binding only
 * when every one is found. The first id that fails to resolve ends the search and becomes a
 * NullPointerException naming that resource. The root must be a ConstraintLayout, because bind
 * casts it to that type.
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

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.components.MyRecyclerView;

public final class LayoutBoxWindBinding implements ViewBinding {
  /**
   * This is the same object bind received; it stays private and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineView4;

  @NonNull
  public final ConstraintLayout mainWidBox;

  @NonNull
  public final TextView mainWindBeaufortName;

  @NonNull
  public final TextView mainWindDirection;

  @NonNull
  public final TextView mainWindGust;

  @NonNull
  public final TextView mainWindGustDescr;

  @NonNull
  public final TextView mainWindIcon;

  @NonNull
  public final TextView mainWindUnit;

  @NonNull
  public final TextView mainWindValue;

  /**
   * The field's type is the app's MyRecyclerView, so the layout's view with this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyRecyclerView windInDayRecyclerView;

  @NonNull
  public final TextView windTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private LayoutBoxWindBinding(@NonNull ConstraintLayout rootView, @NonNull View lineView4,
      @NonNull ConstraintLayout mainWidBox, @NonNull TextView mainWindBeaufortName,
      @NonNull TextView mainWindDirection, @NonNull TextView mainWindGust,
      @NonNull TextView mainWindGustDescr, @NonNull TextView mainWindIcon,
      @NonNull TextView mainWindUnit, @NonNull TextView mainWindValue,
      @NonNull MyRecyclerView windInDayRecyclerView, @NonNull TextView windTitle) {
    this.rootView = rootView;
    this.lineView4 = lineView4;
    this.mainWidBox = mainWidBox;
    this.mainWindBeaufortName = mainWindBeaufortName;
    this.mainWindDirection = mainWindDirection;
    this.mainWindGust = mainWindGust;
    this.mainWindGustDescr = mainWindGustDescr;
    this.mainWindIcon = mainWindIcon;
    this.mainWindUnit = mainWindUnit;
    this.mainWindValue = mainWindValue;
    this.windInDayRecyclerView = windInDayRecyclerView;
    this.windTitle = windTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoxWindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBoxWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is always false, so the parent only supplies layout
    // params for the root. Attaching by hand below means bind receives the layout's own root, not
    // the parent that inflate returns when it attaches the view itself.
    View root = inflater.inflate(R.layout.layout_box_wind, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoxWindBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before searching, so after a break id holds the first id not found.
    // For example, if mainWindGust is absent, id equals R.id.mainWindGust and the four views after
    // it are never searched.
    missingId: {
      id = R.id.lineView4;
      // findChildViewById searches the views under rootView for this id and returns null when none
      // matches.
      View lineView4 = ViewBindings.findChildViewById(rootView, id);
      if (lineView4 == null) {
        break missingId;
      }

      id = R.id.mainWidBox;
      ConstraintLayout mainWidBox = ViewBindings.findChildViewById(rootView, id);
      if (mainWidBox == null) {
        break missingId;
      }

      id = R.id.mainWindBeaufortName;
      TextView mainWindBeaufortName = ViewBindings.findChildViewById(rootView, id);
      if (mainWindBeaufortName == null) {
        break missingId;
      }

      id = R.id.mainWindDirection;
      TextView mainWindDirection = ViewBindings.findChildViewById(rootView, id);
      if (mainWindDirection == null) {
        break missingId;
      }

      id = R.id.mainWindGust;
      TextView mainWindGust = ViewBindings.findChildViewById(rootView, id);
      if (mainWindGust == null) {
        break missingId;
      }

      id = R.id.mainWindGustDescr;
      TextView mainWindGustDescr = ViewBindings.findChildViewById(rootView, id);
      if (mainWindGustDescr == null) {
        break missingId;
      }

      id = R.id.mainWindIcon;
      TextView mainWindIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainWindIcon == null) {
        break missingId;
      }

      id = R.id.mainWindUnit;
      TextView mainWindUnit = ViewBindings.findChildViewById(rootView, id);
      if (mainWindUnit == null) {
        break missingId;
      }

      id = R.id.mainWindValue;
      TextView mainWindValue = ViewBindings.findChildViewById(rootView, id);
      if (mainWindValue == null) {
        break missingId;
      }

      id = R.id.windInDayRecyclerView;
      MyRecyclerView windInDayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (windInDayRecyclerView == null) {
        break missingId;
      }

      id = R.id.windTitle;
      TextView windTitle = ViewBindings.findChildViewById(rootView, id);
      if (windTitle == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups succeed. Casting rootView throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutBoxWindBinding((ConstraintLayout) rootView, lineView4, mainWidBox,
          mainWindBeaufortName, mainWindDirection, mainWindGust, mainWindGustDescr, mainWindIcon,
          mainWindUnit, mainWindValue, windInDayRecyclerView, windTitle);
    }
    // The name has the form package:id/entry, for example com.sylenix.frogweather:id/windTitle
    // when the title is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed lookup throws instead of returning a binding with null fields, which keeps the
    // @NonNull promise on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
