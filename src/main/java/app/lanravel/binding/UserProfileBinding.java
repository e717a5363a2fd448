/*
 * Binds a ConstraintLayout-rooted user profile layout to typed references for an avatar image, a
 * name, a Guideline, and title and display TextView pairs. bind resolves all thirteen children in
 * a fixed order and either constructs the binding or throws a NullPointerException naming the
 * first id not found. Each title and display view in a pair (car, house, marital, size, special
 * hobby) is a separate lookup, so a layout must carry both ids of every pair.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class UserProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView carDisplayView;

  @NonNull
  public final TextView carTitleView;

  /**
   * Filled from R.id.guideline_vertical, not from an id named guideline. Renaming either the field
   * or the id must keep the two in step.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView houseDisplayView;

  @NonNull
  public final TextView houseTitleView;

  @NonNull
  public final TextView maritalDisplayView;

  @NonNull
  public final TextView maritalTitleView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView sizeDisplayView;

  @NonNull
  public final TextView sizeTitleView;

  @NonNull
  public final TextView specialHobbyTitleView;

  /**
   * Paired with specialHobbyTitleView and bound from R.id.special_hobby_view. Unlike the other
   * display fields, its name has no Display part.
   */
  @NonNull
  public final TextView specialHobbyView;

  /**
   * Private, so only bind creates instances. It stores the fourteen references without checks,
   * relying on bind to have found each one.
   */
  private UserProfileBinding(@NonNull ConstraintLayout root, @NonNull SimpleDraweeView avatarView,
      @NonNull TextView carDisplayView, @NonNull TextView carTitleView,
      @NonNull Guideline guideline, @NonNull TextView houseDisplayView,
      @NonNull TextView houseTitleView, @NonNull TextView maritalDisplayView,
      @NonNull TextView maritalTitleView, @NonNull TextView nameView,
      @NonNull TextView sizeDisplayView, @NonNull TextView sizeTitleView,
      @NonNull TextView specialHobbyTitleView, @NonNull TextView specialHobbyView) {
    this.root = root;
    this.avatarView = avatarView;
    this.carDisplayView = carDisplayView;
    this.carTitleView = carTitleView;
    this.guideline = guideline;
    this.houseDisplayView = houseDisplayView;
    this.houseTitleView = houseTitleView;
    this.maritalDisplayView = maritalDisplayView;
    this.maritalTitleView = maritalTitleView;
    this.nameView = nameView;
    this.sizeDisplayView = sizeDisplayView;
    this.sizeTitleView = sizeTitleView;
    this.specialHobbyTitleView = specialHobbyTitleView;
    this.specialHobbyView = specialHobbyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    int id;
    // With thirteen checks, a layout missing only R.id.size_title_view passes ten lookups, breaks
    // at the eleventh, and leaves id set to that constant for the message.
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // Display views come before their titles for car, house, marital and size, but for special
      // hobby the title comes first. This order only decides which id is reported when several are
      // missing.
      id = R.id.car_display_view;
      TextView carDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (carDisplayView == null) {
        break missingId;
      }

      id = R.id.car_title_view;
      TextView carTitleView = ViewBindings.findChildViewById(rootView, id);
      if (carTitleView == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      // A Guideline is a View subclass that ConstraintLayout uses for positioning, so
      // findChildViewById finds it like any other child.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.house_display_view;
      TextView houseDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (houseDisplayView == null) {
        break missingId;
      }

      id = R.id.house_title_view;
      TextView houseTitleView = ViewBindings.findChildViewById(rootView, id);
      if (houseTitleView == null) {
        break missingId;
      }

      id = R.id.marital_display_view;
      TextView maritalDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (maritalDisplayView == null) {
        break missingId;
      }

      id = R.id.marital_title_view;
      TextView maritalTitleView = ViewBindings.findChildViewById(rootView, id);
      if (maritalTitleView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.size_display_view;
      TextView sizeDisplayView = ViewBindings.findChildViewById(rootView, id);
      if (sizeDisplayView == null) {
        break missingId;
      }

      id = R.id.size_title_view;
      TextView sizeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (sizeTitleView == null) {
        break missingId;
      }

      id = R.id.special_hobby_title_view;
      TextView specialHobbyTitleView = ViewBindings.findChildViewById(rootView, id);
      if (specialHobbyTitleView == null) {
        break missingId;
      }

      id = R.id.special_hobby_view;
      TextView specialHobbyView = ViewBindings.findChildViewById(rootView, id);
      if (specialHobbyView == null) {
        break missingId;
      }

      // Arguments follow constructor order, and eleven of them are TextView. A swapped pair would
      // compile and put text in the wrong view, for example a car title where the car display
      // belongs.
      return new UserProfileBinding((ConstraintLayout) rootView, avatarView, carDisplayView,
          carTitleView, guideline, houseDisplayView, houseTitleView, maritalDisplayView,
          maritalTitleView, nameView, sizeDisplayView, sizeTitleView, specialHobbyTitleView,
          specialHobbyView);
    }
    // Expands the id of the failed lookup into its full resource name. Reusing the label's name
    // for this variable is legal Java.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind need not declare it. The message ends with the missing entry,
    // for example id/size_title_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
