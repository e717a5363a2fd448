/*
 * Binds a layout of an avatar image, a PAG image view and a text view that is inflated straight
 * into a caller-supplied parent instead of producing its own root. inflate adds the views to
 * parent and then binds parent itself. The root field is therefore the parent group, or whatever
 * view bind was given. bind resolves the three children by id and throws naming the first one that
 * is missing.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.libpag.PAGImageView;

public final class PrileTecFloatBuffBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received, with no cast to a layout class.
   */
  @NonNull
  public final View root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final PAGImageView backgroundView;

  @NonNull
  public final TextView textView;

  private PrileTecFloatBuffBinding(@NonNull View root, @NonNull SimpleDraweeView avatarView,
      @NonNull PAGImageView backgroundView, @NonNull TextView textView) {
    this.root = root;
    this.avatarView = avatarView;
    this.backgroundView = backgroundView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PrileTecFloatBuffBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs even with the annotation, because Java callers can still pass null. It fails
    // at once with the argument name instead of going on with no parent to inflate into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated content to parent.
    // That is why bind is called on parent and not on the return value.
    inflater.inflate(R.layout.widget_live_pk_float_buff, parent);
    // Every child lookup searches under parent, so the parent must not already hold other views
    // using these ids, or the first match found would be bound.
    return bind(parent);
  }

  @NonNull
  public static PrileTecFloatBuffBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that a break leaves the id of the absent child here.
    int id;
    missingId: {
      id = R.id.live_buff_avatar_view;
      SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.live_buff_background_view;
      PAGImageView backgroundView = (PAGImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.live_buff_text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is passed without a cast, so no root class check can fail here.
      return new PrileTecFloatBuffBinding(rootView, avatarView, backgroundView, textView);
    }
    // Reached only when a lookup returned null. The id becomes a resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
