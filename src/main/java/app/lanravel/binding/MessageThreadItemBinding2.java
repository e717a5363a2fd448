/*
 * Binds the eight child views of a message-thread row whose root is a ConstraintLayout. inflate
 * builds the row from item_message_thread_page, using the parent only for layout parameters. It
 * optionally adds the row to the parent itself, then hands the new root to bind. bind looks up
 * each id beneath that root in a fixed order. It either returns the filled holder or throws a
 * NullPointerException naming the first absent id.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MessageThreadItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final TextView countView;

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

  private MessageThreadItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull TextView countView, @NonNull View maskView, @NonNull TextView messageView,
      @NonNull TextView nameView, @NonNull TextView timeView, @NonNull ImageView vipView) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static MessageThreadItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the row's own root.
    // The parent still supplies the layout parameters that the row's root receives.
    View root = inflater.inflate(R.layout.item_message_thread_page, parent, false);
    if (attachToParent) {
      // The row is attached only after inflation. This keeps root pointing at the row itself
      // rather than at the parent, which is what bind and getRoot expect.
      parent.addView(root);
    }
    // bind runs whether or not the row was attached. A missing view therefore throws even after
    // the row has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static MessageThreadItemBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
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

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      // maskView is typed as a plain View but is required like the rest. A layout without
      // mask_view fails at this step.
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

      // The cast requires the row's root to be a ConstraintLayout, matching the return type of
      // getRoot. Any other root type throws ClassCastException once all eight lookups have passed.
      return new MessageThreadItemBinding2((ConstraintLayout) rootView, avatarView,
          avatarWidgetView, countView, maskView, messageView, nameView, timeView, vipView);
    }
    // The id reported is the one that broke out of the block. For example, if count_view and
    // vip_view are both absent, the message names count_view, because it is checked third and
    // vip_view last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
