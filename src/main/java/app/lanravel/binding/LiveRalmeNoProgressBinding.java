/*
 * Inflates item_live_gift_task_in_progress_user and holds typed references to its FrameLayout
 * root, an avatar image and a label button. inflate builds the view tree and passes it to bind,
 * and bind can also be used alone on a tree inflated elsewhere. bind looks up the two children by
 * id and either builds the binding or throws an error naming the first id it did not find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

/**
 * Class containing static bindings to views based on the
 * {@code item_live_gift_task_in_progress_user.xml} layout file.
 */
@SuppressWarnings("unchecked")
public final class LiveRalmeNoProgressBinding implements ViewBinding {
  /**
   * The inflated or passed-in view, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SkyStateButton labelView;

  private LiveRalmeNoProgressBinding(@NonNull FrameLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull SkyStateButton labelView) {
    this.root = root;
    this.avatarView = avatarView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * The parent is passed to the inflater only to resolve the root's layout parameters, since
   * attachToRoot is false. When attachToParent is true, addView attaches the root and parent must
   * be non-null.
   */
  @NonNull
  public static LiveRalmeNoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_gift_task_in_progress_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRalmeNoProgressBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // avatar_view is checked before label_view, so if both are absent the message names
    // avatar_view.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.label_view;
      SkyStateButton labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children are found.
      return new LiveRalmeNoProgressBinding((FrameLayout) rootView, avatarView, labelView);
    }
    // Converts the failing id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
