/*
 * Gives typed access to five views of a captcha dialog layout rooted in a LinearLayout: a cancel
 * image, two AppStyleButton buttons, a title and a subtitle. bind finds each by id in the order
 * cancel, captcha, one step, subtitle, title. The first absent view aborts with an exception
 * naming it; otherwise the private constructor stores all five alongside the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

public final class CaptchaDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView cancelView;

  @NonNull
  public final AppStyleButton captchaView;

  @NonNull
  public final AppStyleButton oneStepView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private CaptchaDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView cancelView, @NonNull AppStyleButton captchaView,
      @NonNull AppStyleButton oneStepView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.captchaView = captchaView;
    this.oneStepView = oneStepView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptchaDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the current id to the throw, so if both subtitle_view and title_view were
    // absent, only subtitle_view would be reported because it is checked first.
    missingId: {
      id = R.id.cancel_view;
      AppCompatImageView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.captcha_view;
      AppStyleButton captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = R.id.one_step_view;
      AppStyleButton oneStepView = ViewBindings.findChildViewById(rootView, id);
      if (oneStepView == null) {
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

      // Casting to LinearLayout makes the root type a precondition of bind, checked only after
      // every child lookup succeeds.
      return new CaptchaDialogBinding((LinearLayout) rootView, cancelView, captchaView, oneStepView,
          subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
