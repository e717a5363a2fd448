/*
 * Binds one row of a rank page: an avatar image with an overlay widget, a name, a rank number, a
 * rank area and a score button, all under a LinearLayout root. inflate creates the row from its
 * layout resource and passes it to bind. bind checks the six ids in order and throws with the
 * resource name of the first missing one.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class RankItemBinding4 implements ViewBinding {
  public final LinearLayout root;

  public final SimpleDraweeView avatarView;

  public final AvatarWidgetView avatarWidgetView;

  public final TextView nameView;

  public final TextView rankNumberView;

  /**
   * rankView is typed only as View, so bind accepts any view that carries rank_view; the numeric
   * label is held separately in rankNumberView.
   */
  public final View rankView;

  public final SkyStateButton scoreView;

  private RankItemBinding4(LinearLayout root, SimpleDraweeView avatarView,
      AvatarWidgetView avatarWidgetView, TextView nameView, TextView rankNumberView, View rankView,
      SkyStateButton scoreView) {
    this.root = root;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.nameView = nameView;
    this.rankNumberView = rankNumberView;
    this.rankView = rankView;
    this.scoreView = scoreView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RankItemBinding4 bind(View rootView) {
    int id;
    // The six lookups run in sequence. For example, if name_view is absent, both avatar lookups
    // succeed, then id becomes R.id.name_view and the break skips rank_number_view, rank_view and
    // score_view, so the message names name_view.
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
      SkyStateButton scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new RankItemBinding4((LinearLayout) rootView, avatarView, avatarWidgetView, nameView,
          rankNumberView, rankView, scoreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RankItemBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false takes its layout params only. A null parent combined
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_live_pk_rank_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
