/*
 * Binds one answer row of an editor layout. inflate creates the row from its layout resource and
 * passes it to bind, which finds the check icon, count label, text field and delete icon beneath
 * the root and stores them in final fields. Lookups run in a fixed order and stop at the first
 * missing view, which is reported by its resource name.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class AnswerItemBinding implements ViewBinding {
  public final LinearLayout root;

  public final AppCompatImageView answerCheckView;

  public final TextView answerCountView;

  public final AppCompatEditText answerEditText;

  public final AppCompatImageView deleteView;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every field it
   * receives has already been checked for null.
   */
  private AnswerItemBinding(LinearLayout root, AppCompatImageView answerCheckView,
      TextView answerCountView, AppCompatEditText answerEditText, AppCompatImageView deleteView) {
    this.root = root;
    this.answerCheckView = answerCheckView;
    this.answerCountView = answerCountView;
    this.answerEditText = answerEditText;
    this.deleteView = deleteView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static AnswerItemBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id just tried. For example, if answer_edit_text is absent, id equals
    // R.id.answer_edit_text and the message names that entry.
    missingId: {
      id = R.id.answer_check_view;
      AppCompatImageView answerCheckView = ViewBindings.findChildViewById(rootView, id);
      if (answerCheckView == null) {
        break missingId;
      }
      id = R.id.answer_count_view;
      TextView answerCountView = ViewBindings.findChildViewById(rootView, id);
      if (answerCountView == null) {
        break missingId;
      }
      id = R.id.answer_edit_text;
      AppCompatEditText answerEditText = ViewBindings.findChildViewById(rootView, id);
      if (answerEditText == null) {
        break missingId;
      }
      id = R.id.delete_view;
      AppCompatImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }
      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new AnswerItemBinding((LinearLayout) rootView, answerCheckView, answerCountView,
          answerEditText, deleteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AnswerItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params without adding
    // the view, and the view is added explicitly below. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.item_self_question_editor_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
