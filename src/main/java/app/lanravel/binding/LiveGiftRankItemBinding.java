/*
 * Binds the item_live_gift_naming_leaderboard layout, a ConstraintLayout holding avatar, name,
 * count and rank widgets. inflate creates the view tree and hands it to bind. bind resolves six
 * required descendants in a fixed order. It either returns a holder with every field set or
 * throws, naming the first missing ID.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveGiftRankItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final FrameLayout rankLayout;

  @NonNull
  public final TextView rankNumberView;

  @NonNull
  public final View rankView;

  private LiveGiftRankItemBinding(@NonNull ConstraintLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView countView,
      @NonNull TextView nameView, @NonNull FrameLayout rankLayout,
      @NonNull TextView rankNumberView, @NonNull View rankView) {
    this.root = root;
    this.avatarView = avatarView;
    this.countView = countView;
    this.nameView = nameView;
    this.rankLayout = rankLayout;
    this.rankNumberView = rankNumberView;
    this.rankView = rankView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveGiftRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new row root, not parent. Parent is still
    // passed so the root's layout params are resolved against it. When attachToParent is true,
    // parent must be non-null because it is used directly.
    View root = inflater.inflate(R.layout.item_live_gift_naming_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftRankItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in this order: avatar, count, name, rank layout, rank number, rank view. The
    // first failure stops the block, so if both count_view and rank_view were absent, the error
    // names count_view.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.rank_Layout;
      FrameLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rank_number_view;
      TextView rankNumberView = ViewBindings.findChildViewById(rootView, id);
      if (rankNumberView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      // rankView is typed as plain View, so any widget carrying this ID is accepted without a
      // narrower type check.
      View rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      return new LiveGiftRankItemBinding((ConstraintLayout) rootView, avatarView, countView,
          nameView, rankLayout, rankNumberView, rankView);
    }
    // This line is reached only through a break, and id then still holds the ID of the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
