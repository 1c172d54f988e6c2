/*
 * Wraps the list_banner_card layout, whose root is itself a CardView and needs no child lookups.
 * bind rejects a null view, then casts the root and stores it twice, as the private root and as
 * the public rowCardView, so both fields refer to the same object.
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

public final class ListBannerCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView rowCardView;

  private ListBannerCardBinding(@NonNull CardView rootView, @NonNull CardView rowCardView) {
    this.rootView = rootView;
    this.rowCardView = rowCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBannerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBannerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_banner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBannerCardBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null view would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the layout root is not a CardView.
    CardView rowCardView = (CardView) rootView;

    return new ListBannerCardBinding((CardView) rootView, rowCardView);
  }
}
