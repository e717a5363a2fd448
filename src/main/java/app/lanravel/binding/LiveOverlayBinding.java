/*
 * Binds the overlay layout of a live screen, rooted at a ConstraintLayout, whose children are
 * several custom live views: a gift confession view, entrance views of different kinds, a float
 * view, a mic image, a full-screen view and a gift display list. bind resolves nine ids in a fixed
 * order under the given root. It throws with the resource name of the first id that cannot be
 * found; otherwise it casts the root and builds the binding through the private constructor. Each
 * field then gives callers a typed reference without their own lookups, valid for the view tree
 * passed to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveEffectEntranceView;
import app.lanravel.real.view.live.LiveEffectGuardEntranceView;
import app.lanravel.real.view.live.LiveEffectAlvoVanEntranceView;
import app.lanravel.real.view.live.LiveEffectMountEntranceView;
import app.lanravel.real.view.live.LiveFloatView;
import app.lanravel.real.view.live.LiveGiftConfessionView;
import app.lanravel.real.view.pag.SkyPagView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveOverlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LiveGiftConfessionView liveConfessionView;

  @NonNull
  public final LiveEffectGuardEntranceView liveEffectGuardEntranceView;

  @NonNull
  public final LiveEffectEntranceView liveEntranceView;

  @NonNull
  public final LiveFloatView liveFloatView;

  @NonNull
  public final SimpleDraweeView liveFlyMicView;

  @NonNull
  public final SkyPagView liveFullScreenView;

  /**
   * Typed as LinearLayout, so live_gift_display_layout must be a LinearLayout or a subclass; any
   * other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout liveGiftDisplayLayout;

  /**
   * bind fills this field from the id live_mount_honor_guest_view, not from an id named after the
   * field, so searching the layout by field name will not find it.
   */
  @NonNull
  public final LiveEffectAlvoVanEntranceView liveMountAlvoVanView;

  @NonNull
  public final LiveEffectMountEntranceView liveMountTextEntranceView;

  private LiveOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LiveGiftConfessionView liveConfessionView,
      @NonNull LiveEffectGuardEntranceView liveEffectGuardEntranceView,
      @NonNull LiveEffectEntranceView liveEntranceView, @NonNull LiveFloatView liveFloatView,
      @NonNull SimpleDraweeView liveFlyMicView, @NonNull SkyPagView liveFullScreenView,
      @NonNull LinearLayout liveGiftDisplayLayout,
      @NonNull LiveEffectAlvoVanEntranceView liveMountAlvoVanView,
      @NonNull LiveEffectMountEntranceView liveMountTextEntranceView) {
    this.rootView = rootView;
    this.liveConfessionView = liveConfessionView;
    this.liveEffectGuardEntranceView = liveEffectGuardEntranceView;
    this.liveEntranceView = liveEntranceView;
    this.liveFloatView = liveFloatView;
    this.liveFlyMicView = liveFlyMicView;
    this.liveFullScreenView = liveFullScreenView;
    this.liveGiftDisplayLayout = liveGiftDisplayLayout;
    this.liveMountAlvoVanView = liveMountAlvoVanView;
    this.liveMountTextEntranceView = liveMountTextEntranceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order decides which id is reported when several are missing. For example, if
   * live_float_view and live_full_screen_view are both absent, only live_float_view appears in the
   * message, because the break happens before the later lookup runs.
   */
  @NonNull
  public static LiveOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_confession_view;
      LiveGiftConfessionView liveConfessionView = ViewBindings.findChildViewById(rootView, id);
      if (liveConfessionView == null) {
        break missingId;
      }

      id = R.id.live_effect_guard_entrance_view;
      LiveEffectGuardEntranceView liveEffectGuardEntranceView = ViewBindings.findChildViewById(rootView, id);
      if (liveEffectGuardEntranceView == null) {
        break missingId;
      }

      id = R.id.live_entrance_view;
      LiveEffectEntranceView liveEntranceView = ViewBindings.findChildViewById(rootView, id);
      if (liveEntranceView == null) {
        break missingId;
      }

      id = R.id.live_float_view;
      LiveFloatView liveFloatView = ViewBindings.findChildViewById(rootView, id);
      if (liveFloatView == null) {
        break missingId;
      }

      id = R.id.live_fly_mic_view;
      SimpleDraweeView liveFlyMicView = ViewBindings.findChildViewById(rootView, id);
      if (liveFlyMicView == null) {
        break missingId;
      }

      id = R.id.live_full_screen_view;
      SkyPagView liveFullScreenView = ViewBindings.findChildViewById(rootView, id);
      if (liveFullScreenView == null) {
        break missingId;
      }

      id = R.id.live_gift_display_layout;
      LinearLayout liveGiftDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveGiftDisplayLayout == null) {
        break missingId;
      }

      // The field name and its type differ: this id must hold a LiveEffectAlvoVanEntranceView.
      // The layout's view class has to match the type, not the name.
      id = R.id.live_mount_honor_guest_view;
      LiveEffectAlvoVanEntranceView liveMountAlvoVanView = ViewBindings.findChildViewById(rootView, id);
      if (liveMountAlvoVanView == null) {
        break missingId;
      }

      id = R.id.live_mount_text_entrance_view;
      LiveEffectMountEntranceView liveMountTextEntranceView = ViewBindings.findChildViewById(rootView, id);
      if (liveMountTextEntranceView == null) {
        break missingId;
      }

      // All nine children have been found at this point; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LiveOverlayBinding((ConstraintLayout) rootView, liveConfessionView,
          liveEffectGuardEntranceView, liveEntranceView, liveFloatView, liveFlyMicView,
          liveFullScreenView, liveGiftDisplayLayout, liveMountAlvoVanView,
          liveMountTextEntranceView);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
