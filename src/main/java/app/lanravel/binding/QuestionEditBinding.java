/*
 * Binds a question editing screen. It has a toolbar, an editable question field, two text views, a
 * RecyclerView and add and save buttons, all required children of a FrameLayout root. bind looks
 * them up by id in a fixed order, stops at the first one that is missing and reports its resource
 * name in a NullPointerException. No inflate method exists here, so callers inflate the layout
 * themselves and pass the root in.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyButton;

public final class QuestionEditBinding implements ViewBinding {
  public final FrameLayout root;

  public final SkyButton answerAddView;

  public final TextView indexView;

  public final TextView questionCountView;

  public final AppCompatEditText questionEditText;

  public final RecyclerView recyclerView;

  public final AppStyleButton saveView;

  public final MaterialToolbar toolbar;

  /**
   * Private: all seven child fields come from bind, which calls this only when every one was
   * found.
   */
  private QuestionEditBinding(FrameLayout root, SkyButton answerAddView, TextView indexView,
      TextView questionCountView, AppCompatEditText questionEditText, RecyclerView recyclerView,
      AppStyleButton saveView, MaterialToolbar toolbar) {
    this.root = root;
    this.answerAddView = answerAddView;
    this.indexView = indexView;
    this.questionCountView = questionCountView;
    this.questionEditText = questionEditText;
    this.recyclerView = recyclerView;
    this.saveView = saveView;
    this.toolbar = toolbar;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * The order is answer_add_view, index_view, question_count_view, question_edit_text,
   * recycler_view, save_view, toolbar. For a layout lacking both save_view and toolbar, the
   * message names save_view.
   */
  public static QuestionEditBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.answer_add_view;
      SkyButton answerAddView = ViewBindings.findChildViewById(rootView, id);
      if (answerAddView == null) {
        break missingId;
      }

      id = R.id.index_view;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.question_count_view;
      TextView questionCountView = ViewBindings.findChildViewById(rootView, id);
      if (questionCountView == null) {
        break missingId;
      }

      id = R.id.question_edit_text;
      AppCompatEditText questionEditText = ViewBindings.findChildViewById(rootView, id);
      if (questionEditText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_view;
      AppStyleButton saveView = ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast happens last, so a root of the wrong type is detected only after every child
      // lookup has succeeded.
      return new QuestionEditBinding((FrameLayout) rootView, answerAddView, indexView,
          questionCountView, questionEditText, recyclerView, saveView, toolbar);
    }
    // id was set just before the failing lookup, so it identifies that child. getResourceName
    // returns the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
