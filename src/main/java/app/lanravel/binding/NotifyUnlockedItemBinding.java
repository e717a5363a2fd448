/*
 * Binds a notification item layout with a FrameLayout root and five required children: an action
 * button, an avatar image, an avatar widget and two text views. inflate creates the layout from
 * its resource, optionally adds it to the parent, then runs bind on the new root. bind can also be
 * called directly on a view that was inflated earlier. A missing child stops binding at the first
 * failing id.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class NotifyUnlockedItemBinding implements ViewBinding {
  public final FrameLayout root;

  public final SkyStateButton actionView;

  public final SimpleDraweeView avatarView;

  public final AvatarWidgetView avatarWidgetView;

  public final TextView descView;

  public final TextView nameView;

  private NotifyUnlockedItemBinding(FrameLayout root, SkyStateButton actionView,
      SimpleDraweeView avatarView, AvatarWidgetView avatarWidgetView, TextView descView,
      TextView nameView) {
    this.root = root;
    this.actionView = actionView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.descView = descView;
    this.nameView = nameView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Checks action, avatar, avatar widget, description and name in that order. If
   * avatar_widget_view is absent, the message names it even when desc_view is missing too.
   */
  public static NotifyUnlockedItemBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.action_view;
      SkyStateButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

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

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all five lookups, so a root of the wrong type surfaces as
      // ClassCastException here, not as a missing-view error.
      return new NotifyUnlockedItemBinding((FrameLayout) rootView, actionView, avatarView,
          avatarWidgetView, descView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NotifyUnlockedItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops inflate from attaching the view, while parent still supplies layout
    // params for the new root. Attaching happens separately below, and only when asked.
    View root = inflater.inflate(R.layout.item_notify_unlocked_page, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    // Binds the item's own root rather than parent, so the FrameLayout cast in bind applies to the
    // inflated view.
    return bind(root);
  }
}
