/*
 * Inflates item_recommend_question_required and holds typed references to its FrameLayout root, a
 * card container, a description text and a done button. inflate builds the view tree and passes it
 * to bind, which can also be called alone on a tree inflated elsewhere. bind looks up the three
 * children by id in a fixed order. It either builds the binding or throws an error naming the
 * first id it did not find.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import li.etc.skywidget.cardlayout.CardLinearLayout;

/**
 * Class containing static bindings to views based on the
 * {@code item_recommend_question_required.xml} layout file.
 */
@SuppressWarnings("unchecked")
public final class RecommendQuestionRequiredBinding implements ViewBinding {
  /**
   * The inflated or passed-in view, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CardLinearLayout contentLayout;

  @NonNull
  public final TextView descView;

  @NonNull
  public final AppStyleButton doneView;

  private RecommendQuestionRequiredBinding(@NonNull FrameLayout root,
      @NonNull CardLinearLayout contentLayout, @NonNull TextView descView,
      @NonNull AppStyleButton doneView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.descView = descView;
    this.doneView = doneView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * attachToRoot is always false, so the parent only supplies layout parameters. With
   * attachToParent true the root is added through addView, and parent must then be non-null.
   */
  @NonNull
  public static RecommendQuestionRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_question_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate goes through bind, so a layout missing one of the three ids fails right here.
    return bind(root);
  }

  @NonNull
  public static RecommendQuestionRequiredBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Example: with desc_view absent, id becomes R.id.desc_view before its lookup, the break skips
    // done_view, and the error names desc_view.
    missingId: {
      id = R.id.content_layout;
      CardLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.done_view;
      AppStyleButton doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three children are found, so a root of
      // another type fails with a ClassCastException here.
      return new RecommendQuestionRequiredBinding((FrameLayout) rootView, contentLayout, descView,
          doneView);
    }
    // Converts the id from the failed step into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
