/*
 * Binds the webcams-list dialog layout. inflate builds R.layout.fragment_dialog_webcams_list and
 * hands the root to bind, which finds the toolbar, the no-webcams text view and the recycler view,
 * and throws on the first one missing. The root LinearLayout also serves as
 * webcamsListLinearLayout, so that field and getRoot return the same object.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class FragmentDialogWebcamsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar dialogToolbar;

  @NonNull
  public final TextView noWebcamsTextView;

  @NonNull
  public final LinearLayout webcamsListLinearLayout;

  @NonNull
  public final RecyclerView webcamsListRecyclerView;

  private FragmentDialogWebcamsListBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar dialogToolbar, @NonNull TextView noWebcamsTextView,
      @NonNull LinearLayout webcamsListLinearLayout,
      @NonNull RecyclerView webcamsListRecyclerView) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.noWebcamsTextView = noWebcamsTextView;
    this.webcamsListLinearLayout = webcamsListLinearLayout;
    this.webcamsListRecyclerView = webcamsListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogWebcamsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params; the root is attached by addView when attachToParent is
   * true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentDialogWebcamsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_webcams_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogWebcamsListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, then text view, then recycler view; a break leaves id on the failed
    // lookup and skips to the throw.
    missingId: {
      id = R.id.dialogToolbar;
      Toolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.noWebcamsTextView;
      TextView noWebcamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noWebcamsTextView == null) {
        break missingId;
      }

      // The root fills this field by cast, with no lookup and no update of id, so it can never be
      // the view reported as missing.
      LinearLayout webcamsListLinearLayout = (LinearLayout) rootView;

      id = R.id.webcamsListRecyclerView;
      RecyclerView webcamsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (webcamsListRecyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups found their views; the root is passed as both rootView
      // and webcamsListLinearLayout.
      return new FragmentDialogWebcamsListBinding((LinearLayout) rootView, dialogToolbar,
          noWebcamsTextView, webcamsListLinearLayout, webcamsListRecyclerView);
    }
    // Builds the message from the failed id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
