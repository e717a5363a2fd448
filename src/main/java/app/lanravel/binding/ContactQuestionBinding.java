/*
 * Binds a LinearLayout root to two SkyButton children found by the IDs contact_us_view and
 * question_view. bind checks them in that order and throws on the first missing one; otherwise the
 * private constructor stores both.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyButton;

public final class ContactQuestionBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final SkyButton contactView;

  @NonNull
  public final SkyButton faqView;

  /**
   * The parameters carry the layout ID names, while the fields use other names: contactUsView is
   * stored in contactView, and questionView in faqView.
   */
  private ContactQuestionBinding(LinearLayout rootView, SkyButton contactUsView,
      SkyButton questionView) {
    this.rootView = rootView;
    this.contactView = contactUsView;
    this.faqView = questionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact_us_view;
      SkyButton contactUsView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsView == null) {
        break missingId;
      }

      // This lookup runs only once contact_us_view has been found, so a failure here reports
      // question_view.
      id = R.id.question_view;
      SkyButton questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      return new ContactQuestionBinding((LinearLayout) rootView, contactUsView, questionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
