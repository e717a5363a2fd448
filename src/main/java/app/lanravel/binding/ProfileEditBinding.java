/*
 * Gives typed access to thirteen child views of a LinearLayout root: text labels, two
 * ConstraintLayout rows with title, description and value views, a FrameLayout around the name,
 * and SkyStateButtons holding the birth, location and name values. Only bind is offered, so the
 * view must already exist. bind checks each id in a fixed order, throws at the first missing one
 * with its resource name, and otherwise builds the binding through the private constructor.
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

public final class ProfileEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each field is a non-null view captured at bind time and never re-queried, so replacing a view
   * in the tree leaves the field pointing at the old one.
   */
  @NonNull
  public final TextView basicProgressView;

  @NonNull
  public final TextView birthDescView;

  @NonNull
  public final ConstraintLayout birthLayout;

  @NonNull
  public final TextView birthTitleView;

  @NonNull
  public final SkyStateButton birthValueView;

  @NonNull
  public final TextView genderView;

  @NonNull
  public final TextView idValueView;

  @NonNull
  public final TextView locationDescView;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView locationTitleView;

  @NonNull
  public final SkyStateButton locationValueView;

  @NonNull
  public final FrameLayout nameLayout;

  @NonNull
  public final SkyStateButton nameView;

  /**
   * Fourteen arguments counting the root, all stored unchanged; their order must match the call at
   * the end of bind, since several share a type.
   */
  private ProfileEditBinding(@NonNull LinearLayout rootView, @NonNull TextView basicProgressView,
      @NonNull TextView birthDescView, @NonNull ConstraintLayout birthLayout,
      @NonNull TextView birthTitleView, @NonNull SkyStateButton birthValueView,
      @NonNull TextView genderView, @NonNull TextView idValueView,
      @NonNull TextView locationDescView, @NonNull ConstraintLayout locationLayout,
      @NonNull TextView locationTitleView, @NonNull SkyStateButton locationValueView,
      @NonNull FrameLayout nameLayout, @NonNull SkyStateButton nameView) {
    this.rootView = rootView;
    this.basicProgressView = basicProgressView;
    this.birthDescView = birthDescView;
    this.birthLayout = birthLayout;
    this.birthTitleView = birthTitleView;
    this.birthValueView = birthValueView;
    this.genderView = genderView;
    this.idValueView = idValueView;
    this.locationDescView = locationDescView;
    this.locationLayout = locationLayout;
    this.locationTitleView = locationTitleView;
    this.locationValueView = locationValueView;
    this.nameLayout = nameLayout;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEditBinding bind(@NonNull View rootView) {
    // Tracks the current id so the exception after the block can name the view that failed.
    int id;
    missingId: {
      id = R.id.basic_progress_view;
      TextView basicProgressView = ViewBindings.findChildViewById(rootView, id);
      if (basicProgressView == null) {
        break missingId;
      }

      id = R.id.birth_desc_view;
      TextView birthDescView = ViewBindings.findChildViewById(rootView, id);
      if (birthDescView == null) {
        break missingId;
      }

      // Layout containers such as birth_layout are required just like the leaf views, so their
      // absence also aborts binding.
      id = R.id.birth_layout;
      ConstraintLayout birthLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthLayout == null) {
        break missingId;
      }

      id = R.id.birth_title_view;
      TextView birthTitleView = ViewBindings.findChildViewById(rootView, id);
      if (birthTitleView == null) {
        break missingId;
      }

      // The value views are SkyStateButtons, not TextViews; a layout using another class under
      // this id would fail at this assignment with ClassCastException.
      id = R.id.birth_value_view;
      SkyStateButton birthValueView = ViewBindings.findChildViewById(rootView, id);
      if (birthValueView == null) {
        break missingId;
      }

      id = R.id.gender_view;
      TextView genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.id_value_view;
      TextView idValueView = ViewBindings.findChildViewById(rootView, id);
      if (idValueView == null) {
        break missingId;
      }

      id = R.id.location_desc_view;
      TextView locationDescView = ViewBindings.findChildViewById(rootView, id);
      if (locationDescView == null) {
        break missingId;
      }

      id = R.id.location_layout;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_title_view;
      TextView locationTitleView = ViewBindings.findChildViewById(rootView, id);
      if (locationTitleView == null) {
        break missingId;
      }

      id = R.id.location_value_view;
      SkyStateButton locationValueView = ViewBindings.findChildViewById(rootView, id);
      if (locationValueView == null) {
        break missingId;
      }

      // nameLayout and nameView are separate lookups, so both must be present; finding name_view
      // alone is not enough.
      id = R.id.name_layout;
      FrameLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.name_view;
      SkyStateButton nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout, even after all
      // thirteen lookups have succeeded.
      return new ProfileEditBinding((LinearLayout) rootView, basicProgressView, birthDescView,
          birthLayout, birthTitleView, birthValueView, genderView, idValueView, locationDescView,
          locationLayout, locationTitleView, locationValueView, nameLayout, nameView);
    }
    // For example, if every id through location_value_view resolves but name_layout does not, id
    // still holds name_layout here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
