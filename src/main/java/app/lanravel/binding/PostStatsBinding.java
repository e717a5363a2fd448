/*
 * Gives typed access to a statistics block rooted at a ConstraintLayout: like, tacit and unlock
 * groups, each with a background image, a count button and a card layout, plus a few extra views.
 * bind finds twelve required children in alphabetical id order and stops at the first absent id,
 * throwing with its resource name. On success, the private constructor keeps the views in final
 * fields, and getRoot returns the root that was passed in. bind is the only way to create an
 * instance.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PostStatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds the TextView found under customize_desc_view.
   */
  @NonNull
  public final TextView tapTacitTipsView;

  @NonNull
  public final SimpleDraweeView likeBackgroundView;

  @NonNull
  public final SkyStateButton likeCountView;

  /**
   * Holds the CardFrameLayout found under like_layout.
   */
  @NonNull
  public final CardFrameLayout followLayout;

  /**
   * Holds the SkyStateButton found under question_complete_view.
   */
  @NonNull
  public final SkyStateButton customizeLayout;

  @NonNull
  public final SimpleDraweeView tacitBackgroundView;

  @NonNull
  public final SkyStateButton tacitCountView;

  @NonNull
  public final CardFrameLayout tacitLayout;

  @NonNull
  public final FrameLayout tapTacitLayout;

  @NonNull
  public final SimpleDraweeView unlockBackgroundView;

  @NonNull
  public final SkyStateButton unlockCountView;

  @NonNull
  public final CardFrameLayout unlockLayout;

  /**
   * Parameters follow the lookup order in bind, not the field order. Each argument is routed to
   * its field by the assignments below.
   */
  private PostStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customizeDescView,
      @NonNull SimpleDraweeView likeBackgroundView, @NonNull SkyStateButton likeCountView,
      @NonNull CardFrameLayout likeLayout, @NonNull SkyStateButton questionCompleteView,
      @NonNull SimpleDraweeView tacitBackgroundView, @NonNull SkyStateButton tacitCountView,
      @NonNull CardFrameLayout tacitLayout, @NonNull FrameLayout tapTacitLayout,
      @NonNull SimpleDraweeView unlockBackgroundView, @NonNull SkyStateButton unlockCountView,
      @NonNull CardFrameLayout unlockLayout) {
    this.rootLayout = rootView;
    this.tapTacitTipsView = customizeDescView;
    this.likeBackgroundView = likeBackgroundView;
    this.likeCountView = likeCountView;
    this.followLayout = likeLayout;
    this.customizeLayout = questionCompleteView;
    this.tacitBackgroundView = tacitBackgroundView;
    this.tacitCountView = tacitCountView;
    this.tacitLayout = tacitLayout;
    this.tapTacitLayout = tapTacitLayout;
    this.unlockBackgroundView = unlockBackgroundView;
    this.unlockCountView = unlockCountView;
    this.unlockLayout = unlockLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PostStatsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path below. Because
    // id is set before each lookup, it still holds the id that was not found when the break
    // happens.
    missingId: {
      id = R.id.customize_desc_view;
      TextView customizeDescView = ViewBindings.findChildViewById(rootView, id);
      if (customizeDescView == null) {
        break missingId;
      }

      id = R.id.like_background_view;
      SimpleDraweeView likeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (likeBackgroundView == null) {
        break missingId;
      }

      id = R.id.like_count_view;
      SkyStateButton likeCountView = ViewBindings.findChildViewById(rootView, id);
      if (likeCountView == null) {
        break missingId;
      }

      id = R.id.like_layout;
      CardFrameLayout likeLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.question_complete_view;
      SkyStateButton questionCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (questionCompleteView == null) {
        break missingId;
      }

      id = R.id.tacit_background_view;
      SimpleDraweeView tacitBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (tacitBackgroundView == null) {
        break missingId;
      }

      id = R.id.tacit_count_view;
      SkyStateButton tacitCountView = ViewBindings.findChildViewById(rootView, id);
      if (tacitCountView == null) {
        break missingId;
      }

      id = R.id.tacit_layout;
      CardFrameLayout tacitLayout = ViewBindings.findChildViewById(rootView, id);
      if (tacitLayout == null) {
        break missingId;
      }

      // The variable's type decides the cast that findChildViewById's generic result gets at this
      // assignment. A view of another class under tap_tacit_layout throws ClassCastException
      // instead of being reported as missing.
      id = R.id.tap_tacit_layout;
      FrameLayout tapTacitLayout = ViewBindings.findChildViewById(rootView, id);
      if (tapTacitLayout == null) {
        break missingId;
      }

      id = R.id.unlock_background_view;
      SimpleDraweeView unlockBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (unlockBackgroundView == null) {
        break missingId;
      }

      id = R.id.unlock_count_view;
      SkyStateButton unlockCountView = ViewBindings.findChildViewById(rootView, id);
      if (unlockCountView == null) {
        break missingId;
      }

      id = R.id.unlock_layout;
      CardFrameLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's parameter order. Several share a type (four
      // SkyStateButtons, three CardFrameLayouts, three SimpleDraweeViews), so swapping them
      // compiles but binds the views to the wrong fields. The cast throws if the root is not a
      // ConstraintLayout.
      return new PostStatsBinding((ConstraintLayout) rootView, customizeDescView,
          likeBackgroundView, likeCountView, likeLayout, questionCompleteView, tacitBackgroundView,
          tacitCountView, tacitLayout, tapTacitLayout, unlockBackgroundView, unlockCountView,
          unlockLayout);
    }
    // For example, if like_layout is absent, customize_desc_view, like_background_view and
    // like_count_view were already found. id then holds R.id.like_layout and the message names
    // package:id/like_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
