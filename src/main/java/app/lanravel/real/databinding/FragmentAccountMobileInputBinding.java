/*
 * Holds typed references to seven required views of a ConstraintLayout-rooted layout, including an
 * edit field and a done button. bind searches the inflated tree for each id in a fixed order and
 * throws a NullPointerException naming the first one absent. It builds the instance only when all
 * seven are found.
 */
package app.lanravel.real.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

/**
 * Typed view references for the fragment_account_mobile_input layout, rooted at a ConstraintLayout.
 */
public final class FragmentAccountMobileInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cancelView;

  @NonNull
  public final AppCompatImageView clearText;

  @NonNull
  public final AppStyleButton doneView;

  /**
   * Must be an EditText or subclass at run time; the typed assignment in bind throws
   * ClassCastException otherwise.
   */
  @NonNull
  public final EditText editTextView;

  /**
   * Typed as plain View, so any view class with id mask_view satisfies bind.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private FragmentAccountMobileInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cancelView, @NonNull AppCompatImageView clearText,
      @NonNull AppStyleButton doneView, @NonNull EditText editTextView, @NonNull View maskView,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.clearText = clearText;
    this.doneView = doneView;
    this.editTextView = editTextView;
    this.maskView = maskView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountMobileInputBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it still holds the absent one.
    int id;
    missingId: {
      id = R.id.cancel_view;
      AppCompatImageView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.clear_text;
      AppCompatImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      // Seven lookups in all; if cancel_view, clear_text and done_view exist but edit_text_view
      // does not, the break happens here and the message ends in id/edit_text_view, with mask_view
      // and later ids never searched.
      id = R.id.edit_text_view;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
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

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentAccountMobileInputBinding((ConstraintLayout) rootView, cancelView,
          clearText, doneView, editTextView, maskView, subtitleView, titleView);
    }
    // Runs only after a break; a full match has already returned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
