/*
 * Binds the item_tacit_question_answer layout: a ConstraintLayout root with an index TextView, a
 * text TextView and four SkyStateButton options. inflate creates the layout detached, attaches it
 * to parent on request and hands the root to bind. bind looks up the six children by id in order
 * and throws naming the first one absent; the four option buttons share a type, so their argument
 * positions alone keep option_1 through option_4 on the matching fields.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;

public final class TacitQuestionAnswerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView indexView;

  @NonNull
  public final SkyStateButton option1;

  @NonNull
  public final SkyStateButton option2;

  @NonNull
  public final SkyStateButton option3;

  @NonNull
  public final SkyStateButton option4;

  @NonNull
  public final TextView textView;

  private TacitQuestionAnswerBinding(@NonNull ConstraintLayout root, @NonNull TextView indexView,
      @NonNull SkyStateButton option1, @NonNull SkyStateButton option2,
      @NonNull SkyStateButton option3, @NonNull SkyStateButton option4,
      @NonNull TextView textView) {
    this.root = root;
    this.indexView = indexView;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout; the cast at the return throws ClassCastException
   * otherwise. Works on roots from inflate or any other source that contains the same ids.
   */
  @NonNull
  public static TacitQuestionAnswerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With option_3 and text_view both missing, lookups stop at option_3 and that is the name
    // reported.
    missingId: {
      id = R.id.index_view;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.option_1;
      SkyStateButton option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option_2;
      SkyStateButton option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option_3;
      SkyStateButton option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option_4;
      SkyStateButton option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new TacitQuestionAnswerBinding((ConstraintLayout) rootView, indexView, option1, option2,
          option3, option4, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToParent is true, parent must be non-null, as it is dereferenced by addView.
   */
  @NonNull
  public static TacitQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root for bind, while parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.item_tacit_question_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
