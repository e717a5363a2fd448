/*
 * Binds a layout, R.layout.item_report_reason, whose only view is a SkyStateButton. There are no
 * children to look up, so the binding holds just the root.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lanravel.real.R;

import li.etc.skywidget.button.SkyStateButton;

public final class ReportReasonBinding implements ViewBinding {
  @NonNull
  public final SkyStateButton root;

  private ReportReasonBinding(@NonNull SkyStateButton root) {
    this.root = root;
  }

  @Override
  @NonNull
  public SkyStateButton getRoot() {
    return root;
  }

  @NonNull
  public static ReportReasonBinding bind(@NonNull View rootView) {
    // Null is rejected here because casting null would succeed and store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ReportReasonBinding((SkyStateButton) rootView);
  }

  @NonNull
  public static ReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null only when attachToRoot is false. bind runs after any addView.
    View rootView = inflater.inflate(R.layout.item_report_reason, root, false);
    if (attachToRoot) {
      root.addView(rootView);
    }
    return bind(rootView);
  }
}
