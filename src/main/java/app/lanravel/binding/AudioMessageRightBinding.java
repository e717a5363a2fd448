/*
 * Holds typed references to the views of one message layout: a LinearLayout root with an audio
 * player button and a time text. inflate builds the layout and hands its root to bind, which looks
 * up each child by id and either returns a binding holding both, or throws naming the first id it
 * could not find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.mediawidget.audioplayer.AudioPlayerButton;

public final class AudioMessageRightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AudioPlayerButton audioView;

  @NonNull
  public final TextView timeView;

  private AudioMessageRightBinding(@NonNull LinearLayout rootView,
      @NonNull AudioPlayerButton audioView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.audioView = audioView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMessageRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the new view itself rather than parent,
    // while parent still supplies the layout params. Attaching is done by hand just below, so a
    // caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.item_message_detail_audio_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AudioMessageRightBinding.bind(root);
  }

  @NonNull
  public static AudioMessageRightBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id that
    // failed. For example, if audio_view is found but time_view is not, id is time_view.
    missingId: {
      id = R.id.audio_view;
      AudioPlayerButton audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new AudioMessageRightBinding((LinearLayout) rootView, audioView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
