/*
 * Binds the certification status layout. bind takes a root that has already been inflated, looks
 * up six required child views by id and wraps them, with the root, in a holder whose final fields
 * callers read directly. The lookups run in a fixed order and stop at the first one that returns
 * null, so a layout missing several ids reports only the earliest. No inflate method exists here:
 * callers inflate the layout themselves and pass its root to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

public final class CertificationStatusBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppStyleButton certifiedAgainView;

  public final AppCompatImageView imageView;

  public final TextView statusInfoView;

  public final TextView statusMessageView;

  public final TextView statusTitleView;

  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so bind is the only way to build an instance, and bind calls it
   * only after every lookup has returned a view. No field is ever null.
   */
  private CertificationStatusBinding(LinearLayout root, AppStyleButton certifiedAgainView,
      AppCompatImageView imageView, TextView statusInfoView, TextView statusMessageView,
      TextView statusTitleView, MaterialToolbar toolbar) {
    this.root = root;
    this.certifiedAgainView = certifiedAgainView;
    this.imageView = imageView;
    this.statusInfoView = statusInfoView;
    this.statusMessageView = statusMessageView;
    this.statusTitleView = statusTitleView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Fails with a NullPointerException that names the resource of the first missing id. Example: if
   * both image_view and toolbar are absent, certified_again_view passes, image_view fails second,
   * and only image_view appears in the message.
   */
  public static CertificationStatusBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.certified_again_view;
      AppStyleButton certifiedAgainView = ViewBindings.findChildViewById(rootView, id);
      if (certifiedAgainView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.status_info_view;
      TextView statusInfoView = ViewBindings.findChildViewById(rootView, id);
      if (statusInfoView == null) {
        break missingId;
      }

      id = R.id.status_message_view;
      TextView statusMessageView = ViewBindings.findChildViewById(rootView, id);
      if (statusMessageView == null) {
        break missingId;
      }

      id = R.id.status_title_view;
      TextView statusTitleView = ViewBindings.findChildViewById(rootView, id);
      if (statusTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups succeed. It throws
      // ClassCastException if the root is some other view type.
      return new CertificationStatusBinding((LinearLayout) rootView, certifiedAgainView, imageView,
          statusInfoView, statusMessageView, statusTitleView, toolbar);
    }
    // id still holds the value set just before the lookup that failed. Each step assigns id before
    // calling findChildViewById so that this name is correct.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
