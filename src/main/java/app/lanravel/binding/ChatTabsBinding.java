/*
 * Gives typed access to the chat tab layout's views. bind takes an already inflated root and looks
 * up six required children by resource id. Only when all six are found does it build an instance
 * whose final public fields expose them. No inflate method is offered, so callers must inflate the
 * layout themselves and pass its root. The first missing id stops the lookups with a
 * NullPointerException that names that id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveChatRecyclerView;

import li.etc.skywidget.button.SkyStateButton;

public final class ChatTabsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LiveChatRecyclerView chatRecyclerView;

  @NonNull
  public final SkyStateButton chatRoomDotView;

  @NonNull
  public final SkyStateButton chatRoomView;

  @NonNull
  public final SkyStateButton chatWorldDotView;

  @NonNull
  public final SkyStateButton chatWorldView;

  @NonNull
  public final SkyStateButton unreadCountView;

  /**
   * Private, so bind is the only way to get an instance, and each field is assigned once from a
   * view that was found.
   */
  private ChatTabsBinding(@NonNull FrameLayout rootView,
      @NonNull LiveChatRecyclerView chatRecyclerView, @NonNull SkyStateButton chatRoomDotView,
      @NonNull SkyStateButton chatRoomView, @NonNull SkyStateButton chatWorldDotView,
      @NonNull SkyStateButton chatWorldView, @NonNull SkyStateButton unreadCountView) {
    this.rootView = rootView;
    this.chatRecyclerView = chatRecyclerView;
    this.chatRoomDotView = chatRoomDotView;
    this.chatRoomView = chatRoomView;
    this.chatWorldDotView = chatWorldDotView;
    this.chatWorldView = chatWorldView;
    this.unreadCountView = unreadCountView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTabsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // A break anywhere in this labeled block skips the return and falls through to the error path,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.chat_recycler_view;
      LiveChatRecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = R.id.chat_room_dot_view;
      SkyStateButton chatRoomDotView = ViewBindings.findChildViewById(rootView, id);
      if (chatRoomDotView == null) {
        break missingId;
      }

      id = R.id.chat_room_view;
      SkyStateButton chatRoomView = ViewBindings.findChildViewById(rootView, id);
      if (chatRoomView == null) {
        break missingId;
      }

      id = R.id.chat_world_dot_view;
      SkyStateButton chatWorldDotView = ViewBindings.findChildViewById(rootView, id);
      if (chatWorldDotView == null) {
        break missingId;
      }

      id = R.id.chat_world_view;
      SkyStateButton chatWorldView = ViewBindings.findChildViewById(rootView, id);
      if (chatWorldView == null) {
        break missingId;
      }

      id = R.id.unread_count_view;
      SkyStateButton unreadCountView = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout; any other root type throws
      // ClassCastException here, even after all six children were found.
      return new ChatTabsBinding((FrameLayout) rootView, chatRecyclerView, chatRoomDotView,
          chatRoomView, chatWorldDotView, chatWorldView, unreadCountView);
    }
    // Reached only through a break. For example, if chat_room_view is absent, the first two
    // lookups succeed, id is left at R.id.chat_room_view, and the message ends with a name of the
    // form package:id/chat_room_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
