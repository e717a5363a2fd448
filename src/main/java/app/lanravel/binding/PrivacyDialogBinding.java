/*
 * Binds a FrameLayout-rooted view tree with a toolbar, a linear layout, a text view, a state
 * button and two AppStyleButton views, and exposes each one as a final field. The class has no
 * inflate method, so the caller inflates the layout and passes its root to bind. bind checks the
 * six children in declaration order and throws a NullPointerException naming the first absent id;
 * otherwise it casts the root and builds the instance.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final SkyStateButton privacyView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; the non-null guarantee of every field rests on bind having checked each view first.
   */
  private PrivacyDialogBinding(@NonNull FrameLayout rootView, @NonNull AppStyleButton cancelView,
      @NonNull LinearLayout contentLayout, @NonNull AppStyleButton doneView,
      @NonNull SkyStateButton privacyView, @NonNull TextView textView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.contentLayout = contentLayout;
    this.doneView = doneView;
    this.privacyView = privacyView;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The id variable tracks the current lookup. If only toolbar is missing, all five earlier
    // checks pass and the break leaves with id set to toolbar.
    missingId: {
      id = R.id.cancel_view;
      AppStyleButton cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      // A container view bound like the others; its absence fails bind just as a missing button
      // would.
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.privacy_view;
      SkyStateButton privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException after every
      // child lookup has succeeded.
      return new PrivacyDialogBinding((FrameLayout) rootView, cancelView, contentLayout, doneView,
          privacyView, textView, toolbar);
    }
    // getResourceName turns the integer id into a readable "package:type/entry" string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
