/*
 * Collects the title, message, cover image, loading indicator and cancel and confirm buttons under
 * a ConstraintLayout root into one object of final fields. bind resolves the six children one
 * after another by id. Each lookup is guarded by a null check that exits to a shared error path,
 * so a returned binding has every view present. There is no inflate method here, so the caller
 * must already have a built view tree and pass its root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppStyleButton cancelView;

  @NonNull
  public final AppStyleButton confirmView;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  /**
   * Argument order matches the alphabetical order of the ids checked in bind. Swapping two
   * arguments of the same type, such as the two buttons or the two text views, would still compile
   * but would wire them to the wrong fields.
   */
  private ConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppStyleButton cancelView, @NonNull AppStyleButton confirmView,
      @NonNull SimpleDraweeView coverView, @NonNull LoadingView loadingView,
      @NonNull TextView messageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.coverView = coverView;
    this.loadingView = loadingView;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            // Children are checked in this order, so when several are absent only the first one in
            // this sequence is reported.
            id = R.id.cancel_view;
            AppStyleButton cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.confirm_view;
            AppStyleButton confirmView = ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            id = R.id.cover_view;
            SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.message_view;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws a ClassCastException.
            return new ConfirmDialogBinding((ConstraintLayout) rootView, cancelView, confirmView,
                    coverView, loadingView, messageView, titleView);
        }
        // For example, with cover_view absent, id is R.id.cover_view here and the exception
        // message ends with that resource's full name, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
