/*
 * Holds the views of a popup menu whose root is a CardFrameLayout: a FlexboxLayout and exit,
 * report and share FrameLayout entries. The one-argument inflate delegates to the three-argument
 * one with no parent. That method inflates popup_live_more_layout, optionally adds it to a parent
 * and hands the root to bind. bind resolves the four children in order and throws naming the first
 * one that is absent.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.flexbox.FlexboxLayout;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class PopupLiveMoreBinding implements ViewBinding {
  @NonNull
  public final CardFrameLayout rootView;

  @NonNull
  public final FrameLayout exitLayout;

  @NonNull
  public final FlexboxLayout flexBoxLayout;

  @NonNull
  public final FrameLayout reportLayout;

  @NonNull
  public final FrameLayout shareLayout;

  private PopupLiveMoreBinding(@NonNull CardFrameLayout rootView, @NonNull FrameLayout exitLayout,
      @NonNull FlexboxLayout flexBoxLayout, @NonNull FrameLayout reportLayout,
      @NonNull FrameLayout shareLayout) {
    this.rootView = rootView;
    this.exitLayout = exitLayout;
    this.flexBoxLayout = flexBoxLayout;
    this.reportLayout = reportLayout;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public CardFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLiveMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned unattached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLiveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_live_more_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLiveMoreBinding bind(@NonNull View rootView) {
    int id;
    // exit_layout is checked first and share_layout last, so the exception names the earliest of
    // these four ids that is missing.
    missingId: {
      id = R.id.exit_layout;
      FrameLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      id = R.id.flex_box_layout;
      FlexboxLayout flexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexBoxLayout == null) {
        break missingId;
      }

      id = R.id.report_layout;
      FrameLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      FrameLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // bind called on a root of any other type fails here with ClassCastException, after all four
      // children were already found.
      return new PopupLiveMoreBinding((CardFrameLayout) rootView, exitLayout, flexBoxLayout,
          reportLayout, shareLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
