/*
 * Binds the subscription-selection dialog layout so code can reach its buttons, plan container and
 * text views through fields. inflate builds R.layout.fragment_dialog_subscription_selection and
 * passes the root to bind, which looks up nine children by id in alphabetical field order and
 * throws on the first one missing. The root LinearLayout is kept only as rootView and returned by
 * getRoot.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class FragmentDialogSubscriptionSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as Button; a view of an unrelated class under btn_continue fails the cast inside bind.
   */
  @NonNull
  public final Button btnContinue;

  /**
   * Bound as TextView, so the view under btn_restore_purchases may be a TextView or any subclass
   * of it.
   */
  @NonNull
  public final TextView btnRestorePurchases;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageView frogIcon;

  @NonNull
  public final LinearLayout premiumBenefits;

  @NonNull
  public final LinearLayout subscriptionPlansContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTitle;

  private FragmentDialogSubscriptionSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView btnRestorePurchases,
      @NonNull ImageButton cancelButton, @NonNull ImageView frogIcon,
      @NonNull LinearLayout premiumBenefits, @NonNull LinearLayout subscriptionPlansContainer,
      @NonNull TextView tvDescription, @NonNull TextView tvError, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnRestorePurchases = btnRestorePurchases;
    this.cancelButton = cancelButton;
    this.frogIcon = frogIcon;
    this.premiumBenefits = premiumBenefits;
    this.subscriptionPlansContainer = subscriptionPlansContainer;
    this.tvDescription = tvDescription;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSubscriptionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params; attaching is done by addView when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentDialogSubscriptionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_subscription_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSubscriptionSelectionBinding bind(@NonNull View rootView) {
    // id follows each lookup, so a break leaves it on the failed one; if tv_error and tv_title are
    // both absent, the message names tv_error because it is checked first.
    int id;
    missingId: {
      // Resource ids in this layout use underscores, so each lookup names the id as it is written
      // in the layout, not as the field is named.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_restore_purchases;
      TextView btnRestorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (btnRestorePurchases == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.frogIcon;
      ImageView frogIcon = ViewBindings.findChildViewById(rootView, id);
      if (frogIcon == null) {
        break missingId;
      }

      id = R.id.premiumBenefits;
      LinearLayout premiumBenefits = ViewBindings.findChildViewById(rootView, id);
      if (premiumBenefits == null) {
        break missingId;
      }

      id = R.id.subscription_plans_container;
      LinearLayout subscriptionPlansContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlansContainer == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; a root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new FragmentDialogSubscriptionSelectionBinding((LinearLayout) rootView, btnContinue,
          btnRestorePurchases, cancelButton, frogIcon, premiumBenefits, subscriptionPlansContainer,
          tvDescription, tvError, tvTitle);
    }
    // Converts the failed id to its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
