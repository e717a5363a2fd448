/*
 * Binds a text editing screen rooted in a LinearLayout: a toolbar, an edit field, a count text and
 * a done button. bind resolves the four children by id and builds the binding only when all are
 * found. The first missing one, in lookup order, is named in the thrown NullPointerException.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

public final class TextEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView countView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final AppCompatEditText editTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances exist only after bind has verified every view; each reference is final
   * and fixed for the binding's life.
   */
  private TextEditBinding(@NonNull LinearLayout root, @NonNull TextView countView,
      @NonNull AppStyleButton doneView, @NonNull AppCompatEditText editTextView,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.countView = countView;
    this.doneView = doneView;
    this.editTextView = editTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextEditBinding bind(@NonNull View rootView) {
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

      // findChildViewById returns its generic type, so the value is cast to AppCompatEditText at
      // this assignment. A view of another type under this id therefore fails here with a
      // ClassCastException.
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

      return new TextEditBinding((LinearLayout) rootView, countView, doneView, editTextView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
