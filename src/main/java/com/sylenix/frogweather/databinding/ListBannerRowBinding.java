/*
 * Binds the list_banner_row layout, whose root LinearLayout doubles as the public
 * bannerAdContainer field and holds one required child, lineView, found by id. The inflate
 * overloads inflate the layout and hand its root to bind. bind either returns a complete binding
 * or throws a NullPointerException naming the missing id.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ListBannerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView and the value getRoot returns.
   */
  @NonNull
  public final LinearLayout bannerAdContainer;

  @NonNull
  public final View lineView;

  private ListBannerRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerAdContainer, @NonNull View lineView) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBannerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBannerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens by hand, so the layout's own root
    // reaches bind.
    View root = inflater.inflate(R.layout.list_banner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBannerRowBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before lineView is searched.
    LinearLayout bannerAdContainer = (LinearLayout) rootView;

    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      return new ListBannerRowBinding((LinearLayout) rootView, bannerAdContainer, lineView);
    }
    // Here id can only be R.id.lineView, the single id this block looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
