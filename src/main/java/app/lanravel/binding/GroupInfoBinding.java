/*
 * Exposes the six required children of a LinearLayout-rooted screen: avatar, name and description
 * views, a quit button, a toolbar and a CardConstraintLayout. bind resolves them in the order
 * written and stops at the first one that is absent. That missing one is reported by its resource
 * name. Only when all six resolve does it cast the root and construct the binding.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class GroupInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SkyStateButton quitView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CardConstraintLayout userInfoLayout;

  private GroupInfoBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView avatarView,
      @NonNull TextView descView, @NonNull TextView nameView, @NonNull SkyStateButton quitView,
      @NonNull MaterialToolbar toolbar, @NonNull CardConstraintLayout userInfoLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.descView = descView;
    this.nameView = nameView;
    this.quitView = quitView;
    this.toolbar = toolbar;
    this.userInfoLayout = userInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so on any break it identifies exactly which child
    // was missing.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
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

      id = R.id.quit_view;
      SkyStateButton quitView = ViewBindings.findChildViewById(rootView, id);
      if (quitView == null) {
        break missingId;
      }

      // The toolbar is looked up under the root by ID like the other children; it is not the root
      // view itself.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      CardConstraintLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // Every local passed here has already been null-checked, which is what makes the @NonNull
      // fields hold; the LinearLayout cast is the last thing that can fail.
      return new GroupInfoBinding((LinearLayout) rootView, avatarView, descView, nameView, quitView,
          toolbar, userInfoLayout);
    }
    // For example, if avatar, description, name and quit views resolve but toolbar does not, id is
    // R.id.toolbar and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
