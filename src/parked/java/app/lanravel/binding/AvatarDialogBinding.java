package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.avatar.AvatarWidgetView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

/**
 * Binds a dialog layout with eight required children under a ConstraintLayout root. There is no
 * inflate, so the caller supplies the inflated view.
 */
public final class AvatarDialogBinding implements j4.a_2 {
  public final ConstraintLayout rootView;

  public final SimpleDraweeView avatarView;

  public final AvatarWidgetView avatarWidgetView;

  public final AppCompatImageView closeView;

  public final CardLinearLayout contentLayout;

  public final TextView descView;

  public final SkyStateButton doneView;

  public final TextView timeView;

  public final TextView titleView;

  private AvatarDialogBinding(ConstraintLayout rootView,
      SimpleDraweeView avatarView, AvatarWidgetView avatarWidgetView,
      AppCompatImageView closeView, CardLinearLayout contentLayout,
      TextView descView, SkyStateButton doneView, TextView timeView,
      TextView titleView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarWidgetView = avatarWidgetView;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.doneView = doneView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AvatarDialogBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = (SimpleDraweeView) j4.b_2.a(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatar_widget_view;
      // The cast relies on this layout declaring avatar_widget_view as an AvatarWidgetView. Any
      // other view type there throws ClassCastException, not the missing-view exception.
      AvatarWidgetView avatarWidgetView = (AvatarWidgetView) j4.b_2.a(rootView, id);
      if (avatarWidgetView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = (AppCompatImageView) j4.b_2.a(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CardLinearLayout contentLayout = (CardLinearLayout) j4.b_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = (TextView) j4.b_2.a(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.done_view;
      // done_view is a SkyStateButton here but an AppStyleButton in BottomSheetDialogBinding. The
      // type comes from this layout.
      SkyStateButton doneView = (SkyStateButton) j4.b_2.a(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = (TextView) j4.b_2.a(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) j4.b_2.a(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Built only after every child passed its null check, so no field of the result is null.
      return new AvatarDialogBinding((ConstraintLayout) rootView, avatarView, avatarWidgetView,
          closeView, contentLayout, descView, doneView, timeView, titleView);
    }
    // Names the first missing child in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
