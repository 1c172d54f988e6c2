/*
 * Binds list_webcam_row, a CardView root also exposed as rowCardView, with four required children:
 * an ImageView, a WebView, an AppCompatImageView and a TextView. The inflate overloads pass the
 * layout root to bind, which searches for the children in a fixed order. bind builds the binding
 * only when every child is found. A missing child ends the search and is reported by resource name
 * in a NullPointerException, and the children after it are not searched.
 */
package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;

public final class ListWebcamRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView openLinkImageView;

  @NonNull
  public final CardView rowCardView;

  /**
   * No settings or content are applied here; the WebView is handed over exactly as the layout
   * created it.
   */
  @NonNull
  public final WebView rowWebcamPlayView;

  /**
   * This is typed AppCompatImageView, narrower than openLinkImageView's ImageView, so the view
   * with this id must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView rowWebcamThumbView;

  @NonNull
  public final TextView rowWebcamTitleTextView;

  private ListWebcamRowBinding(@NonNull CardView rootView, @NonNull ImageView openLinkImageView,
      @NonNull CardView rowCardView, @NonNull WebView rowWebcamPlayView,
      @NonNull AppCompatImageView rowWebcamThumbView, @NonNull TextView rowWebcamTitleTextView) {
    this.rootView = rootView;
    this.openLinkImageView = openLinkImageView;
    this.rowCardView = rowCardView;
    this.rowWebcamPlayView = rowWebcamPlayView;
    this.rowWebcamThumbView = rowWebcamThumbView;
    this.rowWebcamTitleTextView = rowWebcamTitleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWebcamRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWebcamRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching by hand keeps the inflated CardView as the
    // view passed to bind.
    View root = inflater.inflate(R.layout.list_webcam_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWebcamRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.openLinkImageView;
      ImageView openLinkImageView = ViewBindings.findChildViewById(rootView, id);
      if (openLinkImageView == null) {
        break missingId;
      }

      // The root is cast after the first lookup. A missing openLinkImageView is therefore reported
      // before a wrong root type, and the later lookups run only once the cast succeeds.
      CardView rowCardView = (CardView) rootView;

      // The search order is play view, then thumbnail, then title; it sets which id is reported
      // when several views are missing.
      id = R.id.rowWebcamPlayView;
      WebView rowWebcamPlayView = ViewBindings.findChildViewById(rootView, id);
      if (rowWebcamPlayView == null) {
        break missingId;
      }

      id = R.id.rowWebcamThumbView;
      AppCompatImageView rowWebcamThumbView = ViewBindings.findChildViewById(rootView, id);
      if (rowWebcamThumbView == null) {
        break missingId;
      }

      id = R.id.rowWebcamTitleTextView;
      TextView rowWebcamTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowWebcamTitleTextView == null) {
        break missingId;
      }

      // This is reached only when all four lookups return non-null views.
      return new ListWebcamRowBinding((CardView) rootView, openLinkImageView, rowCardView,
          rowWebcamPlayView, rowWebcamThumbView, rowWebcamTitleTextView);
    }
    // For example, if rowWebcamThumbView is absent, id is R.id.rowWebcamThumbView and the message
    // ends with com.sylenix.frogweather:id/rowWebcamThumbView, and the title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
