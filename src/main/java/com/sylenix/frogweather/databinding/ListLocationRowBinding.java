/*
 * Binds list_location_row, a CardView root also exposed as rowCardView, with two required
 * children: a Google Maps MapView and a TextView. bind searches for them in order, mapViewLite
 * then rowCityTextView, and the first one not found is named in a NullPointerException. The cast
 * of the root sits between the two lookups, which sets which error a broken layout produces.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;
import com.google.android.gms.maps.MapView;

public final class ListLocationRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The field is typed as the Play services MapView. This class makes none of MapView's lifecycle
   * calls, so holding it here does nothing to the map.
   */
  @NonNull
  public final MapView mapViewLite;

  @NonNull
  public final CardView rowCardView;

  @NonNull
  public final TextView rowCityTextView;

  private ListLocationRowBinding(@NonNull CardView rootView, @NonNull MapView mapViewLite,
      @NonNull CardView rowCardView, @NonNull TextView rowCityTextView) {
    this.rootView = rootView;
    this.mapViewLite = mapViewLite;
    this.rowCardView = rowCardView;
    this.rowCityTextView = rowCityTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLocationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLocationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attachment is done afterwards, so the layout's own
    // CardView root reaches bind.
    View root = inflater.inflate(R.layout.list_location_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLocationRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mapViewLite;
      MapView mapViewLite = ViewBindings.findChildViewById(rootView, id);
      if (mapViewLite == null) {
        break missingId;
      }

      // Because the cast sits between the lookups, a missing map is reported before a wrong root
      // type, while a missing city text is reported only after the cast succeeds.
      CardView rowCardView = (CardView) rootView;

      id = R.id.rowCityTextView;
      // This is searched only after the map view was found.
      TextView rowCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowCityTextView == null) {
        break missingId;
      }

      return new ListLocationRowBinding((CardView) rootView, mapViewLite, rowCardView,
          rowCityTextView);
    }
    // id holds R.id.mapViewLite or R.id.rowCityTextView, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
