/*
 * Wraps the item_live_gift_panel_seat layout. inflate creates the views and bind finds the avatar,
 * checkbox image and index button, returning a binding whose root is a CardFrameLayout. Both entry
 * points throw if a required child is missing.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateThemeButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LiveGiftPanelSeatItemBinding implements ViewBinding {
  @NonNull
  public final CardFrameLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final SkyStateThemeButton indexView;

  private LiveGiftPanelSeatItemBinding(@NonNull CardFrameLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AppCompatImageView checkbox,
      @NonNull SkyStateThemeButton indexView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.checkbox = checkbox;
    this.indexView = indexView;
  }

  @Override
  @NonNull
  public CardFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftPanelSeatItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false gives root layout params derived from parent. Adding is
    // then done only on request, so attachToParent false leaves root detached but sized for
    // parent.
    View root = inflater.inflate(R.layout.item_live_gift_panel_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftPanelSeatItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The checks run on avatar_view, then checkbox, then index_view. If two are missing, only the
    // first in that order is reported.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.index_view;
      SkyStateThemeButton indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardFrameLayout; any other type throws
      // ClassCastException.
      return new LiveGiftPanelSeatItemBinding((CardFrameLayout) rootView, avatarView, checkbox,
          indexView);
    }
    // Reached only after a break, with id holding the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
