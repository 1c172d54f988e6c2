/*
 * Holds typed references to the views of the onboarding layout, so callers never look them up by
 * id. A caller either calls inflate, which builds the layout and passes its root to bind, or
 * passes an already inflated root to bind directly. bind finds each required child and wraps the
 * imperial and metric cards in their own ItemOnboardingUnitCardBinding. If any child is absent,
 * bind throws naming that child instead of returning a partial binding.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ActivityOnboardingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onboardingGetStarted;

  @NonNull
  public final ItemOnboardingUnitCardBinding onboardingImperialCard;

  @NonNull
  public final ItemOnboardingUnitCardBinding onboardingMetricCard;

  /**
   * Same object as rootView: bind passes the root, cast to LinearLayout, for both arguments.
   */
  @NonNull
  public final LinearLayout onboardingRoot;

  private ActivityOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onboardingGetStarted, @NonNull ItemOnboardingUnitCardBinding onboardingImperialCard,
      @NonNull ItemOnboardingUnitCardBinding onboardingMetricCard,
      @NonNull LinearLayout onboardingRoot) {
    this.rootView = rootView;
    this.onboardingGetStarted = onboardingGetStarted;
    this.onboardingImperialCard = onboardingImperialCard;
    this.onboardingMetricCard = onboardingMetricCard;
    this.onboardingRoot = onboardingRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to resolve the layout root's layout params
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // Breaking out of this labeled block skips the constructor and jumps to the throw, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.onboardingGetStarted;
      // findChildViewById searches the views beneath rootView, not rootView itself, so a root that
      // is not a ViewGroup fails here first.
      TextView onboardingGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (onboardingGetStarted == null) {
        break missingId;
      }

      id = R.id.onboardingImperialCard;
      View onboardingImperialCard = ViewBindings.findChildViewById(rootView, id);
      if (onboardingImperialCard == null) {
        break missingId;
      }
      // The card's own bind throws if the card lacks any of its children, before the metric card
      // is even looked up.
      ItemOnboardingUnitCardBinding binding_onboardingImperialCard = ItemOnboardingUnitCardBinding.bind(onboardingImperialCard);

      id = R.id.onboardingMetricCard;
      View onboardingMetricCard = ViewBindings.findChildViewById(rootView, id);
      if (onboardingMetricCard == null) {
        break missingId;
      }
      ItemOnboardingUnitCardBinding binding_onboardingMetricCard = ItemOnboardingUnitCardBinding.bind(onboardingMetricCard);

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      LinearLayout onboardingRoot = (LinearLayout) rootView;

      return new ActivityOnboardingBinding((LinearLayout) rootView, onboardingGetStarted,
          binding_onboardingImperialCard, binding_onboardingMetricCard, onboardingRoot);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // package:id/onboardingMetricCard, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
