/*
 * Holds the views of a privacy settings screen whose root is a FrameLayout: a toolbar, a content
 * column, and a personal-privacy row with its switch. bind finds the four children by id in a
 * fixed order and returns a binding only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class PrivacySettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout personalPrivacyLayout;

  @NonNull
  public final MaterialSwitch personalPrivacySwitchView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private and reached only from bind, whose null checks guarantee each argument. Both root and
   * personalPrivacyLayout are FrameLayout, so their positions must not be swapped.
   */
  private PrivacySettingsBinding(@NonNull FrameLayout root, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout personalPrivacyLayout,
      @NonNull MaterialSwitch personalPrivacySwitchView, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.personalPrivacyLayout = personalPrivacyLayout;
    this.personalPrivacySwitchView = personalPrivacySwitchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.personal_privacy_layout;
      FrameLayout personalPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalPrivacyLayout == null) {
        break missingId;
      }

      // The switch is looked up from rootView, not from personal_privacy_layout, so it is found
      // wherever it sits under the root.
      id = R.id.personal_privacy_switch_view;
      MaterialSwitch personalPrivacySwitchView = ViewBindings.findChildViewById(rootView, id);
      if (personalPrivacySwitchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup has passed, so a root of another
      // type fails with a ClassCastException.
      return new PrivacySettingsBinding((FrameLayout) rootView, contentLayout, personalPrivacyLayout,
          personalPrivacySwitchView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
