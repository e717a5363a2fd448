/*
 * Gives typed access to the children of a domain-setting screen whose root is a FrameLayout. The
 * static bind method looks up eight required children under an already inflated root, in a fixed
 * order, and stops at the first one that is absent. When all eight are found, the private
 * constructor stores them in final fields, and getRoot returns the root that was passed in. bind
 * is the only way to create an instance.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DomainSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView changeDomainBeta;

  @NonNull
  public final TextView changeDomainDev1;

  @NonNull
  public final TextView changeDomainDev2;

  @NonNull
  public final TextView changeDomainDev3;

  @NonNull
  public final TextView changeDomainRelease;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView currentDomain;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Three field names differ from the ids they receive. changeDomainDev1, changeDomainDev2 and
   * changeDomainDev3 get the views found under change_domain_gh, change_domain_hyz and
   * change_domain_jw, in that argument order.
   */
  private DomainSettingBinding(@NonNull FrameLayout rootView, @NonNull TextView changeDomainBeta,
      @NonNull TextView changeDomainGh, @NonNull TextView changeDomainHyz,
      @NonNull TextView changeDomainJw, @NonNull TextView changeDomainRelease,
      @NonNull LinearLayout contentLayout, @NonNull TextView currentDomain,
      @NonNull MaterialToolbar toolbar) {
    this.rootLayout = rootView;
    this.changeDomainBeta = changeDomainBeta;
    this.changeDomainDev1 = changeDomainGh;
    this.changeDomainDev2 = changeDomainHyz;
    this.changeDomainDev3 = changeDomainJw;
    this.changeDomainRelease = changeDomainRelease;
    this.contentLayout = contentLayout;
    this.currentDomain = currentDomain;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DomainSettingBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path below. Because
    // id is set before each lookup, it still holds the id of the view that was not found when the
    // break happens.
    missingId: {
      id = R.id.change_domain_beta;
      TextView changeDomainBeta = ViewBindings.findChildViewById(rootView, id);
      if (changeDomainBeta == null) {
        break missingId;
      }

      id = R.id.change_domain_gh;
      TextView changeDomainGh = ViewBindings.findChildViewById(rootView, id);
      if (changeDomainGh == null) {
        break missingId;
      }

      id = R.id.change_domain_hyz;
      TextView changeDomainHyz = ViewBindings.findChildViewById(rootView, id);
      if (changeDomainHyz == null) {
        break missingId;
      }

      id = R.id.change_domain_jw;
      TextView changeDomainJw = ViewBindings.findChildViewById(rootView, id);
      if (changeDomainJw == null) {
        break missingId;
      }

      id = R.id.change_domain_release;
      TextView changeDomainRelease = ViewBindings.findChildViewById(rootView, id);
      if (changeDomainRelease == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.current_domain;
      TextView currentDomain = ViewBindings.findChildViewById(rootView, id);
      if (currentDomain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. The cast throws ClassCastException
      // if the root passed to bind is not a FrameLayout.
      return new DomainSettingBinding((FrameLayout) rootView, changeDomainBeta, changeDomainGh,
          changeDomainHyz, changeDomainJw, changeDomainRelease, contentLayout, currentDomain,
          toolbar);
    }
    // For example, if change_domain_beta exists but change_domain_gh does not, id equals
    // R.id.change_domain_gh here. The message then ends with a name of the form
    // package:id/change_domain_gh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
