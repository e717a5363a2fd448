/*
 * Finds two required children, an image view and a styled button, under a LinearLayout root and
 * keeps them in final fields. bind throws a NullPointerException naming the first id it cannot
 * find, and the private constructor is only called once both are present.
 */
package layoutbinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

/**
 * Typed view references for the dialog_live_honor_guest_guide layout, rooted at a LinearLayout.
 */
public final class DialogLiveHonorGuestGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppStyleButton sendGiftView;

  private DialogLiveHonorGuestGuideBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView closeView, @NonNull AppStyleButton sendGiftView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.sendGiftView = sendGiftView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveHonorGuestGuideBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw with id
    // still set to the missing one.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.send_gift_view;
      AppStyleButton sendGiftView = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails on this cast.
      return new DialogLiveHonorGuestGuideBinding((LinearLayout) rootView, closeView, sendGiftView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
