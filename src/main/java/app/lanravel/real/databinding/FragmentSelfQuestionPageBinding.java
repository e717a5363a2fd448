/*
 * Holds typed references to six required views of a ConstraintLayout-rooted page with a toolbar, a
 * pull-to-refresh layout and a list. bind locates each by id below the root in a fixed order and
 * throws a NullPointerException naming the first absent one. Otherwise it hands all six to the
 * private constructor, so each field holds a found view.
 */
package app.lanravel.real.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import com.google.android.material.appbar.MaterialToolbar;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * Typed view references for the fragment_self_question_page layout, rooted at a ConstraintLayout.
 */
public final class FragmentSelfQuestionPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final AppStyleButton newQuestionView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Must be a SmoothRefreshLayout or subclass at run time; the typed assignment in bind throws
   * ClassCastException otherwise.
   */
  @NonNull
  public final SmoothRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatImageView tipsView;

  /**
   * Must be a MaterialToolbar, not just any Toolbar, for the typed assignment in bind to succeed.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentSelfQuestionPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull AppStyleButton newQuestionView,
      @NonNull RecyclerView recyclerView, @NonNull SmoothRefreshLayout refreshLayout,
      @NonNull AppCompatImageView tipsView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.newQuestionView = newQuestionView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tipsView = tipsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfQuestionPageBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup under way, which the code after the block uses when a break
    // occurs.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.new_question_view;
      AppStyleButton newQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionView == null) {
        break missingId;
      }

      // The search covers nested descendants, so a list placed inside refreshLayout is still found
      // from rootView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // If refresh_layout is absent while empty_view, new_question_view and recycler_view are
      // present, the break leaves id here and the message ends in id/refresh_layout.
      id = R.id.refresh_layout;
      SmoothRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentSelfQuestionPageBinding((ConstraintLayout) rootView, emptyView,
          newQuestionView, recyclerView, refreshLayout, tipsView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
