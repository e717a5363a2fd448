/*
 * Binds a settings screen rooted in a FrameLayout with nine required children: five FrameLayout
 * rows, a LinearLayout content container, a NestedScrollView, a toolbar and a version text view.
 * bind finds each child by ID in a fixed order, and the first missing one ends the search with a
 * NullPointerException naming it. After all are found, it casts the root to FrameLayout and builds
 * the object.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contactUsView;

  /**
   * Typed here as LinearLayout, while RechargeBinding types its own content_layout as
   * ConstraintLayout. Each binding expects whatever type its own layout uses under that ID.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout individuationView;

  @NonNull
  public final FrameLayout privacyView;

  /**
   * The scroll container is looked up like any sibling, so it must carry the ID scroll_view even
   * though the rows are found independently of it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout serviceView;

  @NonNull
  public final FrameLayout systemPermissionView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView versionCodeView;

  private SettingsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contactUsView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout individuationView,
      @NonNull FrameLayout privacyView, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout serviceView, @NonNull FrameLayout systemPermissionView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView versionCodeView) {
    this.rootView = rootView;
    this.contactUsView = contactUsView;
    this.contentLayout = contentLayout;
    this.individuationView = individuationView;
    this.privacyView = privacyView;
    this.scrollView = scrollView;
    this.serviceView = serviceView;
    this.systemPermissionView = systemPermissionView;
    this.toolbar = toolbar;
    this.versionCodeView = versionCodeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress so the lines after the labeled block can report which
    // one failed.
    int id;
    missingId: {
      id = R.id.contact_us_view;
      FrameLayout contactUsView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.individuation_view;
      FrameLayout individuationView = ViewBindings.findChildViewById(rootView, id);
      if (individuationView == null) {
        break missingId;
      }

      // The ID privacy_view also appears in RechargeBinding, where it is typed as TextView; here
      // the same name must be a FrameLayout.
      id = R.id.privacy_view;
      FrameLayout privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.service_view;
      FrameLayout serviceView = ViewBindings.findChildViewById(rootView, id);
      if (serviceView == null) {
        break missingId;
      }

      id = R.id.system_permission_view;
      FrameLayout systemPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (systemPermissionView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version_code_view;
      TextView versionCodeView = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The FrameLayout cast is the last step
      // that can fail, with ClassCastException rather than the missing-view message.
      return new SettingsBinding((FrameLayout) rootView, contactUsView, contentLayout,
          individuationView, privacyView, scrollView, serviceView, systemPermissionView, toolbar,
          versionCodeView);
    }
    // For example, if toolbar is missing after the seven earlier IDs resolved, id equals
    // R.id.toolbar and the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
