/*
 * Binds a gift message item rooted in a LinearLayout: an avatar image, a gift image, a gift count
 * text, a message text and a time text. inflate always inflates the item_message_detail_gift_right
 * layout and then calls bind. bind finds the five children by id in order and either builds the
 * binding or throws, naming the first absent id.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MessageGiftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView giftCountView;

  @NonNull
  public final SimpleDraweeView giftView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView timeView;

  /**
   * Two SimpleDraweeView and three TextView parameters share types. Only the argument order in
   * bind keeps avatarView apart from giftView and the three texts apart from each other.
   */
  private MessageGiftBinding(@NonNull LinearLayout root, @NonNull SimpleDraweeView avatarView,
      @NonNull TextView giftCountView, @NonNull SimpleDraweeView giftView, @NonNull TextView textView,
      @NonNull TextView timeView) {
    this.root = root;
    this.avatarView = avatarView;
    this.giftCountView = giftCountView;
    this.giftView = giftView;
    this.textView = textView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageGiftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for it. Attachment is left to
    // the step below so that the value given to bind is the item root itself.
    View root = inflater.inflate(R.layout.item_message_detail_gift_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: with gift_view and time_view both absent, the break at
      // gift_view leaves id at R.id.gift_view.
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.gift_count_view;
      TextView giftCountView = ViewBindings.findChildViewById(rootView, id);
      if (giftCountView == null) {
        break missingId;
      }

      id = R.id.gift_view;
      SimpleDraweeView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new MessageGiftBinding((LinearLayout) rootView, avatarView, giftCountView, giftView,
          textView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
