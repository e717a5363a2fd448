/*
 * Binds a card laid out in a CardConstraintLayout to four typed children: an avatar image and
 * title, description and time texts. bind checks each ID in turn and throws naming the first one
 * it cannot find. Only when all four are present does it build the binding, with the root cast to
 * CardConstraintLayout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class HatCardBinding implements ViewBinding {

  @NonNull
  public final CardConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView hatAvatarView;

  @NonNull
  public final TextView hatDescView;

  @NonNull
  public final TextView hatTimeView;

  @NonNull
  public final TextView hatTitleView;

  private HatCardBinding(@NonNull CardConstraintLayout rootView,
      @NonNull SimpleDraweeView hatAvatarView, @NonNull TextView hatDescView,
      @NonNull TextView hatTimeView, @NonNull TextView hatTitleView) {
    this.rootView = rootView;
    this.hatAvatarView = hatAvatarView;
    this.hatDescView = hatDescView;
    this.hatTimeView = hatTimeView;
    this.hatTitleView = hatTitleView;
  }

  @Override
  @NonNull
  public CardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HatCardBinding bind(@NonNull View rootView) {

    // Set before each lookup, so a break leaves the failing ID here for the message below.
    int id;
    missingId: {
      id = R.id.hat_avatar_view;
      SimpleDraweeView hatAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (hatAvatarView == null) {
        break missingId;
      }

      id = R.id.hat_desc_view;
      TextView hatDescView = ViewBindings.findChildViewById(rootView, id);
      if (hatDescView == null) {
        break missingId;
      }

      id = R.id.hat_time_view;
      TextView hatTimeView = ViewBindings.findChildViewById(rootView, id);
      if (hatTimeView == null) {
        break missingId;
      }

      id = R.id.hat_title_view;
      TextView hatTitleView = ViewBindings.findChildViewById(rootView, id);
      if (hatTitleView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CardConstraintLayout; a root of another type
      // throws ClassCastException here even though every child was found.
      return new HatCardBinding((CardConstraintLayout) rootView, hatAvatarView, hatDescView,
          hatTimeView, hatTitleView);
    }
    // With hat_time_view absent, for example, id still holds R.id.hat_time_view when control
    // arrives here, and the exception text ends in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
