/*
 * Holds the views of the item_question_result layout: a FrameLayout with a question index, the
 * question text, two answer texts with matching avatars, and an answer-state image. inflate builds
 * the layout, adds it to the parent only when asked, then hands the new root to bind. bind
 * resolves the seven children by ID in a fixed order and throws a NullPointerException with the
 * resource name of the first one not found. bind can also be called on a root inflated elsewhere.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class QuestionResultItemBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout after the child lookups succeed.
   */
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView answerStateView;

  @NonNull
  public final TextView oppositeAnswerView;

  @NonNull
  public final SimpleDraweeView oppositeAvatarView;

  @NonNull
  public final TextView questionIndexView;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final TextView yourAnswerView;

  @NonNull
  public final SimpleDraweeView yourAvatarView;

  private QuestionResultItemBinding(FrameLayout rootView, AppCompatImageView answerStateView,
      TextView oppositeAnswerView, SimpleDraweeView oppositeAvatarView, TextView questionIndexView,
      TextView questionView, TextView yourAnswerView, SimpleDraweeView yourAvatarView) {
    this.rootView = rootView;
    this.answerStateView = answerStateView;
    this.oppositeAnswerView = oppositeAnswerView;
    this.oppositeAvatarView = oppositeAvatarView;
    this.questionIndexView = questionIndexView;
    this.questionView = questionView;
    this.yourAnswerView = yourAnswerView;
    this.yourAvatarView = yourAvatarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup keeps the reported ID in step with the lookup that broke. For
    // example, if question_view is missing, the four earlier lookups succeed, id is
    // R.id.question_view, and your_answer_view and your_avatar_view are never searched.
    missingId: {
      id = R.id.answer_state_view;
      AppCompatImageView answerStateView = ViewBindings.findChildViewById(rootView, id);
      if (answerStateView == null) {
        break missingId;
      }

      id = R.id.opposite_answer_view;
      TextView oppositeAnswerView = ViewBindings.findChildViewById(rootView, id);
      if (oppositeAnswerView == null) {
        break missingId;
      }

      id = R.id.opposite_avatar_view;
      SimpleDraweeView oppositeAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (oppositeAvatarView == null) {
        break missingId;
      }

      id = R.id.question_index_view;
      TextView questionIndexView = ViewBindings.findChildViewById(rootView, id);
      if (questionIndexView == null) {
        break missingId;
      }

      id = R.id.question_view;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.your_answer_view;
      TextView yourAnswerView = ViewBindings.findChildViewById(rootView, id);
      if (yourAnswerView == null) {
        break missingId;
      }

      id = R.id.your_avatar_view;
      SimpleDraweeView yourAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (yourAvatarView == null) {
        break missingId;
      }

      return new QuestionResultItemBinding((FrameLayout) rootView, answerStateView,
          oppositeAnswerView, oppositeAvatarView, questionIndexView, questionView, yourAnswerView,
          yourAvatarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuestionResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only lends layout parameters and the returned
    // view is the layout's own FrameLayout root, which is what bind expects.
    View root = inflater.inflate(R.layout.item_question_result, parent, false);
    // Attachment is done here by addView when attachToParent is set, so the inflate call stays the
    // same in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
