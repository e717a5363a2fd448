/*
 * Binds a gender picker layout rooted at a ConstraintLayout. bind finds six children: three
 * SkyStateButton choices, a close image, a done button and a title. Each lookup must succeed
 * before the next one runs. The first failure aborts with an exception naming that resource, and
 * no partial binding is returned.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import li.etc.skywidget.button.SkyStateButton;

public final class GenderPickerBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final SkyStateButton allView;

  public final AppCompatImageView closeView;

  public final AppStyleButton doneView;

  public final SkyStateButton femaleView;

  public final TextView genderTitle;

  public final SkyStateButton maleView;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is ever
   * null.
   */
  private GenderPickerBinding(ConstraintLayout root, SkyStateButton allView,
      AppCompatImageView closeView, AppStyleButton doneView, SkyStateButton femaleView,
      TextView genderTitle, SkyStateButton maleView) {
    this.root = root;
    this.allView = allView;
    this.closeView = closeView;
    this.doneView = doneView;
    this.femaleView = femaleView;
    this.genderTitle = genderTitle;
    this.maleView = maleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The lookup order is all, close, done, female, title, male. If femaleView and maleView are both
   * missing, the message names female_view because it is checked first.
   */
  public static GenderPickerBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.all_view;
      SkyStateButton allView = ViewBindings.findChildViewById(rootView, id);
      if (allView == null) {
        break missingId;
      }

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

      id = R.id.female_view;
      SkyStateButton femaleView = ViewBindings.findChildViewById(rootView, id);
      if (femaleView == null) {
        break missingId;
      }

      id = R.id.gender_title;
      TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.male_view;
      SkyStateButton maleView = ViewBindings.findChildViewById(rootView, id);
      if (maleView == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout is the last step. A root of another type passes all
      // the lookups and then fails here with ClassCastException.
      return new GenderPickerBinding((ConstraintLayout) rootView, allView, closeView, doneView,
          femaleView, genderTitle, maleView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
