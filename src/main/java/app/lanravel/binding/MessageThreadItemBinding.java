/*
 * Binds a ConstraintLayout row with eight required children: an avatar image and widget, count,
 * mask, message, name and time views, and a VIP image. Callers either use inflate, which builds
 * the row from its layout and delegates to bind, or call bind on an existing row view. Both paths
 * end in the same lookup sequence, which throws NullPointerException naming the first id not found
 * under the root.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MessageThreadItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final TextView countView;

  /**
   * Typed as plain View, so any view class under mask_view is accepted.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final ImageView vipView;

  private MessageThreadItemBinding(@NonNull ConstraintLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull TextView countView, @NonNull View maskView, @NonNull TextView messageView,
      @NonNull TextView nameView, @NonNull TextView timeView, @NonNull ImageView vipView) {
    this.root = root;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.countView = countView;
    this.maskView = maskView;
    this.messageView = messageView;
    this.nameView = nameView;
    this.timeView = timeView;
    this.vipView = vipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself; passing true would return parent
    // instead, and bind would then search the wrong view. parent is still passed so the row's
    // layout parameters are built for it.
    View root = inflater.inflate(R.layout.item_message_thread_dialog_page, parent, false);
    // Adding the row by hand keeps the inflated row as the returned root whichever way
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a row missing a child is already attached to parent when the
    // exception propagates.
    return bind(root);
  }

  @NonNull
  public static MessageThreadItemBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Eight lookups run in field order; e.g. if vip_view is missing, the seven earlier lookups
    // have all succeeded and the message names vip_view.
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

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.vip_view;
      ImageView vipView = ViewBindings.findChildViewById(rootView, id);
      if (vipView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight children are found.
      return new MessageThreadItemBinding((ConstraintLayout) rootView, avatarView,
          avatarWidgetView, countView, maskView, messageView, nameView, timeView, vipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
