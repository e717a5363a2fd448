/*
 * Holds typed references to a list page layout with a ConstraintLayout root and nine children:
 * close and tips images, four text views, a done button, an empty view and a RecyclerView. bind
 * looks up each child by id in a fixed order below an existing view tree. The first id it cannot
 * find is thrown as a named error; otherwise the cast root and all nine views are passed to the
 * private constructor. The final fields keep them unchanged afterwards.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import li.etc.skywidget.button.SkyStateButton;

/**
 * Class containing static bindings to views of its layout file.
 */
@SuppressWarnings("unchecked")
public final class ListPageBinding3 implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as AppCompatImageView, so the layout must place an AppCompatImageView or a subclass at
   * close_view.
   */
  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView descView;

  /**
   * A SkyStateButton rather than a plain button; any other view type at done_view would fail the
   * assignment.
   */
  @NonNull
  public final SkyStateButton doneView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final AppCompatImageView tipsView;

  /**
   * Typed as AppCompatTextView, unlike the other text fields, so the layout must place an
   * AppCompatTextView or a subclass at title_view.
   */
  @NonNull
  public final AppCompatTextView titleView;

  private ListPageBinding3(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView closeView, @NonNull TextView descView,
      @NonNull SkyStateButton doneView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull TextView subtitleView,
      @NonNull TextView timeView, @NonNull AppCompatImageView tipsView,
      @NonNull AppCompatTextView titleView) {
    this.root = root;
    this.closeView = closeView;
    this.descView = descView;
    this.doneView = doneView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.tipsView = tipsView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Each lookup's result is assigned to a field of a specific type, so the layout must put a view
   * of at least that type at each id.
   */
  @NonNull
  public static ListPageBinding3 bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Nine checks run in this block, and each one stores its id before searching, so the error
    // below always names the step that failed.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.done_view;
      SkyStateButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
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

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      AppCompatImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      // title_view is checked last, so a layout missing only this id passes the eight earlier
      // checks and fails here.
      id = R.id.title_view;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine children are found.
      return new ListPageBinding3((ConstraintLayout) rootView, closeView, descView, doneView,
          emptyView, recyclerView, subtitleView, timeView, tipsView, titleView);
    }
    // Example: with tips_view absent, id holds R.id.tips_view at this point and the message names
    // it; title_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
