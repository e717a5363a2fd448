/*
 * Binds the inflated leaderboard row layout to typed fields, so callers reach its avatar, name,
 * rank, score and text views without repeated lookups. inflate builds the row, attaches it only on
 * request and passes the new root to bind. bind finds the seven child views in a fixed order and
 * wraps them with the LinearLayout root. A child that is not found stops bind with an exception
 * naming its id, so a binding has every field set or is never created.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class DorteRiaLeaderboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView rankNumberView;

  @NonNull
  public final View rankView;

  @NonNull
  public final SkyStateButton scoreButton;

  @NonNull
  public final TextView textView;

  private DorteRiaLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull TextView nameView, @NonNull TextView rankNumberView, @NonNull View rankView,
      @NonNull SkyStateButton scoreButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.nameView = nameView;
    this.rankNumberView = rankNumberView;
    this.rankView = rankView;
    this.scoreButton = scoreButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorteRiaLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the returned view, which bind then casts to
    // LinearLayout; parent only supplies layout params here, and attaching is a separate step.
    View root = inflater.inflate(R.layout.item_live_hat_leaderboard_page, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorteRiaLeaderboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if avatar_view is found but avatar_widget_view is not, id is left at
    // R.id.avatar_widget_view, and the five later lookups never run.
    missingId: {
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

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.rank_number_view;
      TextView rankNumberView = ViewBindings.findChildViewById(rootView, id);
      if (rankNumberView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      View rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.score_view;
      SkyStateButton scoreButton = ViewBindings.findChildViewById(rootView, id);
      if (scoreButton == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a missing child is reported before a
      // root of the wrong type would raise ClassCastException.
      return new DorteRiaLeaderboardBinding((LinearLayout) rootView, avatarView, avatarWidgetView,
          nameView, rankNumberView, rankView, scoreButton, textView);
    }
    // getResourceName gives the full "package:type/entry" form, so the message shows the id's
    // entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
