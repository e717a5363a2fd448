/*
 * Binds a text list row from item_message_quick_chat_text_page whose top view is a
 * CardFrameLayout, holding a SkyStateButton and a TextView. inflate builds the row and passes it
 * to bind. bind finds both children by id and returns the binding, or throws naming whichever
 * child is missing first.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class QuickChatTextItemBinding implements ViewBinding {
  @NonNull
  public final CardFrameLayout root;

  @NonNull
  public final SkyStateButton rankView;

  @NonNull
  public final TextView textView;

  private QuickChatTextItemBinding(@NonNull CardFrameLayout root, @NonNull SkyStateButton rankView,
      @NonNull TextView textView) {
    this.root = root;
    this.rankView = rankView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static QuickChatTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so parent only supplies layout parameters. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_message_quick_chat_text_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a broken layout throws with the row already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static QuickChatTextItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it names the child that was not found.
    int id;
    missingId: {
      id = R.id.rank_view;
      // rank_view is checked before text_view, so if both are absent only rank_view appears in the
      // message.
      SkyStateButton rankView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a CardFrameLayout. This cast runs after both children were found and
      // throws ClassCastException for any other class.
      return new QuickChatTextItemBinding((CardFrameLayout) rootView, rankView, textView);
    }
    // Only a break gets here; the message shows the resource name, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
