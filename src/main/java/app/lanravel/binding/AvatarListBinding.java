/*
 * Holds typed references to the views of a layout rooted at a ConstraintLayout: an avatar image,
 * an avatar widget, cancel and info texts, a header, an empty-state view and a RecyclerView. The
 * private constructor is reached only through the static bind method. bind looks up each child by
 * id in a fixed order, stops at the first one not found and throws with that id's resource name.
 * Otherwise it casts the root and passes every view to the constructor. No other state is kept, so
 * the fields point into the one view tree given to bind.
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
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class AvatarListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Typed as plain View, so the layout may use any view class for header_layout.
   */
  @NonNull
  public final View headerLayout;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final RecyclerView recyclerView;

  private AvatarListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull TextView cancelView, @NonNull EmptyView emptyView, @NonNull View headerLayout,
      @NonNull TextView infoView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.cancelView = cancelView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.infoView = infoView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step assigns id before searching, so when a lookup returns null and breaks out of the
   * labeled block, id still holds the id that failed. Example: if avatar_view is found but
   * avatar_widget_view is not, the break leaves id as R.id.avatar_widget_view, the remaining
   * lookups are skipped, and the exception names that resource.
   */
  @NonNull
  public static AvatarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatar_widget_view;
      AvatarWidgetView avatarWidgetView = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new AvatarListBinding((ConstraintLayout) rootView, avatarView, avatarWidgetView,
          cancelView, emptyView, headerLayout, infoView, recyclerView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
