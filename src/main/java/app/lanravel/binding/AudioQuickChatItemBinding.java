/*
 * Gives typed, final references to the children of the quick-chat audio page item layout, found
 * once when the binding is built. Callers either call inflate, which builds the layout and hands
 * its root to bind, or call bind on a view inflated elsewhere. Both paths end in the private
 * constructor, so an instance exists only when all four children were found.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.mediawidget.audioplayer.AudioPlayerButton;
import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardRelativeLayout;

public final class AudioQuickChatItemBinding implements ViewBinding {
  @NonNull
  public final CardRelativeLayout rootView;

  @NonNull
  public final AudioPlayerButton audioView;

  @NonNull
  public final AppCompatImageView editView;

  @NonNull
  public final SkyStateButton rankView;

  @NonNull
  public final TextView textView;

  private AudioQuickChatItemBinding(@NonNull CardRelativeLayout rootView,
      @NonNull AudioPlayerButton audioView, @NonNull AppCompatImageView editView,
      @NonNull SkyStateButton rankView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.audioView = audioView;
    this.editView = editView;
    this.rankView = rankView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioQuickChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and makes inflate
    // return the layout's own root. With true it would return parent, so bind would search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.item_message_quick_chat_audio_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioQuickChatItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.audio_view;
      AudioPlayerButton audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.edit_view;
      AppCompatImageView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.rank_view;
      SkyStateButton rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed; a root that is not a CardRelativeLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new AudioQuickChatItemBinding((CardRelativeLayout) rootView, audioView, editView,
          rankView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
