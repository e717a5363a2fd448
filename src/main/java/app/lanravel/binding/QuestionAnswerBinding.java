/*
 * Holds thirteen views under a FrameLayout root: avatars and labels for a questioner and an
 * answerer, two RecyclerViews, a close icon, a loading view, a NestedScrollView, a content layout,
 * a share panel and a score TextView. bind resolves them by id in alphabetical order. If any
 * lookup returns null, the chain of checks exits early and an exception names that id; otherwise
 * all thirteen go to the private constructor. There is no inflate method here, so the layout must
 * be inflated elsewhere.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.loading.LoadingView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class QuestionAnswerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Every field is declared NonNull, which holds because bind never constructs the binding while
   * any lookup is null.
   */
  @NonNull
  public final SimpleDraweeView answerAvatarView;

  @NonNull
  public final RecyclerView answerRecyclerView;

  @NonNull
  public final TextView answerUserLabel;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SimpleDraweeView questionerAvatarView;

  @NonNull
  public final TextView questionerUserLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout sharePanel;

  @NonNull
  public final RecyclerView shareRecyclerView;

  @NonNull
  public final TextView tacitScoreView;

  /**
   * The two RecyclerViews and the two SimpleDraweeViews share types, so swapping their arguments
   * would compile yet bind the wrong views.
   */
  private QuestionAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView answerAvatarView, @NonNull RecyclerView answerRecyclerView,
      @NonNull TextView answerUserLabel, @NonNull AppCompatImageView closeView,
      @NonNull LinearLayout contentLayout, @NonNull LoadingView loadingView,
      @NonNull SimpleDraweeView questionerAvatarView, @NonNull TextView questionerUserLabel,
      @NonNull NestedScrollView scrollView, @NonNull FrameLayout sharePanel,
      @NonNull RecyclerView shareRecyclerView, @NonNull TextView tacitScoreView) {
    this.rootView = rootView;
    this.answerAvatarView = answerAvatarView;
    this.answerRecyclerView = answerRecyclerView;
    this.answerUserLabel = answerUserLabel;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    // Views are stored as found; nothing here sets the visibility or state of any view, so loading
    // and content states are left to callers.
    this.loadingView = loadingView;
    this.questionerAvatarView = questionerAvatarView;
    this.questionerUserLabel = questionerUserLabel;
    this.scrollView = scrollView;
    this.sharePanel = sharePanel;
    this.shareRecyclerView = shareRecyclerView;
    this.tacitScoreView = tacitScoreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionAnswerBinding bind(@NonNull View rootView) {
    // Holds the last attempted id, which the failure path reads after the labelled block.
    int id;
    missingId: {
      id = R.id.answer_avatar_view;
      SimpleDraweeView answerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (answerAvatarView == null) {
        break missingId;
      }

      id = R.id.answer_recycler_view;
      RecyclerView answerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (answerRecyclerView == null) {
        break missingId;
      }

      id = R.id.answer_user_label;
      TextView answerUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerUserLabel == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.questioner_avatar_view;
      SimpleDraweeView questionerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (questionerAvatarView == null) {
        break missingId;
      }

      id = R.id.questioner_user_label;
      TextView questionerUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (questionerUserLabel == null) {
        break missingId;
      }

      // Because lookups search the whole tree below rootView, views nested inside scroll_view or
      // content_layout would still be found with one lookup each.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_panel;
      FrameLayout sharePanel = ViewBindings.findChildViewById(rootView, id);
      if (sharePanel == null) {
        break missingId;
      }

      id = R.id.share_recycler_view;
      RecyclerView shareRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      // tacit_score_view comes last, so it is reported missing only when the twelve ids before it
      // were all found.
      id = R.id.tacit_score_view;
      TextView tacitScoreView = ViewBindings.findChildViewById(rootView, id);
      if (tacitScoreView == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException when the root has another type.
      return new QuestionAnswerBinding((FrameLayout) rootView, answerAvatarView, answerRecyclerView,
          answerUserLabel, closeView, contentLayout, loadingView, questionerAvatarView,
          questionerUserLabel, scrollView, sharePanel, shareRecyclerView, tacitScoreView);
    }
    // Reaching here means the first null lookup stopped binding, and its id is still the value
    // held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
