/*
 * Binds the chat screen layout, where three of its five children are included sub-layouts. The app
 * bar, send bar and toolbar each get their own nested binding object instead of a raw view. bind
 * walks the ids in order and binds each include as soon as it is found, so every nested binding is
 * built before the outer constructor runs.
 */
package app.lanravel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included app bar layout; its own fields reach the views inside that
   * include.
   */
  @NonNull
  public final UserInfoBinding appbarLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ChatInputBinding sendbarLayout;

  @NonNull
  public final TitleCardBinding toolbarLayout;

  private ChatFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserInfoBinding appbarLayout, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull ChatInputBinding sendbarLayout,
      @NonNull TitleCardBinding toolbarLayout) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.sendbarLayout = sendbarLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      View appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }
      // The nested bind checks its own required children and throws its own missing-view error. A
      // broken include therefore fails here, before empty_view and the later ids are even looked
      // up.
      UserInfoBinding binding_appbarLayout = UserInfoBinding.bind(appbarLayout);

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

      id = R.id.sendbar_layout;
      View sendbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendbarLayout == null) {
        break missingId;
      }
      ChatInputBinding binding_sendbarLayout = ChatInputBinding.bind(sendbarLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      TitleCardBinding binding_toolbarLayout = TitleCardBinding.bind(toolbarLayout);

      // Every argument is non-null here, because each lookup either succeeded or broke out of the
      // block.
      return new ChatFragmentBinding((ConstraintLayout) rootView, binding_appbarLayout, emptyView,
          recyclerView, binding_sendbarLayout, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
