/*
 * Binds the intro splash layout, whose FrameLayout root doubles as introSplash and whose only
 * required child is the logo image. inflate creates R.layout.view_intro_splash and hands it to
 * bind. bind takes the root by cast, finds the logo by id and builds the instance, throwing a
 * NullPointerException naming the logo's id when it is absent.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ViewIntroSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout introSplash;

  @NonNull
  public final ImageView introSplashLogo;

  private ViewIntroSplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout introSplash,
      @NonNull ImageView introSplashLogo) {
    this.rootView = rootView;
    this.introSplash = introSplash;
    this.introSplashLogo = introSplashLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only sets layout params here. Attaching waits for addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_intro_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroSplashBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception, with
    // id set to the logo's id.
    missingId: {
      // The cast comes before the lookup, so a root that is not a FrameLayout throws
      // ClassCastException before the logo is searched for.
      FrameLayout introSplash = (FrameLayout) rootView;
      id = R.id.intro_splash_logo;
      ImageView introSplashLogo = ViewBindings.findChildViewById(rootView, id);
      if (introSplashLogo == null) {
        break missingId;
      }

      return new ViewIntroSplashBinding((FrameLayout) rootView, introSplash, introSplashLogo);
    }
    // Only one id is looked up, so when this runs the message always names intro_splash_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
