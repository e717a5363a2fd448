/*
 * Holds typed references to a list header layout with a ConstraintLayout root and six children,
 * among them an empty view, a live entrance view and a RecyclerView. bind searches an existing
 * view tree for each child by id in a fixed order and stops at the first one it does not find. On
 * success it passes the cast root and all six children to the private constructor, and the final
 * fields keep them for the life of the binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.real.view.live.LiveEntranceView;

import li.etc.skywidget.button.SkyStateButton;

/**
 * Class containing static bindings to views of its layout file.
 */
@SuppressWarnings("unchecked")
public final class ListHeaderBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LiveEntranceView entranceView;

  /**
   * Typed as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View headerLayout;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SkyStateButton stateView;

  private ListHeaderBinding(@NonNull ConstraintLayout root, @NonNull EmptyView emptyView,
      @NonNull LiveEntranceView entranceView, @NonNull View headerLayout,
      @NonNull TextView infoView, @NonNull RecyclerView recyclerView,
      @NonNull SkyStateButton stateView) {
    this.root = root;
    this.emptyView = emptyView;
    this.entranceView = entranceView;
    this.headerLayout = headerLayout;
    this.infoView = infoView;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The six lookups must all succeed before the root is cast, so a missing child is reported
   * before a wrongly typed root would be.
   */
  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Example: if recycler_view and state_view are both absent, the walk stops at recycler_view
    // and only that name appears in the error.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.entrance_view;
      LiveEntranceView entranceView = ViewBindings.findChildViewById(rootView, id);
      if (entranceView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_view;
      SkyStateButton stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // Reached only after all six children were found; no partially filled binding can be
      // returned.
      return new ListHeaderBinding((ConstraintLayout) rootView, emptyView, entranceView,
          headerLayout, infoView, recyclerView, stateView);
    }
    // Converts the id from the step that broke out into its resource name, so the message names
    // the entry instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
