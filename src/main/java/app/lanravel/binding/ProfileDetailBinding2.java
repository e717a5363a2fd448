/*
 * Binds a LinearLayout-rooted profile detail section with an about-progress text, a description
 * block and five attribute rows. The description block is a ConstraintLayout with title and value
 * texts and a SkyStateButton subtitle. The five attribute rows are height, industry, job position,
 * school and sexual orientation, and each is a FrameLayout paired with a SkyStateButton. bind
 * resolves all fifteen children by id in a fixed order, throws NullPointerException with the first
 * absent id's resource name, and otherwise builds an instance whose fields never change.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import li.etc.skywidget.button.SkyStateButton;

public final class ProfileDetailBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView aboutProgressView;

  /**
   * Groups descTitleView, descValueView and descSubtitleView. All four are bound separately, so
   * changing the group's visibility does not change the references held here.
   */
  @NonNull
  public final ConstraintLayout descLayout;

  /**
   * A SkyStateButton rather than a TextView, unlike the title and value next to it; the view at
   * desc_subtitle_view must be that class.
   */
  @NonNull
  public final SkyStateButton descSubtitleView;

  @NonNull
  public final TextView descTitleView;

  @NonNull
  public final TextView descValueView;

  /**
   * Each attribute row is a pair of fields, a FrameLayout container such as this one and the
   * SkyStateButton that follows it. Both ids must exist for bind to succeed.
   */
  @NonNull
  public final FrameLayout heightLayout;

  /**
   * Bound from height_view, separately from its container. Layout code that removes only the
   * container's child would make bind fail on this id.
   */
  @NonNull
  public final SkyStateButton heightView;

  @NonNull
  public final FrameLayout industryLayout;

  @NonNull
  public final SkyStateButton industryView;

  @NonNull
  public final FrameLayout jobPositionLayout;

  @NonNull
  public final SkyStateButton jobPositionView;

  @NonNull
  public final FrameLayout schoolLayout;

  @NonNull
  public final SkyStateButton schoolView;

  @NonNull
  public final FrameLayout sexualOrientationLayout;

  @NonNull
  public final SkyStateButton sexualOrientationView;

  /**
   * Takes fifteen views, with many of the same types side by side. Swapping two FrameLayout or
   * SkyStateButton arguments still compiles but exchanges rows, so the order must follow bind.
   */
  private ProfileDetailBinding2(@NonNull LinearLayout root, @NonNull TextView aboutProgressView,
      @NonNull ConstraintLayout descLayout, @NonNull SkyStateButton descSubtitleView,
      @NonNull TextView descTitleView, @NonNull TextView descValueView,
      @NonNull FrameLayout heightLayout, @NonNull SkyStateButton heightView,
      @NonNull FrameLayout industryLayout, @NonNull SkyStateButton industryView,
      @NonNull FrameLayout jobPositionLayout, @NonNull SkyStateButton jobPositionView,
      @NonNull FrameLayout schoolLayout, @NonNull SkyStateButton schoolView,
      @NonNull FrameLayout sexualOrientationLayout,
      @NonNull SkyStateButton sexualOrientationView) {
    this.root = root;
    this.aboutProgressView = aboutProgressView;
    this.descLayout = descLayout;
    this.descSubtitleView = descSubtitleView;
    this.descTitleView = descTitleView;
    this.descValueView = descValueView;
    this.heightLayout = heightLayout;
    this.heightView = heightView;
    this.industryLayout = industryLayout;
    this.industryView = industryView;
    this.jobPositionLayout = jobPositionLayout;
    this.jobPositionView = jobPositionView;
    this.schoolLayout = schoolLayout;
    this.schoolView = schoolView;
    this.sexualOrientationLayout = sexualOrientationLayout;
    this.sexualOrientationView = sexualOrientationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileDetailBinding2 bind(@NonNull View rootView) {
    // Holds the id currently being looked up. Fifteen lookups run in sequence, and the first
    // missing one is the id left here when the block exits.
    int id;
    // Each of the fifteen null checks breaks out of this block. Only a full pass reaches the
    // return inside it.
    missingId: {
      id = R.id.about_progress_view;
      TextView aboutProgressView = ViewBindings.findChildViewById(rootView, R.id.about_progress_view);
      if (aboutProgressView == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      ConstraintLayout descLayout = ViewBindings.findChildViewById(rootView, R.id.desc_layout);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.desc_subtitle_view;
      SkyStateButton descSubtitleView = ViewBindings.findChildViewById(rootView, R.id.desc_subtitle_view);
      if (descSubtitleView == null) {
        break missingId;
      }

      id = R.id.desc_title_view;
      TextView descTitleView = ViewBindings.findChildViewById(rootView, R.id.desc_title_view);
      if (descTitleView == null) {
        break missingId;
      }

      id = R.id.desc_value_view;
      TextView descValueView = ViewBindings.findChildViewById(rootView, R.id.desc_value_view);
      if (descValueView == null) {
        break missingId;
      }

      id = R.id.height_layout;
      FrameLayout heightLayout = ViewBindings.findChildViewById(rootView, R.id.height_layout);
      if (heightLayout == null) {
        break missingId;
      }

      id = R.id.height_view;
      SkyStateButton heightView = ViewBindings.findChildViewById(rootView, R.id.height_view);
      if (heightView == null) {
        break missingId;
      }

      // Industry lookups come after height and before job position, which fixes which id is
      // reported when several are missing.
      id = R.id.industry_layout;
      FrameLayout industryLayout = ViewBindings.findChildViewById(rootView, R.id.industry_layout);
      if (industryLayout == null) {
        break missingId;
      }

      id = R.id.industry_view;
      SkyStateButton industryView = ViewBindings.findChildViewById(rootView, R.id.industry_view);
      if (industryView == null) {
        break missingId;
      }

      id = R.id.job_position_layout;
      FrameLayout jobPositionLayout = ViewBindings.findChildViewById(rootView, R.id.job_position_layout);
      if (jobPositionLayout == null) {
        break missingId;
      }

      id = R.id.job_position_view;
      SkyStateButton jobPositionView = ViewBindings.findChildViewById(rootView, R.id.job_position_view);
      if (jobPositionView == null) {
        break missingId;
      }

      id = R.id.school_layout;
      FrameLayout schoolLayout = ViewBindings.findChildViewById(rootView, R.id.school_layout);
      if (schoolLayout == null) {
        break missingId;
      }

      id = R.id.school_view;
      SkyStateButton schoolView = ViewBindings.findChildViewById(rootView, R.id.school_view);
      if (schoolView == null) {
        break missingId;
      }

      // The last row's container and button are checked last. A layout missing only these fails
      // after all other lookups have passed.
      id = R.id.sexual_orientation_layout;
      FrameLayout sexualOrientationLayout = ViewBindings.findChildViewById(rootView, R.id.sexual_orientation_layout);
      if (sexualOrientationLayout == null) {
        break missingId;
      }

      id = R.id.sexual_orientation_view;
      SkyStateButton sexualOrientationView = ViewBindings.findChildViewById(rootView, R.id.sexual_orientation_view);
      if (sexualOrientationView == null) {
        break missingId;
      }

      // Arguments are passed in constructor order. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ProfileDetailBinding2((LinearLayout) rootView, aboutProgressView, descLayout,
          descSubtitleView, descTitleView, descValueView, heightLayout, heightView, industryLayout,
          industryView, jobPositionLayout, jobPositionView, schoolLayout, schoolView,
          sexualOrientationLayout, sexualOrientationView);
    }
    // Converts the recorded id into its resource name. For example, a layout without school_view
    // fails with a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
