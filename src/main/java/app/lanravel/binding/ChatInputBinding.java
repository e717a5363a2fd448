/*
 * Gives typed, final references to the views of a chat input layout rooted in a ConstraintLayout:
 * an audio record panel, a text field and five image views. The static bind method finds each
 * child by id. Only when all of them are present does it build an instance through the private
 * constructor; any missing child makes bind throw instead.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.media.MessageRecordPanelView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MessageRecordPanelView audioPanel;

  @NonNull
  public final AppCompatImageView audioView;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final AppCompatImageView giftView;

  @NonNull
  public final AppCompatImageView pickPhotoView;

  @NonNull
  public final AppCompatImageView quickChatView;

  @NonNull
  public final AppCompatImageView sendView;

  /**
   * Reached only from bind, after every argument has been checked for null. The five
   * AppCompatImageView parameters share a type, so a swapped argument order would still compile
   * but wire the wrong views.
   */
  private ChatInputBinding(@NonNull ConstraintLayout root,
      @NonNull MessageRecordPanelView audioPanel, @NonNull AppCompatImageView audioView,
      @NonNull EditText editTextView, @NonNull AppCompatImageView giftView,
      @NonNull AppCompatImageView pickPhotoView, @NonNull AppCompatImageView quickChatView,
      @NonNull AppCompatImageView sendView) {
    this.root = root;
    this.audioPanel = audioPanel;
    this.audioView = audioView;
    this.editTextView = editTextView;
    this.giftView = giftView;
    this.pickPhotoView = pickPhotoView;
    this.quickChatView = quickChatView;
    this.sendView = sendView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // Lookup order decides what is reported: if audio_view and send_view are both absent, the
      // break at audio_view leaves id at R.id.audio_view, and send_view is never searched.
      id = R.id.audio_panel;
      MessageRecordPanelView audioPanel = ViewBindings.findChildViewById(rootView, id);
      if (audioPanel == null) {
        break missingId;
      }

      id = R.id.audio_view;
      AppCompatImageView audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.gift_view;
      AppCompatImageView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.pick_photo_view;
      AppCompatImageView pickPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (pickPhotoView == null) {
        break missingId;
      }

      id = R.id.quick_chat_view;
      AppCompatImageView quickChatView = ViewBindings.findChildViewById(rootView, id);
      if (quickChatView == null) {
        break missingId;
      }

      id = R.id.send_view;
      AppCompatImageView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root of another type fails here
      // with a ClassCastException rather than the missing-view message.
      return new ChatInputBinding((ConstraintLayout) rootView, audioPanel, audioView, editTextView,
          giftView, pickPhotoView, quickChatView, sendView);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
