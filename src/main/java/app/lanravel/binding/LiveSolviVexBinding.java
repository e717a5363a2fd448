/*
 * Builds the binding for popup_live_follow_layout, either by inflating it or by wrapping an
 * existing tree. Both inflate overloads end in bind, which locates six children and returns them
 * with the root as a FrameLayout. The one-argument inflate is for a view with no parent: it passes
 * a null parent and never attaches.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.follow.live.LiveFollowButton;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class LiveSolviVexBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SkyStateButton closeView;

  @NonNull
  public final CardConstraintLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final LiveFollowButton followButton;

  @NonNull
  public final TextView nameView;

  private LiveSolviVexBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull SkyStateButton closeView,
      @NonNull CardConstraintLayout contentLayout, @NonNull TextView descView,
      @NonNull LiveFollowButton followButton, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.followButton = followButton;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSolviVexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from. Because
    // attachToParent is false, the addView call is never reached.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null, but attachToParent may be true only when parent is non-null, because the
   * add below calls a method on parent.
   */
  @NonNull
  public static LiveSolviVexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps attachment under the explicit check below, whatever parent is.
    View root = inflater.inflate(R.layout.popup_live_follow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSolviVexBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Children are searched in the order avatar_view, close_view, content_layout, desc_view,
    // follow_button, name_view. For example, a missing desc_view ends the search with id set to
    // desc_view's id.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.close_view;
      SkyStateButton closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CardConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LiveFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here rather than
      // the missing-view error.
      return new LiveSolviVexBinding((FrameLayout) rootView, avatarView, closeView,
          contentLayout, descView, followButton, nameView);
    }
    // The message carries the resource name of the first missing child, resolved from its numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
