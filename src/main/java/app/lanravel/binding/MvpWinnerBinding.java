/*
 * Binds an MVP winner card laid out in a ConstraintLayout, with two image views, the winner's
 * avatar, and name and title labels. Only bind is offered, so the view must be inflated elsewhere
 * and passed in. bind looks up five children in order and returns the holder once all are found;
 * otherwise it throws naming the first absent id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MvpWinnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView mvpImageView;

  @NonNull
  public final ImageView signView;

  @NonNull
  public final SimpleDraweeView winnerAvatarView;

  @NonNull
  public final TextView winnerNameView;

  @NonNull
  public final TextView winnerTitleView;

  private MvpWinnerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mvpImageView,
      @NonNull ImageView signView, @NonNull SimpleDraweeView winnerAvatarView,
      @NonNull TextView winnerNameView, @NonNull TextView winnerTitleView) {
    this.rootView = rootView;
    this.mvpImageView = mvpImageView;
    this.signView = signView;
    this.winnerAvatarView = winnerAvatarView;
    this.winnerNameView = winnerNameView;
    this.winnerTitleView = winnerTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MvpWinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if sign_view is absent, mvp_image_view is found first, id is then set to
    // R.id.sign_view, the null check breaks out, and the three winner_ lookups are skipped.
    missingId: {
      id = R.id.mvp_image_view;
      ImageView mvpImageView = ViewBindings.findChildViewById(rootView, id);
      if (mvpImageView == null) {
        break missingId;
      }

      id = R.id.sign_view;
      ImageView signView = ViewBindings.findChildViewById(rootView, id);
      if (signView == null) {
        break missingId;
      }

      id = R.id.winner_avatar_view;
      SimpleDraweeView winnerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (winnerAvatarView == null) {
        break missingId;
      }

      id = R.id.winner_name_view;
      TextView winnerNameView = ViewBindings.findChildViewById(rootView, id);
      if (winnerNameView == null) {
        break missingId;
      }

      id = R.id.winner_title_view;
      TextView winnerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (winnerTitleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, so a wrong root type is detected only after
      // every child has been found.
      return new MvpWinnerBinding((ConstraintLayout) rootView, mvpImageView, signView,
          winnerAvatarView, winnerNameView, winnerTitleView);
    }
    // The block exits only through a break made after an assignment, so id always holds one of the
    // five ids above when its name is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
