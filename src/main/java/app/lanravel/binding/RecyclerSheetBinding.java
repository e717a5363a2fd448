/*
 * Binds six child views of a LinearLayout root: a RecyclerView, an EmptyView, two text views and
 * two AppCompatImageView views. bind takes an already built view tree and checks each id in a
 * fixed order. If an id is missing, it throws a NullPointerException naming that id instead of
 * returning a partial binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

public final class RecyclerSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView timeView;

  /**
   * This is an image view, not a TextView. It is found by R.id.title_view and typed
   * AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView titleView;

  /**
   * Only bind calls this, after all six lookups have returned views.
   */
  private RecyclerSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull TextView descView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull TextView timeView, @NonNull AppCompatImageView titleView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.descView = descView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order is close_view, desc_view, empty_view, recycler_view, time_view, title_view. If
    // empty_view is missing, id holds R.id.empty_view, and recycler_view onward are never
    // searched.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatImageView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups succeed, so a root of another type
      // throws ClassCastException.
      return new RecyclerSheetBinding((LinearLayout) rootView, closeView, descView, emptyView,
          recyclerView, timeView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
