/*
 * Binds a question-and-answer screen under a FrameLayout root to fifteen views: a toolbar,
 * questioner and answerer avatars with an avatar layout, description and sub-description texts,
 * action and submit buttons, start, intro and question container layouts, a recycler list, a
 * progress bar and an empty view. bind resolves them one ID at a time, in alphabetical order of
 * ID. It constructs the binding only when all fifteen are present; the first absent one ends the
 * search with an exception that names it.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestionAnswerBinding2 implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the action_view ID; the constructor parameter keeps that name while the field is
   * actionButton.
   */
  @NonNull
  public final AppStyleButton actionButton;

  @NonNull
  public final SimpleDraweeView answerAvatarView;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout questionContainerLayout;

  @NonNull
  public final FrameLayout questionIntroLayout;

  @NonNull
  public final SimpleDraweeView questionerAvatarView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout startContentLayout;

  @NonNull
  public final TextView subDescView;

  @NonNull
  public final AppStyleButton submitView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The fifteen parameters follow the order of the lookups in bind. Pairs of them share a type
   * (two SimpleDraweeView, FrameLayout, LinearLayout, TextView and AppStyleButton each), so
   * swapping two arguments of one type would still compile and store views in the wrong fields.
   */
  private QuestionAnswerBinding2(@NonNull FrameLayout rootView, @NonNull AppStyleButton actionView,
      @NonNull SimpleDraweeView answerAvatarView, @NonNull FrameLayout avatarLayout,
      @NonNull TextView descView, @NonNull EmptyView emptyView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout questionContainerLayout, @NonNull FrameLayout questionIntroLayout,
      @NonNull SimpleDraweeView questionerAvatarView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout startContentLayout, @NonNull TextView subDescView,
      @NonNull AppStyleButton submitView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionView;
    this.answerAvatarView = answerAvatarView;
    this.avatarLayout = avatarLayout;
    this.descView = descView;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.questionContainerLayout = questionContainerLayout;
    this.questionIntroLayout = questionIntroLayout;
    this.questionerAvatarView = questionerAvatarView;
    this.recyclerView = recyclerView;
    this.startContentLayout = startContentLayout;
    this.subDescView = subDescView;
    this.submitView = submitView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionAnswerBinding2 bind(@NonNull View rootView) {

    // Tracks the ID being looked up, so after a break it identifies the missing child.
    int id;
    missingId: {
      // With several views absent, the first in this order wins; for example, missing both
      // progress_bar and toolbar reports progress_bar.
      id = R.id.action_view;
      AppStyleButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.answer_avatar_view;
      SimpleDraweeView answerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (answerAvatarView == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question_container_layout;
      LinearLayout questionContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionContainerLayout == null) {
        break missingId;
      }

      id = R.id.question_intro_layout;
      FrameLayout questionIntroLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionIntroLayout == null) {
        break missingId;
      }

      id = R.id.questioner_avatar_view;
      SimpleDraweeView questionerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (questionerAvatarView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The lookup casts whatever sits under recycler_view to RecyclerView, so a view of another
      // class fails with ClassCastException here instead of the missing-ID error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_content_layout;
      LinearLayout startContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (startContentLayout == null) {
        break missingId;
      }

      id = R.id.sub_desc_view;
      TextView subDescView = ViewBindings.findChildViewById(rootView, id);
      if (subDescView == null) {
        break missingId;
      }

      id = R.id.submit_view;
      AppStyleButton submitView = ViewBindings.findChildViewById(rootView, id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last lookup; reaching the return below means all fifteen were non-null.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new QuestionAnswerBinding2((FrameLayout) rootView, actionView, answerAvatarView,
          avatarLayout, descView, emptyView, progressBar, questionContainerLayout,
          questionIntroLayout, questionerAvatarView, recyclerView, startContentLayout,
          subDescView, submitView, toolbar);
    }
    // Only a break arrives here; getResourceName maps the stored integer to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
