/*
 * Holds typed references to a guide dialog layout rooted in a FrameLayout. bind takes an already
 * inflated root and looks up six required descendants by ID in a fixed order. It builds the
 * immutable holder only when every one is found; otherwise it fails fast, naming the first view
 * that is absent.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;

public final class GuideDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView desc1View;

  @NonNull
  public final TextView desc2View;

  @NonNull
  public final TextView desc3View;

  @NonNull
  public final SkyStateButton doneButton;

  @NonNull
  public final MaterialToolbar toolbar;

  private GuideDialogBinding(@NonNull FrameLayout root, @NonNull LinearLayout contentLayout,
      @NonNull TextView desc1View, @NonNull TextView desc2View, @NonNull TextView desc3View,
      @NonNull SkyStateButton doneButton, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.desc1View = desc1View;
    this.desc2View = desc2View;
    this.desc3View = desc3View;
    this.doneButton = doneButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuideDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup stores its ID before searching, so a break out of this labeled block leaves id
    // on the view that was not found. Success returns inside the block, so the code after it runs
    // only through a break.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_1_view;
      TextView desc1View = ViewBindings.findChildViewById(rootView, id);
      if (desc1View == null) {
        break missingId;
      }

      id = R.id.desc_2_view;
      TextView desc2View = ViewBindings.findChildViewById(rootView, id);
      if (desc2View == null) {
        break missingId;
      }

      id = R.id.desc_3_view;
      TextView desc3View = ViewBindings.findChildViewById(rootView, id);
      if (desc3View == null) {
        break missingId;
      }

      id = R.id.done_view;
      SkyStateButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView itself must be a FrameLayout. The cast happens only after all six lookups
      // succeed, so a wrong root type shows up as a ClassCastException, not as the missing-view
      // message.
      return new GuideDialogBinding((FrameLayout) rootView, contentLayout, desc1View, desc2View,
          desc3View, doneButton, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, a missing
    // desc_2_view gives a message ending in id/desc_2_view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
