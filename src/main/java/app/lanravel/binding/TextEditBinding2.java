/*
 * Binds a text editing screen under a LinearLayout root: a toolbar, an editable text field, a
 * count text and a done button. bind finds the four children in order and throws naming the first
 * absent ID; otherwise it builds the binding around the root.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextEditBinding2 implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final AppStyleButton doneButton;

  @NonNull
  public final AppCompatEditText editTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The doneView argument, found under done_view, is stored as doneButton.
   */
  private TextEditBinding2(@NonNull LinearLayout rootView, @NonNull TextView countView,
      @NonNull AppStyleButton doneView, @NonNull AppCompatEditText editTextView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.countView = countView;
    this.doneButton = doneView;
    this.editTextView = editTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditBinding2 bind(@NonNull View rootView) {

    // Holds the ID of the current lookup; a break leaves it pointing at the one that returned
    // null.
    int id;
    missingId: {
      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      AppCompatEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; another root type throws ClassCastException here
      // after all four children were found.
      return new TextEditBinding2((LinearLayout) rootView, countView, doneView, editTextView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
