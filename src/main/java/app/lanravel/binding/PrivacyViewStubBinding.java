/*
 * Binds a FrameLayout root holding two ViewStub placeholders, one for a privacy alert and one for
 * a privacy denied view. bind requires both stubs under the root and throws with the resource name
 * of the first missing one; otherwise it wraps them with the cast root.
 */
package app.lanravel.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class PrivacyViewStubBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * These fields refer to the stubs themselves. A ViewStub removes itself from the hierarchy when
   * inflated, so after that the field still points at the detached stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub appPrivacyAlertViewStub;

  @NonNull
  public final ViewStub appPrivacyDeniedViewStub;

  private PrivacyViewStubBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub appPrivacyAlertViewStub,
      @NonNull ViewStub appPrivacyDeniedViewStub) {
    this.rootView = rootView;
    this.appPrivacyAlertViewStub = appPrivacyAlertViewStub;
    this.appPrivacyDeniedViewStub = appPrivacyDeniedViewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyViewStubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_privacy_alert_viewstub;
      ViewStub appPrivacyAlertViewStub = ViewBindings.findChildViewById(rootView, id);
      if (appPrivacyAlertViewStub == null) {
        break missingId;
      }

      id = R.id.app_privacy_denied_viewstub;
      ViewStub appPrivacyDeniedViewStub = ViewBindings.findChildViewById(rootView, id);
      if (appPrivacyDeniedViewStub == null) {
        break missingId;
      }

      // Reached only when both stubs are found; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new PrivacyViewStubBinding((FrameLayout) rootView, appPrivacyAlertViewStub,
          appPrivacyDeniedViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
