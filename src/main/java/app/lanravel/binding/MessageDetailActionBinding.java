/*
 * Holds typed references to a LinearLayout-rooted item built from
 * R.layout.item_message_detail_action: a description TextView, a SkyStateButton title and a time
 * TextView. inflate creates the view without attaching it, optionally adds it to root, and then
 * calls bind. bind resolves the three children in order and throws a NullPointerException naming
 * the first absent id.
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

import li.etc.skywidget.button.SkyStateButton;

public final class MessageDetailActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView actionDescView;

  @NonNull
  public final SkyStateButton actionTitleView;

  @NonNull
  public final TextView timeView;

  private MessageDetailActionBinding(@NonNull LinearLayout root, @NonNull TextView actionDescView,
      @NonNull SkyStateButton actionTitleView, @NonNull TextView timeView) {
    this.root = root;
    this.actionDescView = actionDescView;
    this.actionTitleView = actionTitleView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageDetailActionBinding bind(@NonNull View rootView) {
    int id;
    // A break from any of the three checks skips construction. For example, if only time_view is
    // missing, id still equals R.id.time_view when the message is built.
    missingId: {
      id = R.id.action_desc_view;
      TextView actionDescView = ViewBindings.findChildViewById(rootView, id);
      if (actionDescView == null) {
        break missingId;
      }

      id = R.id.action_title_view;
      // action_title_view is resolved as a SkyStateButton, not a TextView. If the layout gives
      // that id to another view type, this assignment fails with ClassCastException instead of the
      // missing-view error.
      SkyStateButton actionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (actionTitleView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new MessageDetailActionBinding((LinearLayout) rootView, actionDescView,
          actionTitleView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageDetailActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null only when attachToRoot is false, because addView is then never reached.
    View rootView = inflater.inflate(R.layout.item_message_detail_action, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    // bind runs after any attachment, so a failed lookup leaves the view already added to root.
    return bind(rootView);
  }
}
