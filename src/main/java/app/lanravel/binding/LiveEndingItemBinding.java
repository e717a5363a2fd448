/*
 * Wraps one item of the item_live_ending_page layout, which shows an avatar, a name, a rank, a
 * follow button and a count. inflate creates the view tree and hands it to bind, which resolves
 * seven required children by id and returns an instance whose final fields hold them. bind can
 * also be called directly on a root inflated elsewhere. Lookups stop at the first missing id,
 * which is reported by resource name in a NullPointerException, so a layout edit that drops or
 * renames any of these ids fails at bind time.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.real.view.follow.live.LiveEndingPageFollowButton;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class LiveEndingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final LiveEndingPageFollowButton followButton;

  @NonNull
  public final SkyStateButton keyCountView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView rankNumberView;

  /**
   * Typed only as View, so callers get no subclass-specific API for this child and must cast it
   * themselves if they need one.
   */
  @NonNull
  public final View rankView;

  private LiveEndingItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull LiveEndingPageFollowButton followButton, @NonNull SkyStateButton keyCountView,
      @NonNull TextView nameView, @NonNull TextView rankNumberView, @NonNull View rankView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.followButton = followButton;
    this.keyCountView = keyCountView;
    this.nameView = nameView;
    this.rankNumberView = rankNumberView;
    this.rankView = rankView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws.
   */
  @NonNull
  public static LiveEndingItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent still lets the parent generate
    // LayoutParams for the root, while the attach is left to the explicit addView below.
    View root = inflater.inflate(R.layout.item_live_ending_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static LiveEndingItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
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

      id = R.id.follow_button;
      LiveEndingPageFollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.key_count_view;
      SkyStateButton keyCountView = ViewBindings.findChildViewById(rootView, id);
      if (keyCountView == null) {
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

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new LiveEndingItemBinding((LinearLayout) rootView, avatarView, avatarWidgetView,
          followButton, keyCountView, nameView, rankNumberView, rankView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
