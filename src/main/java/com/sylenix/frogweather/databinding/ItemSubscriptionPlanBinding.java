/*
 * Holds the views of one item_subscription_plan layout: a badge container, a checkmark image and
 * four text views for badge, billing info, main price and plan name. inflate builds the tree and
 * bind looks up six children by their snake_case ids, stopping at the first one that is absent,
 * while cardContainer is taken from the root itself. Each inflate call builds a new view tree and
 * a new binding object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ItemSubscriptionPlanBinding implements ViewBinding {
  /**
   * Same instance as cardContainer; both come from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout badgeContainer;

  /**
   * Filled by casting the root in bind, not by an id lookup, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBillingInfo;

  /**
   * Fields are camel case while ids are snake case: for example, tvMainPrice is found through
   * R.id.tv_main_price.
   */
  @NonNull
  public final TextView tvMainPrice;

  @NonNull
  public final TextView tvPlanName;

  /**
   * Called only by bind, with the root passed as both rootView and cardContainer.
   */
  private ItemSubscriptionPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout badgeContainer, @NonNull ConstraintLayout cardContainer,
      @NonNull ImageView ivCheckmark, @NonNull TextView tvBadge, @NonNull TextView tvBillingInfo,
      @NonNull TextView tvMainPrice, @NonNull TextView tvPlanName) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.cardContainer = cardContainer;
    this.ivCheckmark = ivCheckmark;
    this.tvBadge = tvBadge;
    this.tvBillingInfo = tvBillingInfo;
    this.tvMainPrice = tvMainPrice;
    this.tvPlanName = tvPlanName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout parameters until a caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView below attaches the row, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_subscription_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionPlanBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      // The cast comes right after the badge_container lookup, so a root of another type throws
      // ClassCastException before iv_checkmark is checked.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.iv_checkmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_billing_info;
      TextView tvBillingInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingInfo == null) {
        break missingId;
      }

      id = R.id.tv_main_price;
      TextView tvMainPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMainPrice == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ItemSubscriptionPlanBinding((ConstraintLayout) rootView, badgeContainer,
          cardContainer, ivCheckmark, tvBadge, tvBillingInfo, tvMainPrice, tvPlanName);
    }
    // For example "com.sylenix.frogweather:id/tv_badge" when only the badge text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning a partial binding, so no field is
    // ever null in a binding that bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
