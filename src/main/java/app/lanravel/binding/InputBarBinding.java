/*
 * Binds a ConstraintLayout root to seven required children of an input bar: an EditText and its
 * clear icon, a done button, an edit card, a list, its empty view and a Barrier. bind checks the
 * ids in a fixed order. It returns a filled binding when all of them are present, and otherwise
 * throws a NullPointerException naming the first absent id. The constructor is private, so bind is
 * the only way to get an instance, and no field of a result is null.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import li.etc.skywidget.cardlayout.CardFrameLayout;

public final class InputBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView clearTextView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final CardFrameLayout editLayout;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a ConstraintLayout Barrier, a helper that positions other views from a group of
   * referenced ids and draws nothing itself; the binding only requires that a view with this id
   * exists.
   */
  @NonNull
  public final Barrier sendbarLayout;

  private InputBarBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView clearTextView, @NonNull AppStyleButton doneView,
      @NonNull CardFrameLayout editLayout, @NonNull EditText editTextView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull Barrier sendbarLayout) {
    this.root = root;
    this.clearTextView = clearTextView;
    this.doneView = doneView;
    this.editLayout = editLayout;
    this.editTextView = editTextView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.sendbarLayout = sendbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // If clear_text_view and recycler_view are both missing, id still holds clear_text_view when
    // the block is left, since the checks stop at the first failure.
    missingId: {
      id = R.id.clear_text_view;
      AppCompatImageView clearTextView = ViewBindings.findChildViewById(rootView, id);
      if (clearTextView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      CardFrameLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendbar_layout;
      Barrier sendbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendbarLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a layout whose root is another type
      // throws a ClassCastException here.
      return new InputBarBinding((ConstraintLayout) rootView, clearTextView, doneView, editLayout,
          editTextView, emptyView, recyclerView, sendbarLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
