/*
 * Wraps the list_generic_button_card layout, whose root is a CardView with no child lookups. bind
 * rejects a null view, then casts the root and uses it for both the private root and the public
 * rowCardView, so the two fields are the same object.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.sylenix.frogweather.R;

public final class ListGenericButtonCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView rowCardView;

  private ListGenericButtonCardBinding(@NonNull CardView rootView, @NonNull CardView rowCardView) {
    this.rootView = rootView;
    this.rowCardView = rowCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGenericButtonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGenericButtonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_generic_button_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGenericButtonCardBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null view from yielding a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException when the layout root is not a CardView.
    CardView rowCardView = (CardView) rootView;

    return new ListGenericButtonCardBinding((CardView) rootView, rowCardView);
  }
}
