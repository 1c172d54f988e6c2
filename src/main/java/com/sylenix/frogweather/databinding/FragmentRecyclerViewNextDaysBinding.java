/*
 * Binds the next-days list layout, whose root is a SwipeRefreshLayout holding a RecyclerView.
 * inflate builds R.layout.fragment_recycler_view_next_days and passes the root to bind, which
 * looks up the recycler view by id and throws if it is absent. The root itself fills
 * swipeRefreshNextDaysLayout, so that field and getRoot return the same object.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class FragmentRecyclerViewNextDaysBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView dayHoursRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshNextDaysLayout;

  private FragmentRecyclerViewNextDaysBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView dayHoursRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshNextDaysLayout) {
    this.rootView = rootView;
    this.dayHoursRecyclerView = dayHoursRecyclerView;
    this.swipeRefreshNextDaysLayout = swipeRefreshNextDaysLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewNextDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params; when attachToParent is true, parent must be non-null,
   * since addView is called on it.
   */
  @NonNull
  public static FragmentRecyclerViewNextDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_view_next_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewNextDaysBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup can fail here, so a thrown message always names dayHoursRecyclerView.
    missingId: {
      id = R.id.dayHoursRecyclerView;
      RecyclerView dayHoursRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dayHoursRecyclerView == null) {
        break missingId;
      }

      // Cast rather than looked up; a root of another class throws ClassCastException instead of
      // the missing-view message.
      SwipeRefreshLayout swipeRefreshNextDaysLayout = (SwipeRefreshLayout) rootView;

      return new FragmentRecyclerViewNextDaysBinding((SwipeRefreshLayout) rootView,
          dayHoursRecyclerView, swipeRefreshNextDaysLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
