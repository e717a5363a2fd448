/*
 * Wraps the views of an inflated form layout. The static bind looks up twelve required child views
 * by id under a given root and, only when every one is found, hands them with the root to the
 * private constructor, yielding an object whose public fields reach each view directly. If any
 * lookup fails, bind throws a NullPointerException naming the first missing id, so no half-filled
 * instance is ever made. getRoot returns the root passed to bind, cast to ConstraintLayout.
 */
package g4;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for the fragment_register_basic layout, rooted at a ConstraintLayout.
 */
public final class FragmentRegisterBasicBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout birthdayLayout;

  @NonNull
  public final TextView birthdayView;

  @NonNull
  public final TextView femaleView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final FrameLayout locationLayout;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final TextView maleView;

  @NonNull
  public final TextView nameCountView;

  @NonNull
  public final EditText nameEditView;

  @NonNull
  public final AppCompatImageView pickView;

  @NonNull
  public final AppStyleButton submitView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRegisterBasicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout birthdayLayout, @NonNull TextView birthdayView,
      @NonNull TextView femaleView, @NonNull SimpleDraweeView imageView,
      @NonNull FrameLayout locationLayout, @NonNull TextView locationView,
      @NonNull TextView maleView, @NonNull TextView nameCountView, @NonNull EditText nameEditView,
      @NonNull AppCompatImageView pickView, @NonNull AppStyleButton submitView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.birthdayLayout = birthdayLayout;
    this.birthdayView = birthdayView;
    this.femaleView = femaleView;
    this.imageView = imageView;
    this.locationLayout = locationLayout;
    this.locationView = locationView;
    this.maleView = maleView;
    this.nameCountView = nameCountView;
    this.nameEditView = nameEditView;
    this.pickView = pickView;
    this.submitView = submitView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBasicBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed one the code below the block still
    // knows which id to name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return at its end and
    // falling through to the throw.
    missingId: {
      id = R.id.birthday_layout;
      // Lookups run in field order, so when several ids are absent the error names the first: with
      // both birthday_layout and toolbar missing, only birthday_layout is reported.
      FrameLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = R.id.birthday_view;
      TextView birthdayView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayView == null) {
        break missingId;
      }

      id = R.id.female_view;
      TextView femaleView = ViewBindings.findChildViewById(rootView, id);
      if (femaleView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.location_layout;
      FrameLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_view;
      TextView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.male_view;
      TextView maleView = ViewBindings.findChildViewById(rootView, id);
      if (maleView == null) {
        break missingId;
      }

      id = R.id.name_count_view;
      TextView nameCountView = ViewBindings.findChildViewById(rootView, id);
      if (nameCountView == null) {
        break missingId;
      }

      id = R.id.name_edit_view;
      EditText nameEditView = ViewBindings.findChildViewById(rootView, id);
      if (nameEditView == null) {
        break missingId;
      }

      id = R.id.pick_view;
      AppCompatImageView pickView = ViewBindings.findChildViewById(rootView, id);
      if (pickView == null) {
        break missingId;
      }

      id = R.id.submit_view;
      AppStyleButton submitView = ViewBindings.findChildViewById(rootView, id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type fails with
      // ClassCastException rather than the missing-id error.
      return new FragmentRegisterBasicBinding((ConstraintLayout) rootView, birthdayLayout,
          birthdayView, femaleView, imageView, locationLayout, locationView, maleView,
          nameCountView, nameEditView, pickView, submitView, toolbar);
    }
    // getResourceName turns the int id into its full resource name, in the package:type/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break above; a missing view is reported by throwing, never by
    // returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
