/*
 * Binds the item_question_result_header layout: a ConstraintLayout holding avatar and identity
 * views for an answerer and a questioner, plus a tacit score text. inflate builds the tree
 * unattached, optionally adds it to parent, and passes the root to bind. bind resolves the five
 * children in a fixed order and either returns a fully populated holder or throws, naming the
 * first missing one.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

public final class QuestionResultHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView answerAvatarView;

  @NonNull
  public final TextView answerIdentityView;

  @NonNull
  public final SimpleDraweeView questionerAvatarView;

  @NonNull
  public final TextView questionerIdentityView;

  @NonNull
  public final TextView tacitScoreView;

  private QuestionResultHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull SimpleDraweeView answerAvatarView, @NonNull TextView answerIdentityView,
      @NonNull SimpleDraweeView questionerAvatarView, @NonNull TextView questionerIdentityView,
      @NonNull TextView tacitScoreView) {
    this.root = root;
    this.answerAvatarView = answerAvatarView;
    this.answerIdentityView = answerIdentityView;
    this.questionerAvatarView = questionerAvatarView;
    this.questionerIdentityView = questionerIdentityView;
    this.tacitScoreView = tacitScoreView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static QuestionResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this header's root, which bind
    // casts; with true, inflate would return parent instead. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_question_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionResultHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Answer views are checked first, then questioner views, then the score. For example, with
    // questioner_avatar_view and tacit_score_view both absent, the error names
    // questioner_avatar_view.
    missingId: {
      id = R.id.answer_avatar_view;
      SimpleDraweeView answerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (answerAvatarView == null) {
        break missingId;
      }

      id = R.id.answer_identity_view;
      TextView answerIdentityView = ViewBindings.findChildViewById(rootView, id);
      if (answerIdentityView == null) {
        break missingId;
      }

      id = R.id.questioner_avatar_view;
      SimpleDraweeView questionerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (questionerAvatarView == null) {
        break missingId;
      }

      id = R.id.questioner_identity_view;
      TextView questionerIdentityView = ViewBindings.findChildViewById(rootView, id);
      if (questionerIdentityView == null) {
        break missingId;
      }

      id = R.id.tacit_score_view;
      TextView tacitScoreView = ViewBindings.findChildViewById(rootView, id);
      if (tacitScoreView == null) {
        break missingId;
      }

      // The argument order follows the private constructor: answerer pair, questioner pair, then
      // score. Swapping two of the TextView arguments would still compile but would bind the wrong
      // views.
      return new QuestionResultHeaderBinding((ConstraintLayout) rootView, answerAvatarView,
          answerIdentityView, questionerAvatarView, questionerIdentityView, tacitScoreView);
    }
    // id here is the failed lookup's ID, turned into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
