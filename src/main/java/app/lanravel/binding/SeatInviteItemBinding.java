/*
 * Binds a ConstraintLayout seat-invite row with seven required children: action, kick-out and tag
 * state buttons, an avatar image and widget, a name text and a span text view. inflate creates the
 * row from its layout, optionally adds it to parent and passes it to bind, and bind can also be
 * called directly on an existing row. Missing children end in a NullPointerException naming the
 * first absent id in lookup order.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class SeatInviteItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SkyStateButton actionView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final SkyStateButton kickOutView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SimpleDraweeSpanTextView spanTextView;

  @NonNull
  public final SkyStateButton tagView;

  private SeatInviteItemBinding(@NonNull ConstraintLayout root,
      @NonNull SkyStateButton actionView, @NonNull SimpleDraweeView avatarView,
      @NonNull AvatarWidgetView avatarWidgetView, @NonNull SkyStateButton kickOutView,
      @NonNull TextView nameView, @NonNull SimpleDraweeSpanTextView spanTextView,
      @NonNull SkyStateButton tagView) {
    this.root = root;
    this.actionView = actionView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.kickOutView = kickOutView;
    this.nameView = nameView;
    this.spanTextView = spanTextView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SeatInviteItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row itself, which bind needs; true would return parent
    // instead. parent is still passed so layout parameters match it.
    View root = inflater.inflate(R.layout.item_live_seat_invite_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a row missing a child is already in parent when the exception is
    // thrown.
    return bind(root);
  }

  @NonNull
  public static SeatInviteItemBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // action_view is checked first; tag_view, checked last, is reported only when the six before
    // it exist.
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

      id = R.id.kick_out_view;
      SkyStateButton kickOutView = ViewBindings.findChildViewById(rootView, id);
      if (kickOutView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.span_text_view;
      SimpleDraweeSpanTextView spanTextView = ViewBindings.findChildViewById(rootView, id);
      if (spanTextView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      SkyStateButton tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seven children are found.
      return new SeatInviteItemBinding((ConstraintLayout) rootView, actionView, avatarView,
          avatarWidgetView, kickOutView, nameView, spanTextView, tagView);
    }
    // For example, if kick_out_view is absent, id holds R.id.kick_out_view and name_view,
    // span_text_view and tag_view are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
