/*
 * Gives typed access to a FrameLayout screen with a toolbar, two titled text inputs, a message
 * text and an AppStyleButton. bind walks the seven ids in order and throws with the first one that
 * is missing. There is no inflate, so the caller supplies a root that is already inflated.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

public final class NameNumberFormBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under id done_view, not done_button. The field and id names differ, so look up done_view
   * when editing the layout.
   */
  @NonNull
  public final AppStyleButton doneButton;

  @NonNull
  public final TextView messageView;

  /**
   * nameEdit and numberEdit share the AppCompatEditText type, so the compiler cannot tell them
   * apart. Their order in bind's constructor call decides which field gets which view.
   */
  @NonNull
  public final AppCompatEditText nameEdit;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final AppCompatEditText numberEdit;

  @NonNull
  public final TextView numberTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  private NameNumberFormBinding(@NonNull FrameLayout rootView, @NonNull AppStyleButton doneButton,
      @NonNull TextView messageView, @NonNull AppCompatEditText nameEdit,
      @NonNull TextView nameTitle, @NonNull AppCompatEditText numberEdit,
      @NonNull TextView numberTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.messageView = messageView;
    this.nameEdit = nameEdit;
    this.nameTitle = nameTitle;
    this.numberEdit = numberEdit;
    this.numberTitle = numberTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameNumberFormBinding bind(@NonNull View view) {
    int id;
    // Every step sets id before its lookup, so the one shared int reports exactly which child
    // broke the chain. For example, if name_title is missing, id equals R.id.name_title when
    // control reaches the throw.
    missingId: {
      id = R.id.done_view;
      AppStyleButton doneButton = ViewBindings.findChildViewById(view, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.name_edit;
      AppCompatEditText nameEdit = ViewBindings.findChildViewById(view, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_title;
      TextView nameTitle = ViewBindings.findChildViewById(view, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.number_edit;
      AppCompatEditText numberEdit = ViewBindings.findChildViewById(view, id);
      if (numberEdit == null) {
        break missingId;
      }

      id = R.id.number_title;
      TextView numberTitle = ViewBindings.findChildViewById(view, id);
      if (numberTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is resolved last, so a missing toolbar is only reported after the six other
      // views were found.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments match the constructor parameters one to one, and the root cast needs a
      // FrameLayout.
      return new NameNumberFormBinding((FrameLayout) view, doneButton, messageView, nameEdit,
          nameTitle, numberEdit, numberTitle, toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
