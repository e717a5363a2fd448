/*
 * Binds a LinearLayout root that holds a toolbar and a report button. bind is the only factory,
 * and it checks report_email_view before toolbar, so when both are missing the error names
 * report_email_view.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyButton;

public final class ReportEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SkyButton reportEmailView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ReportEmailBinding(@NonNull LinearLayout rootView, @NonNull SkyButton reportEmailView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.reportEmailView = reportEmailView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.report_email_view;
      SkyButton reportEmailView = ViewBindings.findChildViewById(rootView, id);
      if (reportEmailView == null) {
        break missingId;
      }

      // This id is plain toolbar, with no _view suffix. The field keeps the same name.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only after both lookups succeed. The cast fails with ClassCastException if the root
      // is not a LinearLayout.
      return new ReportEmailBinding((LinearLayout) rootView, reportEmailView, toolbar);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
