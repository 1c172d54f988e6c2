/*
 * Holds typed references to the views of the fragment_single_day layout so callers reach them
 * through fields instead of repeated id lookups. Either inflate overload builds the view tree and
 * hands it to bind, which looks up six children by id in a fixed order and stops at the first one
 * that is absent, throwing with that id's resource name. The root view must itself be a
 * SwipeRefreshLayout; it is stored both as rootView, which getRoot returns, and as
 * swipeRefreshSingleDayLayout. Every field is final and set once in the private constructor.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.components.parallax.ParallaxImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSingleDayBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshSingleDayLayout, exposed to callers only through getRoot().
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ParallaxImageView dayMainImage;

  @NonNull
  public final LottieAnimationView scrollUpAnimation;

  @NonNull
  public final FloatingActionButton shareButton;

  @NonNull
  public final NestedScrollView singleDayLists;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshSingleDayLayout;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has returned a view.
   */
  private FragmentSingleDayBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ParallaxImageView dayMainImage,
      @NonNull LottieAnimationView scrollUpAnimation, @NonNull FloatingActionButton shareButton,
      @NonNull NestedScrollView singleDayLists,
      @NonNull SwipeRefreshLayout swipeRefreshSingleDayLayout,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dayMainImage = dayMainImage;
    this.scrollUpAnimation = scrollUpAnimation;
    this.shareButton = shareButton;
    this.singleDayLists = singleDayLists;
    this.swipeRefreshSingleDayLayout = swipeRefreshSingleDayLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes in the XML are not applied until something adds the view to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // happens separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_single_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleDayBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so if both appBarLayout and share_button are absent, only
      // appBarLayout is reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.dayMainImage;
      ParallaxImageView dayMainImage = ViewBindings.findChildViewById(rootView, id);
      if (dayMainImage == null) {
        break missingId;
      }

      id = R.id.scroll_up_animation;
      LottieAnimationView scrollUpAnimation = ViewBindings.findChildViewById(rootView, id);
      if (scrollUpAnimation == null) {
        break missingId;
      }

      id = R.id.share_button;
      FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.singleDayLists;
      NestedScrollView singleDayLists = ViewBindings.findChildViewById(rootView, id);
      if (singleDayLists == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after the first five children
      // were found and before toolbar_layout is checked.
      SwipeRefreshLayout swipeRefreshSingleDayLayout = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new FragmentSingleDayBinding((SwipeRefreshLayout) rootView, appBarLayout,
          dayMainImage, scrollUpAnimation, shareButton, singleDayLists,
          swipeRefreshSingleDayLayout, toolbarLayout);
    }
    // Only the first absent id is named, for example "com.sylenix.frogweather:id/appBarLayout".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so a caller that wants to handle a layout without
    // these ids must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
