/*
 * Holds the views of one gift message row rooted in a LinearLayout: an avatar, a gift image, a
 * gift count, message text and a time label. inflate creates the row from its layout resource and
 * hands the root to bind. bind resolves the five children by id and throws on the first one that
 * is absent. Each field carries the same name as the id it is looked up by.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageGiftLeftBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SimpleDraweeView avatarView;

  public final TextView giftCountView;

  public final SimpleDraweeView giftView;

  public final TextView textView;

  public final TextView timeView;

  private MessageGiftLeftBinding(LinearLayout rootView, SimpleDraweeView avatarView,
      TextView giftCountView, SimpleDraweeView giftView,
      TextView textView, TextView timeView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.giftCountView = giftCountView;
    this.giftView = giftView;
    this.textView = textView;
    this.timeView = timeView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MessageGiftLeftBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the new row itself rather than the parent, which bind
    // requires. The parent still supplies layout params. Adding the view to the parent is a
    // separate step, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_message_detail_gift_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in the order avatar, gift count, gift, text, time. For example, a row missing
   * both gift_view and time_view reports gift_view.
   */
  public static MessageGiftLeftBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.gift_count_view;
      TextView giftCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (giftCountView == null) {
        break missingId;
      }

      id = R.id.gift_view;
      SimpleDraweeView giftView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all five lookups. A row root of another type fails
      // with ClassCastException, not with the missing-view message.
      return new MessageGiftLeftBinding((LinearLayout) rootView, avatarView, giftCountView,
          giftView, textView, timeView);
    }
    // The message uses the resource name of the id that failed, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
