/*
 * Binds a profile editing screen under a FrameLayout root: close and done controls, an image, a
 * message, female and male gender options, a name field with its character count text and a scroll
 * view. bind looks up the nine children in a fixed order and throws with the first absent ID.
 * Otherwise it builds the binding from them and the root, and callers then use the public final
 * fields directly.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileEditBinding3 implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final TextView editTextCountView;

  @NonNull
  public final AppCompatTextView genderFemaleView;

  @NonNull
  public final AppCompatTextView genderMaleView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final AppCompatTextView messageView;

  @NonNull
  public final EditText nameEditView;

  @NonNull
  public final ScrollView scrollView;

  private ProfileEditBinding3(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull AppStyleButton doneView,
      @NonNull TextView editTextCountView, @NonNull AppCompatTextView genderFemaleView,
      @NonNull AppCompatTextView genderMaleView, @NonNull SimpleDraweeView imageView,
      @NonNull AppCompatTextView messageView, @NonNull EditText nameEditView,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.doneView = doneView;
    this.editTextCountView = editTextCountView;
    this.genderFemaleView = genderFemaleView;
    this.genderMaleView = genderMaleView;
    this.imageView = imageView;
    this.messageView = messageView;
    this.nameEditView = nameEditView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEditBinding3 bind(@NonNull View rootView) {

    // Declared before the labeled block so the failing ID survives the break and reaches
    // getResourceName.
    int id;
    missingId: {
      // Order matters only for error reporting: if close_view and scroll_view were both absent,
      // the message names close_view because it is checked first.
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.edit_text_count_view;
      TextView editTextCountView = ViewBindings.findChildViewById(rootView, id);
      if (editTextCountView == null) {
        break missingId;
      }

      id = R.id.gender_female_view;
      AppCompatTextView genderFemaleView = ViewBindings.findChildViewById(rootView, id);
      if (genderFemaleView == null) {
        break missingId;
      }

      id = R.id.gender_male_view;
      AppCompatTextView genderMaleView = ViewBindings.findChildViewById(rootView, id);
      if (genderMaleView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message_view;
      AppCompatTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.name_edit_view;
      // The lookup casts whatever view carries name_edit_view to EditText, so a view of an
      // incompatible class fails with ClassCastException on this line rather than with the
      // missing-ID error.
      EditText nameEditView = ViewBindings.findChildViewById(rootView, id);
      if (nameEditView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // All nine views were found by now; the root is cast to FrameLayout, which throws
      // ClassCastException for any other root type.
      return new ProfileEditBinding3((FrameLayout) rootView, closeView, doneView, editTextCountView,
          genderFemaleView, genderMaleView, imageView, messageView, nameEditView, scrollView);
    }
    // Converts the numeric ID kept in id into its package:type/entry resource name, which concat
    // then appends to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
