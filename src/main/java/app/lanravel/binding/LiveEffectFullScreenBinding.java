/*
 * Binds a full-screen layout rooted in a ConstraintLayout that holds a SkyPagView, a close image,
 * a loading TextView and a LiveEffectGuardEntranceView. bind checks for the four children one
 * after another and builds the instance only when all are present. The first absent child aborts
 * with a NullPointerException naming its ID.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveEffectGuardEntranceView;
import app.lanravel.real.view.pag.SkyPagView;

public final class LiveEffectFullScreenBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final SkyPagView fullScreenView;

  @NonNull
  public final LiveEffectGuardEntranceView liveEffectGuardEntranceView;

  @NonNull
  public final TextView loadingView;

  /**
   * Takes views that bind has already located; keeping it private means no instance can exist with
   * a missing view.
   */
  private LiveEffectFullScreenBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView closeView, @NonNull SkyPagView fullScreenView,
      @NonNull LiveEffectGuardEntranceView liveEffectGuardEntranceView,
      @NonNull TextView loadingView) {
    this.root = root;
    this.closeView = closeView;
    this.fullScreenView = fullScreenView;
    this.liveEffectGuardEntranceView = liveEffectGuardEntranceView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveEffectFullScreenBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so on a break it identifies exactly the child that
    // was not found.
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.full_screen_view;
      SkyPagView fullScreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenView == null) {
        break missingId;
      }

      id = R.id.live_effect_guard_entrance_view;
      LiveEffectGuardEntranceView liveEffectGuardEntranceView =
          ViewBindings.findChildViewById(rootView, id);
      if (liveEffectGuardEntranceView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      TextView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // All four children exist at this point; the root must also be a ConstraintLayout or the
      // cast fails.
      return new LiveEffectFullScreenBinding((ConstraintLayout) rootView, closeView, fullScreenView,
          liveEffectGuardEntranceView, loadingView);
    }
    // The message is the fixed prefix followed by the full resource name, for example the
    // loading_view entry when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
