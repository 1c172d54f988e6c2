/*
 * Gives typed access to every view of the activity_weather_shot layout. A caller either calls
 * inflate, which inflates the layout and passes the new root to bind, or calls bind on a root that
 * is already inflated. bind looks each view up by id in a fixed order and builds the binding only
 * once every one is found. The private constructor just stores the references, so each field is
 * set once and never changes after that.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sylenix.frogweather.R;

/**
 * Holds the views of activity_weather_shot. rootLayout and getRoot() return the same FrameLayout:
 * captureContainer is what gets drawn into the shared bitmap, while selectionOverlayLayer, with
 * the selection frame and its handles, and the controls sit beside it so they stay out of it.
 */
public final class ActivityWeatherShotBinding implements ViewBinding {
  /**
   * The inflated layout root that getRoot returns. It is kept apart from the public fields so the
   * ViewBinding contract has one place to read it from.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final ImageView btnResizeHandle;

  @NonNull
  public final ImageView btnRotateHandle;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final FrameLayout captureContainer;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final LottieAnimationView dayIcon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final ImageView frogImage;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final View selectionFrame;

  @NonNull
  public final FrameLayout selectionOverlayLayer;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final TextView theFrogApp;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments can
   * be null here.
   */
  private ActivityWeatherShotBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageButton btnCamera,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnGallery,
      @NonNull ImageView btnResizeHandle, @NonNull ImageView btnRotateHandle,
      @NonNull ImageButton btnShare, @NonNull FrameLayout captureContainer,
      @NonNull TextView cityName, @NonNull LinearLayout controlsLayout, @NonNull TextView dateTime,
      @NonNull LottieAnimationView dayIcon, @NonNull TextView descriptionText,
      @NonNull TextView freeText, @NonNull ImageView frogImage, @NonNull FrameLayout rootLayout,
      @NonNull View selectionFrame, @NonNull FrameLayout selectionOverlayLayer,
      @NonNull TextView temperatureText, @NonNull TextView theFrogApp) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.btnCamera = btnCamera;
    this.btnClose = btnClose;
    this.btnGallery = btnGallery;
    this.btnResizeHandle = btnResizeHandle;
    this.btnRotateHandle = btnRotateHandle;
    this.btnShare = btnShare;
    this.captureContainer = captureContainer;
    this.cityName = cityName;
    this.controlsLayout = controlsLayout;
    this.dateTime = dateTime;
    this.dayIcon = dayIcon;
    this.descriptionText = descriptionText;
    this.freeText = freeText;
    this.frogImage = frogImage;
    this.rootLayout = rootLayout;
    this.selectionFrame = selectionFrame;
    this.selectionOverlayLayer = selectionOverlayLayer;
    this.temperatureText = temperatureText;
    this.theFrogApp = theFrogApp;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout. Callers can then use the root as a
   * FrameLayout without casting it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container. The caller must
   * add it to a window or view itself, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityWeatherShotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the inflated view, and bind would then search the wrong tree. The parent is still passed
    // so the root's layout params are generated for that container.
    View root = inflater.inflate(R.layout.activity_weather_shot, parent, false);
    // Attaching by hand after inflating gives the same result as inflating with attachToRoot true,
    // while keeping root as the layout's own view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every listed view is required; a missing one throws NullPointerException naming its id.
   */
  @NonNull
  public static ActivityWeatherShotBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a break leaves the block, it names the first
    // view that was not found, and the error message uses it.
    int id;
    // The labelled block works like an early exit. Any failed lookup jumps past the return to the
    // throw at the end, so there is one error path instead of one throw per view.
    missingId: {
      id = R.id.backgroundImage;
      // Returns null when no descendant has this id, or when rootView has no children to search.
      // Either case ends at the throw below.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnResizeHandle;
      ImageView btnResizeHandle = ViewBindings.findChildViewById(rootView, id);
      if (btnResizeHandle == null) {
        break missingId;
      }

      id = R.id.btnRotateHandle;
      ImageView btnRotateHandle = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateHandle == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.captureContainer;
      FrameLayout captureContainer = ViewBindings.findChildViewById(rootView, id);
      if (captureContainer == null) {
        break missingId;
      }

      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.dayIcon;
      LottieAnimationView dayIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayIcon == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.freeText;
      TextView freeText = ViewBindings.findChildViewById(rootView, id);
      if (freeText == null) {
        break missingId;
      }

      id = R.id.frogImage;
      ImageView frogImage = ViewBindings.findChildViewById(rootView, id);
      if (frogImage == null) {
        break missingId;
      }

      // The root carries this id, and findChildViewById only searches below it.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.selectionFrame;
      View selectionFrame = ViewBindings.findChildViewById(rootView, id);
      if (selectionFrame == null) {
        break missingId;
      }

      id = R.id.selectionOverlayLayer;
      FrameLayout selectionOverlayLayer = ViewBindings.findChildViewById(rootView, id);
      if (selectionOverlayLayer == null) {
        break missingId;
      }

      id = R.id.temperatureText;
      TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureText == null) {
        break missingId;
      }

      id = R.id.theFrogApp;
      TextView theFrogApp = ViewBindings.findChildViewById(rootView, id);
      if (theFrogApp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout. That can only
      // happen when the layout and this binding no longer match.
      return new ActivityWeatherShotBinding((FrameLayout) rootView, backgroundImage, btnCamera,
          btnClose, btnGallery, btnResizeHandle, btnRotateHandle, btnShare, captureContainer,
          cityName, controlsLayout, dateTime, dayIcon, descriptionText, freeText, frogImage,
          rootLayout, selectionFrame, selectionOverlayLayer, temperatureText, theFrogApp);
    }
    // Resolves the numeric id into its full resource name, so the message shows which view is
    // missing rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
