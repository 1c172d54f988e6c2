/*
 * Binds the activity_scrolling layout, a FrameLayout root whose descendants include a
 * CoordinatorLayout, an app bar, a toolbar, tabs, a ViewPager, a city label and animation,
 * favorite and webcam images and a center icon. inflate produces the view tree and passes the root
 * to bind. bind fetches ten views by id in a fixed order and fails on the first one absent, while
 * the root itself doubles as activityScrollingLayout. The result exposes every view as a final
 * public field, so callers reach them without findViewById.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.sylenix.frogweather.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityScrollingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView, exposed under the layout's own name for the root.
     */
    @NonNull
    public final FrameLayout activityScrollingLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView centerFrogIcon;

    /**
     * The TabLayout and ViewPager are only referenced here; this class does not link them
     * together.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarCity;

    @NonNull
    public final LottieAnimationView toolbarCityAnimation;

    @NonNull
    public final ImageView toolbarFavoriteBtn;

    @NonNull
    public final ImageView toolbarWebcamBtn;

    @NonNull
    public final CoordinatorLayout viewApp;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private: bind is the only caller, and it passes the root twice, as rootView and as
     * activityScrollingLayout.
     */
    private ActivityScrollingBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout activityScrollingLayout, @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView centerFrogIcon, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
            @NonNull TextView toolbarCity, @NonNull LottieAnimationView toolbarCityAnimation,
            @NonNull ImageView toolbarFavoriteBtn, @NonNull ImageView toolbarWebcamBtn,
            @NonNull CoordinatorLayout viewApp, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.activityScrollingLayout = activityScrollingLayout;
        this.appBarLayout = appBarLayout;
        this.centerFrogIcon = centerFrogIcon;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.toolbarCity = toolbarCity;
        this.toolbarCityAnimation = toolbarCityAnimation;
        this.toolbarFavoriteBtn = toolbarFavoriteBtn;
        this.toolbarWebcamBtn = toolbarWebcamBtn;
        this.viewApp = viewApp;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout params, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, if given, only supplies layout params. Attaching is a separate step that needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_scrolling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScrollingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The cast happens before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException and never reaches the missing-view message.
            FrameLayout activityScrollingLayout = (FrameLayout) rootView;

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            // Each lookup overwrites id first. If it returns null, the break leaves id naming this
            // view for the message below.
            id = R.id.center_frog_icon;
            ImageView centerFrogIcon = ViewBindings.findChildViewById(rootView, id);
            if (centerFrogIcon == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_city;
            // A view found under this id but of another type throws ClassCastException at this
            // assignment instead of taking the break.
            TextView toolbarCity = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCity == null) {
                break missingId;
            }

            id = R.id.toolbar_city_animation;
            LottieAnimationView toolbarCityAnimation = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCityAnimation == null) {
                break missingId;
            }

            id = R.id.toolbar_favorite_btn;
            ImageView toolbarFavoriteBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolbarFavoriteBtn == null) {
                break missingId;
            }

            id = R.id.toolbar_webcam_btn;
            ImageView toolbarWebcamBtn = ViewBindings.findChildViewById(rootView, id);
            if (toolbarWebcamBtn == null) {
                break missingId;
            }

            id = R.id.viewApp;
            CoordinatorLayout viewApp = ViewBindings.findChildViewById(rootView, id);
            if (viewApp == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed, so every field of the new binding is
            // non-null.
            return new ActivityScrollingBinding((FrameLayout) rootView, activityScrollingLayout, appBarLayout,
                    centerFrogIcon, tabs, toolbar, toolbarCity, toolbarCityAnimation, toolbarFavoriteBtn,
                    toolbarWebcamBtn, viewApp, viewPager);
        }
        // The message uses the resource name, which keeps the layout's underscores, e.g. "Missing
        // required view with ID: com.sylenix.frogweather:id/toolbar_city" for the toolbarCity
        // field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
