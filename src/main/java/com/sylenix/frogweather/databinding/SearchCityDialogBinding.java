/*
 * Turns the search-city dialog layout into a typed holder: inflate builds the view tree and hands
 * its root to bind. bind finds the divider, the saved-cities list and the search input by id and
 * keeps them with the root. Callers use the public fields for single views and getRoot for the
 * whole tree.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class SearchCityDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView savedCitiesList;

  @NonNull
  public final AutoCompleteTextView searchInput;

  private SearchCityDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView savedCitiesList, @NonNull AutoCompleteTextView searchInput) {
    this.rootView = rootView;
    this.divider = divider;
    this.savedCitiesList = savedCitiesList;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs to cast. Attaching is then done by hand, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_city_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCityDialogBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so a failed lookup leaves the block with that id. If the divider
    // is found but the list is not, the message names R.id.savedCitiesList.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.savedCitiesList;
      RecyclerView savedCitiesList = ViewBindings.findChildViewById(rootView, id);
      if (savedCitiesList == null) {
        break missingId;
      }

      id = R.id.searchInput;
      AutoCompleteTextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new SearchCityDialogBinding((ConstraintLayout) rootView, divider, savedCitiesList,
          searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
