/*
 * Gives typed access to the children of a RelativeLayout root: a cancel image, a PasswordEditText,
 * a mask View, and three TextViews for the captcha request, subtitle and title. Only bind is
 * offered, so the layout must be inflated elsewhere and its root passed in. bind looks up the six
 * children in declaration order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.edit.PasswordEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PasswordCaptchaBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView cancelView;

  @NonNull
  public final PasswordEditText editTextView;

  /**
   * Declared as a plain View, so a view of any type with the ID mask_view satisfies the lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView requestCaptchaView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private PasswordCaptchaBinding(RelativeLayout rootView, AppCompatImageView cancelView,
      PasswordEditText editTextView, View maskView, TextView requestCaptchaView,
      TextView subtitleView, TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.editTextView = editTextView;
    this.maskView = maskView;
    this.requestCaptchaView = requestCaptchaView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordCaptchaBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share one exit: a break leaves id at the failing ID and skips the
    // constructor call.
    missingId: {
      id = R.id.cancel_view;
      AppCompatImageView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      PasswordEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.request_captcha_view;
      TextView requestCaptchaView = ViewBindings.findChildViewById(rootView, id);
      if (requestCaptchaView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all six children are found, so a wrong root
      // type shows up as a ClassCastException, not as a missing-view error.
      return new PasswordCaptchaBinding((RelativeLayout) rootView, cancelView, editTextView,
          maskView, requestCaptchaView, subtitleView, titleView);
    }
    // Converts the int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
