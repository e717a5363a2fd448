/*
 * Binds a score level layout, rooted at a ConstraintLayout, to ten typed children. These are texts
 * for the current score, a ProgressBar, a relegation group with a line view and two state buttons,
 * and an upgrade group with two texts. bind checks the ten ids in field order, and the first
 * absent one ends it with a NullPointerException naming that id. Otherwise the root is cast and
 * the constructor runs. Only bind is offered, so the caller inflates the layout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;

public final class ScoreLevelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView currentScoreTitleView;

  @NonNull
  public final TextView currentScoreView;

  /**
   * The binding only exposes the ProgressBar; its max and progress are whatever the layout or a
   * caller sets.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout relegationLayout;

  /**
   * Typed as plain View, so any view class under relegation_line_view is accepted.
   */
  @NonNull
  public final View relegationLineView;

  /**
   * The relegation score and title use SkyStateButton, while upgradeScoreView and upgradeTitleView
   * are plain TextViews, so the two groups do not share a field type.
   */
  @NonNull
  public final SkyStateButton relegationScoreView;

  @NonNull
  public final SkyStateButton relegationTitleView;

  @NonNull
  public final LinearLayout upgradeLayout;

  @NonNull
  public final TextView upgradeScoreView;

  @NonNull
  public final TextView upgradeTitleView;

  private ScoreLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentScoreTitleView, @NonNull TextView currentScoreView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout relegationLayout,
      @NonNull View relegationLineView, @NonNull SkyStateButton relegationScoreView,
      @NonNull SkyStateButton relegationTitleView, @NonNull LinearLayout upgradeLayout,
      @NonNull TextView upgradeScoreView, @NonNull TextView upgradeTitleView) {
    this.rootView = rootView;
    this.currentScoreTitleView = currentScoreTitleView;
    this.currentScoreView = currentScoreView;
    this.progressBar = progressBar;
    this.relegationLayout = relegationLayout;
    this.relegationLineView = relegationLineView;
    this.relegationScoreView = relegationScoreView;
    this.relegationTitleView = relegationTitleView;
    this.upgradeLayout = upgradeLayout;
    this.upgradeScoreView = upgradeScoreView;
    this.upgradeTitleView = upgradeTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreLevelBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.current_score_title_view;
      TextView currentScoreTitleView = ViewBindings.findChildViewById(rootView, id);
      if (currentScoreTitleView == null) {
        break missingId;
      }

      id = R.id.current_score_view;
      TextView currentScoreView = ViewBindings.findChildViewById(rootView, id);
      if (currentScoreView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relegation_layout;
      LinearLayout relegationLayout = ViewBindings.findChildViewById(rootView, id);
      if (relegationLayout == null) {
        break missingId;
      }

      id = R.id.relegation_line_view;
      // Because the target type is plain View, this lookup has no narrowing cast, and a missing id
      // is its only way to fail.
      View relegationLineView = ViewBindings.findChildViewById(rootView, id);
      if (relegationLineView == null) {
        break missingId;
      }

      id = R.id.relegation_score_view;
      SkyStateButton relegationScoreView = ViewBindings.findChildViewById(rootView, id);
      if (relegationScoreView == null) {
        break missingId;
      }

      id = R.id.relegation_title_view;
      SkyStateButton relegationTitleView = ViewBindings.findChildViewById(rootView, id);
      if (relegationTitleView == null) {
        break missingId;
      }

      id = R.id.upgrade_layout;
      LinearLayout upgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_score_view;
      TextView upgradeScoreView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeScoreView == null) {
        break missingId;
      }

      id = R.id.upgrade_title_view;
      TextView upgradeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTitleView == null) {
        break missingId;
      }

      // Argument order must match the constructor. The four TextViews and the two SkyStateButtons
      // share types, so a swap would compile yet bind the wrong views.
      return new ScoreLevelBinding((ConstraintLayout) rootView, currentScoreTitleView,
          currentScoreView, progressBar, relegationLayout, relegationLineView, relegationScoreView,
          relegationTitleView, upgradeLayout, upgradeScoreView, upgradeTitleView);
    }
    // A layout missing upgrade_layout, for instance, gets here with id set to R.id.upgrade_layout
    // after the seven earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
