/*
 * Binds the icon, title and subtitle of one unit card, which ActivityOnboardingBinding uses twice
 * for the imperial and metric cards. A card can be inflated on its own from its layout, or bound
 * from a view already in a larger tree. bind checks the three children in a fixed order and throws
 * at the first one that is missing. Otherwise it returns a binding whose fields stay fixed to that
 * card's views.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ItemOnboardingUnitCardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView onboardingCardIcon;

  @NonNull
  public final TextView onboardingCardSubtitle;

  @NonNull
  public final TextView onboardingCardTitle;

  private ItemOnboardingUnitCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView onboardingCardIcon, @NonNull TextView onboardingCardSubtitle,
      @NonNull TextView onboardingCardTitle) {
    this.rootView = rootView;
    this.onboardingCardIcon = onboardingCardIcon;
    this.onboardingCardSubtitle = onboardingCardSubtitle;
    this.onboardingCardTitle = onboardingCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingUnitCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is neither attached nor sized against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingUnitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so bind always receives the card's own root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_onboarding_unit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingUnitCardBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup leaves id on that view's id and jumps past the return to the throw.
    missingId: {
      id = R.id.onboardingCardIcon;
      // Only children of rootView are searched; a view whose class is not ImageView under this id
      // makes the assignment throw ClassCastException.
      ImageView onboardingCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardIcon == null) {
        break missingId;
      }

      id = R.id.onboardingCardSubtitle;
      TextView onboardingCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardSubtitle == null) {
        break missingId;
      }

      id = R.id.onboardingCardTitle;
      TextView onboardingCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardTitle == null) {
        break missingId;
      }

      // The card's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemOnboardingUnitCardBinding((LinearLayout) rootView, onboardingCardIcon,
          onboardingCardSubtitle, onboardingCardTitle);
    }
    // The NullPointerException here signals a missing layout child, not a null argument; its
    // message names the child by full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
