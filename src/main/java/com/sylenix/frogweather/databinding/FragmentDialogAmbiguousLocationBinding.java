/*
 * Binds the ambiguous-location dialog layout to typed fields. inflate builds
 * R.layout.fragment_dialog_ambiguous_location and passes the root to bind, which looks up the
 * toolbar and then the recycler view and throws on the first one missing. The root LinearLayout
 * also serves as locationsLinearLayout, so that field and getRoot share one object.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class FragmentDialogAmbiguousLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar dialogToolbar;

  @NonNull
  public final LinearLayout locationsLinearLayout;

  @NonNull
  public final RecyclerView locationsRecyclerView;

  private FragmentDialogAmbiguousLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar dialogToolbar, @NonNull LinearLayout locationsLinearLayout,
      @NonNull RecyclerView locationsRecyclerView) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.locationsLinearLayout = locationsLinearLayout;
    this.locationsRecyclerView = locationsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAmbiguousLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; the root is attached through addView
   * when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static FragmentDialogAmbiguousLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_ambiguous_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAmbiguousLocationBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return; id then names the failed lookup, checked toolbar first and
    // recycler view second.
    missingId: {
      id = R.id.dialogToolbar;
      Toolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      // The root fills this field by cast without a lookup, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view message.
      LinearLayout locationsLinearLayout = (LinearLayout) rootView;

      id = R.id.locationsRecyclerView;
      RecyclerView locationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationsRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups found their views.
      return new FragmentDialogAmbiguousLocationBinding((LinearLayout) rootView, dialogToolbar,
          locationsLinearLayout, locationsRecyclerView);
    }
    // Turns the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
