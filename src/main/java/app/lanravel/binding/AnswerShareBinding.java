/*
 * Holds typed references to the views of a screen whose root is a FrameLayout, so callers reach
 * the toolbar, list, empty view and buttons without repeated lookups. The static bind method looks
 * up ten child views by resource id in a fixed order, stops at the first one not found, and throws
 * naming that id's resource; when all are found it passes them to the private constructor. getRoot
 * hands back the same root view that was given to bind.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import li.etc.skywidget.button.SkyStateButton;

public final class AnswerShareBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SkyStateButton actionView;

  @NonNull
  public final SkyStateButton answerShareView;

  @NonNull
  public final View bottomGuideView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final SkyStateButton messageView;

  @NonNull
  public final AppStyleButton questionerShareView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarShareView;

  /**
   * Private so every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private AnswerShareBinding(@NonNull FrameLayout root, @NonNull SkyStateButton actionView,
      @NonNull SkyStateButton answerShareView, @NonNull View bottomGuideView,
      @NonNull ConstraintLayout contentLayout, @NonNull EmptyView emptyView,
      @NonNull SkyStateButton messageView, @NonNull AppStyleButton questionerShareView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar,
      @NonNull AppCompatImageView toolbarShareView) {
    this.root = root;
    this.actionView = actionView;
    this.answerShareView = answerShareView;
    this.bottomGuideView = bottomGuideView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.messageView = messageView;
    this.questionerShareView = questionerShareView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarShareView = toolbarShareView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to be a FrameLayout whose descendants include every id below; the cast at
   * the return throws ClassCastException otherwise. Each lookup goes through
   * ViewBindings.findChildViewById, which searches the children of rootView rather than rootView
   * itself and returns null when no match exists.
   */
  @NonNull
  public static AnswerShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The id variable is reassigned before every lookup so that, after a break, it still holds the
    // id that failed; if both action_view and toolbar are absent, the message names action_view
    // because the checks stop at the first miss.
    missingId: {
      id = R.id.action_view;
      SkyStateButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.answer_share_view;
      SkyStateButton answerShareView = ViewBindings.findChildViewById(rootView, id);
      if (answerShareView == null) {
        break missingId;
      }

      id = R.id.bottom_guide_view;
      View bottomGuideView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.message_view;
      SkyStateButton messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.questioner_share_view;
      AppStyleButton questionerShareView = ViewBindings.findChildViewById(rootView, id);
      if (questionerShareView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_share_view;
      AppCompatImageView toolbarShareView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShareView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the argument order must match the
      // constructor's parameter order, since three views share the type SkyStateButton and a swap
      // would still compile.
      return new AnswerShareBinding((FrameLayout) rootView, actionView, answerShareView,
          bottomGuideView, contentLayout, emptyView, messageView, questionerShareView, recyclerView,
          toolbar, toolbarShareView);
    }
    // Turns the numeric id into its package:type/name form for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
