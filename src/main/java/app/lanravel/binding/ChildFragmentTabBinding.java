/*
 * Gives typed access to the seven children of a ConstraintLayout-rooted layout: a fragment
 * container, three state buttons, two text views and a tab host. Instances come only from bind,
 * since the constructor is private. bind looks up every child by id under the given root and, once
 * all are present, passes them with the cast root to the constructor. The fields are final and set
 * once, so a binding reflects the view tree as it was at bind time.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.tabhost.SkyFragmentTabHost;

public final class ChildFragmentTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout childFragmentContainer;

  @NonNull
  public final SkyStateButton descView;

  @NonNull
  public final SkyStateButton honorStreamerView;

  @NonNull
  public final SkyStateButton honorUserView;

  @NonNull
  public final TextView sendView;

  @NonNull
  public final SkyFragmentTabHost tabLayout;

  @NonNull
  public final TextView titleView;

  private ChildFragmentTabBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout childFragmentContainer, @NonNull SkyStateButton descView,
      @NonNull SkyStateButton honorStreamerView, @NonNull SkyStateButton honorUserView,
      @NonNull TextView sendView, @NonNull SkyFragmentTabHost tabLayout,
      @NonNull TextView titleView) {
    this.root = root;
    this.childFragmentContainer = childFragmentContainer;
    this.descView = descView;
    this.honorStreamerView = honorStreamerView;
    this.honorUserView = honorUserView;
    this.sendView = sendView;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, narrowed to ConstraintLayout.
    return root;
  }

  @NonNull
  public static ChildFragmentTabBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block lets every failed lookup jump to one shared throw while id still holds
    // the id that failed; reaching the return means all seven children were found.
    missingId: {
      id = R.id.child_fragment_container;
      FrameLayout childFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      id = R.id.desc_view;
      SkyStateButton descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.honor_streamer_view;
      SkyStateButton honorStreamerView = ViewBindings.findChildViewById(rootView, id);
      if (honorStreamerView == null) {
        break missingId;
      }

      id = R.id.honor_user_view;
      SkyStateButton honorUserView = ViewBindings.findChildViewById(rootView, id);
      if (honorUserView == null) {
        break missingId;
      }

      id = R.id.send_view;
      TextView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SkyFragmentTabHost tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root of another type fails with
      // ClassCastException rather than with the missing-view error.
      return new ChildFragmentTabBinding((ConstraintLayout) rootView, childFragmentContainer,
          descView, honorStreamerView, honorUserView, sendView, tabLayout, titleView);
    }
    // For example, if only tab_layout is absent, id holds R.id.tab_layout and the message ends
    // with its full resource name, of the form package:id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
