/*
 * Binds a layout with balance, charge and send buttons, two loading indicators, a list, a close
 * icon and title texts. bind resolves eleven required children by id under an inflated root. It
 * returns an instance holding them plus the root as a ConstraintLayout. Lookups run one at a time
 * in a fixed order and stop at the first absent id, whose resource name goes into the thrown
 * NullPointerException. No inflate method is offered, so callers must supply an already inflated
 * root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;
import app.lanravel.theme.loading.LoadingView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;

public final class RechargeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SkyButton balanceView;

  /**
   * Distinct from loadingView below; each comes from its own id, so the layout must define both
   * for bind to succeed.
   */
  @NonNull
  public final LoadingView buttonLoadingView;

  @NonNull
  public final SkyButton chargeView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppStyleButton sendView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private RechargeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull SkyButton balanceView,
      @NonNull LoadingView buttonLoadingView, @NonNull SkyButton chargeView,
      @NonNull ImageView closeView, @NonNull SkyStateButton countView,
      @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull AppStyleButton sendView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.balanceView = balanceView;
    this.buttonLoadingView = buttonLoadingView;
    this.chargeView = chargeView;
    this.closeView = closeView;
    this.countView = countView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.sendView = sendView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // All eleven checks must pass; dropping or renaming any one of these ids in the layout makes
    // every call to bind throw, even if the other ten views are present.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.balance_view;
      SkyButton balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.button_loading_view;
      LoadingView buttonLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadingView == null) {
        break missingId;
      }

      id = R.id.charge_view;
      SkyButton chargeView = ViewBindings.findChildViewById(rootView, id);
      if (chargeView == null) {
        break missingId;
      }

      id = R.id.close_view;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.count_view;
      SkyStateButton countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Lookups search only below this root, so the same recycler_view id used in another layout
      // does not clash with this one.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_view;
      AppStyleButton sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException for any other root type, so
      // bind works only on this layout's top-level view.
      return new RechargeDialogBinding((ConstraintLayout) rootView, avatarView, balanceView,
          buttonLoadingView, chargeView, closeView, countView, loadingView, recyclerView, sendView,
          subtitleView, titleView);
    }
    // Reached only by a break. For example, if only close_view is missing, the first four lookups
    // succeed, id stays at R.id.close_view, and the exception text is the fixed prefix followed by
    // a name of the form package:id/close_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
