/*
 * Holds typed references to the views of an avatar dialog layout whose root is a LinearLayout.
 * bind looks up four children below a given root view by resource id, in a fixed order. It either
 * returns a binding that holds all of them or throws an error naming the first id it could not
 * find. The fields are final and set once in the private constructor, so a binding is obtained
 * only through bind and does not change afterwards.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Class containing static bindings to views of its layout file.
 */
@SuppressWarnings("unchecked")
public final class AvatarDialogBinding2 implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final AppStyleButton negativeButton;

  @NonNull
  public final AppStyleButton positiveButton;

  @NonNull
  public final TextView titleView;

  private AvatarDialogBinding2(@NonNull LinearLayout root,
      @NonNull SimpleDraweeView avatarView, @NonNull AppStyleButton negativeButton,
      @NonNull AppStyleButton positiveButton, @NonNull TextView titleView) {
    this.root = root;
    this.avatarView = avatarView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleView = titleView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The cast of rootView to LinearLayout comes only after every child is found, so a root of
   * another type passes all four lookups and then fails with a ClassCastException.
   */
  @NonNull
  public static AvatarDialogBinding2 bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.button_negative;
      AppStyleButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AppStyleButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new AvatarDialogBinding2((LinearLayout) rootView, avatarView, negativeButton,
          positiveButton, titleView);
    }
    // Turns the numeric id left by the failed step into its full resource name in
    // package:type/entry form, so the message names the entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
