/*
 * Binds a ConstraintLayout panel that mixes plain child views with four nested bindings. One
 * nested binding is a user list and three are message lists, each built from its own container.
 * bind checks children in a fixed order and, for each container, finds it and then immediately
 * runs the nested bind. If a lookup comes back null, it stops and throws, naming that ID. The
 * resulting object gives access to both the direct children and, through the nested bindings,
 * their subtrees.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveLockPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * A nested binding built from the view with ID in_progress_layout, not that view itself; its own
   * children are reached through this object.
   */
  @NonNull
  public final UserListBinding inProgressLayout;

  /**
   * lock1Layout, lock2Layout and lock3Layout share the MessageListBinding type, but each wraps a
   * separate container found under its own ID.
   */
  @NonNull
  public final MessageListBinding lock1Layout;

  @NonNull
  public final MessageListBinding lock2Layout;

  @NonNull
  public final MessageListBinding lock3Layout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SimpleDraweeView streamerAvatarView;

  @NonNull
  public final SkyStateButton tipsView;

  @NonNull
  public final SimpleDraweeView userAvatarView;

  private LiveLockPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull TextView descView,
      @NonNull EmptyView emptyView, @NonNull UserListBinding inProgressLayout,
      @NonNull MessageListBinding lock1Layout, @NonNull MessageListBinding lock2Layout,
      @NonNull MessageListBinding lock3Layout, @NonNull TextView nameView,
      @NonNull NestedScrollView scrollView, @NonNull SimpleDraweeView streamerAvatarView,
      @NonNull SkyStateButton tipsView, @NonNull SimpleDraweeView userAvatarView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.descView = descView;
    this.emptyView = emptyView;
    this.inProgressLayout = inProgressLayout;
    this.lock1Layout = lock1Layout;
    this.lock2Layout = lock2Layout;
    this.lock3Layout = lock3Layout;
    this.nameView = nameView;
    this.scrollView = scrollView;
    this.streamerAvatarView = streamerAvatarView;
    this.tipsView = tipsView;
    this.userAvatarView = userAvatarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLockPanelBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the code after the block can name whichever ID broke out.
    int id;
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

      id = R.id.in_progress_layout;
      // Fetched as a plain View because this method only checks that it exists; typing its
      // children is left to UserListBinding.bind.
      View inProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (inProgressLayout == null) {
        break missingId;
      }
      // The nested bind runs right away, before later IDs such as name_view are checked. Nothing
      // here catches what it throws, so such an exception leaves this method directly instead of
      // going through the missing-ID path.
      UserListBinding binding_inProgressLayout = UserListBinding.bind(inProgressLayout);

      id = R.id.lock_1_layout;
      View lock1Layout = ViewBindings.findChildViewById(rootView, id);
      if (lock1Layout == null) {
        break missingId;
      }
      // Each lock container is null-checked and then bound on its own. For example, if
      // lock_2_layout is absent, lock 1 has already been bound, and the break reports
      // R.id.lock_2_layout.
      MessageListBinding binding_lock1Layout = MessageListBinding.bind(lock1Layout);

      id = R.id.lock_2_layout;
      View lock2Layout = ViewBindings.findChildViewById(rootView, id);
      if (lock2Layout == null) {
        break missingId;
      }
      MessageListBinding binding_lock2Layout = MessageListBinding.bind(lock2Layout);

      id = R.id.lock_3_layout;
      View lock3Layout = ViewBindings.findChildViewById(rootView, id);
      if (lock3Layout == null) {
        break missingId;
      }
      MessageListBinding binding_lock3Layout = MessageListBinding.bind(lock3Layout);

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.streamer_avatar_view;
      SimpleDraweeView streamerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      SkyStateButton tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.user_avatar_view;
      SimpleDraweeView userAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarView == null) {
        break missingId;
      }

      // The nested bindings are passed in place of their container views. The ConstraintLayout
      // cast happens only after all twelve lookups succeed.
      return new LiveLockPanelBinding((ConstraintLayout) rootView, closeView, descView, emptyView,
          binding_inProgressLayout, binding_lock1Layout, binding_lock2Layout, binding_lock3Layout,
          nameView, scrollView, streamerAvatarView, tipsView, userAvatarView);
    }
    // id still holds the last ID assigned before the break, which is the first one in order that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
