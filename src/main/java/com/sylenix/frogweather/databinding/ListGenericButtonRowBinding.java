/*
 * Binds list_generic_button_row, a ConstraintLayout root that is also exposed as rowCardView and
 * holds one required Button found by id. Both inflate overloads route through bind. bind throws a
 * NullPointerException naming genericButton's id if that child is missing, and otherwise returns
 * the binding.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ListGenericButtonRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button genericButton;

  /**
   * This field is typed ConstraintLayout and set to the root itself, the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rowCardView;

  private ListGenericButtonRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button genericButton, @NonNull ConstraintLayout rowCardView) {
    this.rootView = rootView;
    this.genericButton = genericButton;
    this.rowCardView = rowCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGenericButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGenericButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the view is attached separately, so bind gets
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.list_generic_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGenericButtonRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.genericButton;
      // The assignment enforces the Button type: a view with this id of another class gives
      // ClassCastException.
      Button genericButton = ViewBindings.findChildViewById(rootView, id);
      if (genericButton == null) {
        break missingId;
      }

      // The root is cast after the lookup. A missing button is therefore reported even when the
      // root is also the wrong type.
      ConstraintLayout rowCardView = (ConstraintLayout) rootView;

      return new ListGenericButtonRowBinding((ConstraintLayout) rootView, genericButton,
          rowCardView);
    }
    // Here id can only be R.id.genericButton, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
