/*
 * Binds a toolbar that holds two sets of controls: a floating group, and a solid group with close,
 * message and more icons and a title. bind finds eight required children by id under the given
 * root. Unlike the FrameLayout and ConstraintLayout bindings beside it, the root is kept as a
 * plain View and never cast. bind therefore accepts a root of any View type, as long as all eight
 * ids resolve beneath it. The first missing id aborts with a NullPointerException carrying its
 * resource name.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class ToolbarBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns a plain View and callers must cast it themselves if they
   * need layout-specific methods.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout floatingCloseView;

  @NonNull
  public final FrameLayout floatingMoreView;

  @NonNull
  public final AppCompatImageView solidCloseView;

  @NonNull
  public final AppCompatImageView solidMessageView;

  @NonNull
  public final AppCompatImageView solidMoreView;

  @NonNull
  public final TextView solidToolbarTitle;

  /**
   * toolbarFloatingLayout and toolbarSolidLayout are the two group containers; the close, more and
   * title views above are found by their own ids, not through these containers.
   */
  @NonNull
  public final FrameLayout toolbarFloatingLayout;

  @NonNull
  public final LinearLayout toolbarSolidLayout;

  private ToolbarBinding(@NonNull View rootView, @NonNull FrameLayout floatingCloseView,
      @NonNull FrameLayout floatingMoreView, @NonNull AppCompatImageView solidCloseView,
      @NonNull AppCompatImageView solidMessageView, @NonNull AppCompatImageView solidMoreView,
      @NonNull TextView solidToolbarTitle, @NonNull FrameLayout toolbarFloatingLayout,
      @NonNull LinearLayout toolbarSolidLayout) {
    this.rootView = rootView;
    this.floatingCloseView = floatingCloseView;
    this.floatingMoreView = floatingMoreView;
    this.solidCloseView = solidCloseView;
    this.solidMessageView = solidMessageView;
    this.solidMoreView = solidMoreView;
    this.solidToolbarTitle = solidToolbarTitle;
    this.toolbarFloatingLayout = toolbarFloatingLayout;
    this.toolbarSolidLayout = toolbarSolidLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // findChildViewById searches the descendants of rootView, so a root that itself carries one of
    // these ids does not satisfy that lookup.
    missingId: {
      id = R.id.floating_close_view;
      FrameLayout floatingCloseView = ViewBindings.findChildViewById(rootView, id);
      if (floatingCloseView == null) {
        break missingId;
      }

      id = R.id.floating_more_view;
      FrameLayout floatingMoreView = ViewBindings.findChildViewById(rootView, id);
      if (floatingMoreView == null) {
        break missingId;
      }

      id = R.id.solid_close_view;
      AppCompatImageView solidCloseView = ViewBindings.findChildViewById(rootView, id);
      if (solidCloseView == null) {
        break missingId;
      }

      id = R.id.solid_message_view;
      AppCompatImageView solidMessageView = ViewBindings.findChildViewById(rootView, id);
      if (solidMessageView == null) {
        break missingId;
      }

      id = R.id.solid_more_view;
      AppCompatImageView solidMoreView = ViewBindings.findChildViewById(rootView, id);
      if (solidMoreView == null) {
        break missingId;
      }

      id = R.id.solid_toolbar_title;
      TextView solidToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (solidToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_floating_layout;
      FrameLayout toolbarFloatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFloatingLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_solid_layout;
      LinearLayout toolbarSolidLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSolidLayout == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so no ClassCastException can arise here; the
      // only failure path is a missing child id.
      return new ToolbarBinding(rootView, floatingCloseView, floatingMoreView, solidCloseView,
          solidMessageView, solidMoreView, solidToolbarTitle, toolbarFloatingLayout,
          toolbarSolidLayout);
    }
    // For example, if solid_more_view is missing, the four earlier lookups succeed, id holds
    // R.id.solid_more_view, and the message ends with a name of the form
    // package:id/solid_more_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
