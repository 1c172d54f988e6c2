/*
 * Binds the GDPR-or-subscription dialog layout so code can reach its buttons, labels, icons and
 * sections through fields. inflate builds R.layout.fragment_dialog_gdpr_or_subscription and hands
 * the root to bind, which resolves fifteen children by id and fails on the first one absent. The
 * root is held only as rootView; none of the public fields refers to it. An instance exists only
 * after every lookup succeeds, so callers can use any field without a null check.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

/**
 * All sixteen fields are final and are set once by the private constructor.
 */
public final class FragmentDialogGdprOrSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as AppCompatButton, so the view under this id must be of that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton acceptAdsButton;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final LinearLayout detailsHeader;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogMessage2;

  @NonNull
  public final TextView dialogMessageDetails;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Typed as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView freeOptionLabel;

  @NonNull
  public final ImageView frogIcon;

  @NonNull
  public final LinearLayout goPremiumSection;

  @NonNull
  public final LinearLayout premiumBenefits;

  @NonNull
  public final TextView premiumOptionLabel;

  @NonNull
  public final AppCompatButton subscribeButton;

  /**
   * Stores references only; bind passes them in the same order as the field declarations.
   */
  private FragmentDialogGdprOrSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton acceptAdsButton, @NonNull ImageButton cancelButton,
      @NonNull LinearLayout detailsHeader, @NonNull TextView dialogMessage,
      @NonNull TextView dialogMessage2, @NonNull TextView dialogMessageDetails,
      @NonNull TextView dialogTitle, @NonNull View divider, @NonNull ImageView expandIcon,
      @NonNull TextView freeOptionLabel, @NonNull ImageView frogIcon,
      @NonNull LinearLayout goPremiumSection, @NonNull LinearLayout premiumBenefits,
      @NonNull TextView premiumOptionLabel, @NonNull AppCompatButton subscribeButton) {
    this.rootView = rootView;
    this.acceptAdsButton = acceptAdsButton;
    this.cancelButton = cancelButton;
    this.detailsHeader = detailsHeader;
    this.dialogMessage = dialogMessage;
    this.dialogMessage2 = dialogMessage2;
    this.dialogMessageDetails = dialogMessageDetails;
    this.dialogTitle = dialogTitle;
    this.divider = divider;
    this.expandIcon = expandIcon;
    this.freeOptionLabel = freeOptionLabel;
    this.frogIcon = frogIcon;
    this.goPremiumSection = goPremiumSection;
    this.premiumBenefits = premiumBenefits;
    this.premiumOptionLabel = premiumOptionLabel;
    this.subscribeButton = subscribeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogGdprOrSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; attaching happens through addView when attachToParent
   * is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentDialogGdprOrSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_gdpr_or_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup here is checked, including divider, so any absent id stops the binding.
   */
  @NonNull
  public static FragmentDialogGdprOrSubscriptionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the failed view; lookups
    // run in alphabetical field order, so if both dialogTitle and subscribeButton are missing, the
    // message names dialogTitle.
    int id;
    missingId: {
      id = R.id.acceptAdsButton;
      AppCompatButton acceptAdsButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptAdsButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.detailsHeader;
      LinearLayout detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogMessage2;
      TextView dialogMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage2 == null) {
        break missingId;
      }

      id = R.id.dialogMessageDetails;
      TextView dialogMessageDetails = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageDetails == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.freeOptionLabel;
      TextView freeOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeOptionLabel == null) {
        break missingId;
      }

      id = R.id.frogIcon;
      ImageView frogIcon = ViewBindings.findChildViewById(rootView, id);
      if (frogIcon == null) {
        break missingId;
      }

      id = R.id.goPremiumSection;
      LinearLayout goPremiumSection = ViewBindings.findChildViewById(rootView, id);
      if (goPremiumSection == null) {
        break missingId;
      }

      id = R.id.premiumBenefits;
      LinearLayout premiumBenefits = ViewBindings.findChildViewById(rootView, id);
      if (premiumBenefits == null) {
        break missingId;
      }

      id = R.id.premiumOptionLabel;
      TextView premiumOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumOptionLabel == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      AppCompatButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast means a root of another class
      // throws ClassCastException here.
      return new FragmentDialogGdprOrSubscriptionBinding((LinearLayout) rootView, acceptAdsButton,
          cancelButton, detailsHeader, dialogMessage, dialogMessage2, dialogMessageDetails,
          dialogTitle, divider, expandIcon, freeOptionLabel, frogIcon, goPremiumSection,
          premiumBenefits, premiumOptionLabel, subscribeButton);
    }
    // Resolves the failed id to its resource name, for example
    // com.sylenix.frogweather:id/subscribeButton, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
