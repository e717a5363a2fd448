/*
 * Binds a screen whose root must be a ConstraintLayout holding a toolbar, a RecyclerView, an
 * EmptyView and a tips image. There is no inflate method here: the caller inflates the layout
 * itself and passes the result to bind. bind either returns a binding with all four children
 * resolved or throws naming the first one it could not find.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ListPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView tipsView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ListPageBinding(@NonNull ConstraintLayout root, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView tipsView,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.tipsView = tipsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must already contain the four children. Only its descendants are searched, so an ID
   * on the root itself does not count.
   */
  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run empty_view, recycler_view, tips_view, toolbar. The first null leaves the block
    // with id naming that view.
    missingId: {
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

      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, after every child is known to exist.
      return new ListPageBinding((ConstraintLayout) rootView, emptyView, recyclerView, tipsView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
