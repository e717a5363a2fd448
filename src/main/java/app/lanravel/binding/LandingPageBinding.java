/*
 * Gathers twelve child views of a FrameLayout root into one object: a close icon, a content
 * layout, four landing buttons, a card under loading_view, a LandingPlayerView, and the privacy
 * checkbox, layout, setting text and button. bind looks them up by id one after another and stops
 * at the first one absent. It converts that id to its resource name for a NullPointerException,
 * and calls the private constructor only when all twelve resolve. There is no inflate method, so
 * callers inflate the layout themselves and pass its root, which must be a FrameLayout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.real.view.media.LandingPlayerView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class LandingPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppStyleButton landingMobileOnlyView;

  @NonNull
  public final SkyStateButton landingMobileSecondaryView;

  @NonNull
  public final AppStyleButton landingOneStepView;

  @NonNull
  public final SkyStateButton landingWeixinView;

  /**
   * The loading_view id is typed here as a CardFrameLayout, not the LoadingView used by the
   * comment input and confirm dialog bindings. The declared type follows what this layout places
   * under that id.
   */
  @NonNull
  public final CardFrameLayout loadingView;

  @NonNull
  public final LandingPlayerView playerView;

  /**
   * This is an AppCompatImageView rather than a CheckBox, so it holds no checked state of its own;
   * any checked state has to be kept by the caller and shown through its image.
   */
  @NonNull
  public final AppCompatImageView privacyCheckbox;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final TextView privacySettingView;

  @NonNull
  public final SkyStateButton privacyView;

  /**
   * Several of the thirteen parameters share a type: two AppStyleButtons, three SkyStateButtons,
   * two AppCompatImageViews and two LinearLayouts. bind passes them in the same order as its
   * lookups, which is what keeps each view on its own field.
   */
  private LandingPageBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView closeView,
      @NonNull LinearLayout contentLayout, @NonNull AppStyleButton landingMobileOnlyView,
      @NonNull SkyStateButton landingMobileSecondaryView, @NonNull AppStyleButton landingOneStepView,
      @NonNull SkyStateButton landingWeixinView, @NonNull CardFrameLayout loadingView,
      @NonNull LandingPlayerView playerView, @NonNull AppCompatImageView privacyCheckbox,
      @NonNull LinearLayout privacyLayout, @NonNull TextView privacySettingView,
      @NonNull SkyStateButton privacyView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.landingMobileOnlyView = landingMobileOnlyView;
    this.landingMobileSecondaryView = landingMobileSecondaryView;
    this.landingOneStepView = landingOneStepView;
    this.landingWeixinView = landingWeixinView;
    this.loadingView = loadingView;
    this.playerView = playerView;
    this.privacyCheckbox = privacyCheckbox;
    this.privacyLayout = privacyLayout;
    this.privacySettingView = privacySettingView;
    this.privacyView = privacyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingPageBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child and reports its id.
        int id;
        missingId: {
            // The twelve lookups run in alphabetical order of id. Each one reassigns id before
            // searching, so the error path below knows which lookup failed.
            id = R.id.close_view;
            AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.landing_mobile_only_view;
            AppStyleButton landingMobileOnlyView = ViewBindings.findChildViewById(rootView, id);
            if (landingMobileOnlyView == null) {
                break missingId;
            }

            id = R.id.landing_mobile_secondary_view;
            // findChildViewById is generic in its return type, so the result is cast to the type
            // declared here. If the layout puts a different class under this id, the failure shows
            // up as a ClassCastException rather than as a null.
            SkyStateButton landingMobileSecondaryView = ViewBindings.findChildViewById(rootView, id);
            if (landingMobileSecondaryView == null) {
                break missingId;
            }

            id = R.id.landing_one_step_view;
            AppStyleButton landingOneStepView = ViewBindings.findChildViewById(rootView, id);
            if (landingOneStepView == null) {
                break missingId;
            }

            id = R.id.landing_weixin_view;
            SkyStateButton landingWeixinView = ViewBindings.findChildViewById(rootView, id);
            if (landingWeixinView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            CardFrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.player_view;
            LandingPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.privacy_checkbox;
            AppCompatImageView privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (privacyCheckbox == null) {
                break missingId;
            }

            id = R.id.privacy_layout;
            LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyLayout == null) {
                break missingId;
            }

            id = R.id.privacy_setting_view;
            TextView privacySettingView = ViewBindings.findChildViewById(rootView, id);
            if (privacySettingView == null) {
                break missingId;
            }

            id = R.id.privacy_view;
            SkyStateButton privacyView = ViewBindings.findChildViewById(rootView, id);
            if (privacyView == null) {
                break missingId;
            }

            // All lookups have succeeded at this point. The FrameLayout cast is the last check and
            // throws a ClassCastException for any other root type.
            return new LandingPageBinding((FrameLayout) rootView, closeView, contentLayout,
                    landingMobileOnlyView, landingMobileSecondaryView, landingOneStepView,
                    landingWeixinView, loadingView, playerView, privacyCheckbox, privacyLayout,
                    privacySettingView, privacyView);
        }
        // If, say, player_view is missing, the seven earlier lookups have succeeded, id equals
        // R.id.player_view, and the privacy views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
