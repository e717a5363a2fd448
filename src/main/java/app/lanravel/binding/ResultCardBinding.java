/*
 * Binds a result card under a ConstraintLayout root. Its children are a close icon, a
 * CardLinearLayout for content, an image, title, time and description texts, and a done button.
 * There is no inflate method, so callers inflate the layout and pass its root to bind. bind
 * searches the seven ids in a fixed order and returns a binding only when every one is found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class ResultCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  /**
   * This is typed as a CardLinearLayout, whereas the content_layout id binds to a LinearLayout or
   * a CardFrameLayout in other bindings here. The type follows this card's layout, not the id.
   */
  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final SkyStateButton doneView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * The three TextViews (desc, time, title) come in the same alphabetical order that bind uses,
   * which keeps each one on its own field.
   */
  private ResultCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull CardLinearLayout contentLayout,
      @NonNull TextView descView, @NonNull SkyStateButton doneView,
      @NonNull SimpleDraweeView imageView, @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.doneView = doneView;
    this.imageView = imageView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultCardBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            // The lookup order close_view, content_layout, desc_view, done_view, image_view,
            // time_view, title_view fixes which id is reported first.
            id = R.id.close_view;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            CardLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.desc_view;
            TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = R.id.done_view;
            SkyStateButton doneView = ViewBindings.findChildViewById(rootView, id);
            if (doneView == null) {
                break missingId;
            }

            id = R.id.image_view;
            SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // This cast throws a ClassCastException if the root is not a ConstraintLayout.
            return new ResultCardBinding((ConstraintLayout) rootView, closeView, contentLayout,
                    descView, doneView, imageView, timeView, titleView);
        }
        // If image_view and title_view are both missing, the block exits at image_view, so only
        // that id appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
