/*
 * Binds the views of the precipitation box layout to typed fields, so callers reach its
 * ConstraintLayout root, two plain views, two text views and a MyRecyclerView without repeated
 * lookups. Both inflate overloads end in bind. bind builds an instance only when all five child
 * views are found by ID, and otherwise throws an exception that names the first missing resource.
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

public final class LayoutBoxPrecipitationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineView1;

  @NonNull
  public final View lineView3;

  @NonNull
  public final TextView popDescription;

  @NonNull
  public final TextView precipitationTitle;

  @NonNull
  public final MyRecyclerView rainfallInDayRecyclerView;

  /**
   * The constructor is private, so instances come only from bind, which guarantees that every
   * field is non-null.
   */
  private LayoutBoxPrecipitationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lineView1, @NonNull View lineView3, @NonNull TextView popDescription,
      @NonNull TextView precipitationTitle, @NonNull MyRecyclerView rainfallInDayRecyclerView) {
    this.rootView = rootView;
    this.lineView1 = lineView1;
    this.lineView3 = lineView3;
    this.popDescription = popDescription;
    this.precipitationTitle = precipitationTitle;
    this.rainfallInDayRecyclerView = rainfallInDayRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoxPrecipitationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is inflated detached, and no parent layout
    // parameters are applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBoxPrecipitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps attaching under this method's control. The parent still supplies
    // layout parameters when it is given. If attachToParent is true, the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.layout_box_precipitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoxPrecipitationBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one aborts with its ID.
    int id;
    // A break from this labeled block skips the return and falls through to the error path, with
    // id still holding the ID that failed.
    missingId: {
      id = R.id.lineView1;
      View lineView1 = ViewBindings.findChildViewById(rootView, id);
      if (lineView1 == null) {
        break missingId;
      }

      id = R.id.lineView3;
      View lineView3 = ViewBindings.findChildViewById(rootView, id);
      if (lineView3 == null) {
        break missingId;
      }

      id = R.id.popDescription;
      TextView popDescription = ViewBindings.findChildViewById(rootView, id);
      if (popDescription == null) {
        break missingId;
      }

      id = R.id.precipitationTitle;
      TextView precipitationTitle = ViewBindings.findChildViewById(rootView, id);
      if (precipitationTitle == null) {
        break missingId;
      }

      id = R.id.rainfallInDayRecyclerView;
      MyRecyclerView rainfallInDayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rainfallInDayRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutBoxPrecipitationBinding((ConstraintLayout) rootView, lineView1, lineView3,
          popDescription, precipitationTitle, rainfallInDayRecyclerView);
    }
    // getResourceName turns the numeric ID into its resource name, which makes the error message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
