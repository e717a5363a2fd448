/*
 * Binds a user row under a LinearLayout root: an avatar image, an avatar widget, a name text and a
 * share button. inflate creates the row from item_live_share_user_page and passes it to bind. bind
 * checks the four children in order and throws naming the first absent ID.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LiveShareUserItemBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AvatarWidgetView avatarWidgetView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final AppStyleButton sharedButton;

  /**
   * The last parameter, found under shared_view, is stored in the sharedButton field.
   */
  private LiveShareUserItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull AvatarWidgetView avatarWidgetView,
      @NonNull TextView nameView, @NonNull AppStyleButton sharedView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.nameView = nameView;
    this.sharedButton = sharedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveShareUserItemBinding bind(@NonNull View rootView) {

    // Keeps the ID of the lookup under way, so a break out of the labeled block leaves the missing
    // ID for the exception.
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

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.shared_view;
      AppStyleButton sharedView = ViewBindings.findChildViewById(rootView, id);
      if (sharedView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException once all four
      // children were found.
      return new LiveShareUserItemBinding((LinearLayout) rootView, avatarView, avatarWidgetView,
          nameView, sharedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LiveShareUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row itself rather than the parent; when
    // attachToParent is true the row is added with addView before binding.
    View root = inflater.inflate(R.layout.item_live_share_user_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
