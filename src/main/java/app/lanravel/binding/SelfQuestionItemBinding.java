/*
 * Binds the self question list item layout, rooted at a CardLinearLayout, to six typed children:
 * an answers container, content and index texts, delete and edit icons, and a status button.
 * inflate builds the layout from item_self_question and passes its root to bind. bind can also be
 * called on a view inflated elsewhere. Either way the six ids are checked in field order, and the
 * first absent one aborts with a NullPointerException naming it.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardLinearLayout;

public final class SelfQuestionItemBinding implements ViewBinding {
  @NonNull
  public final CardLinearLayout rootView;

  /**
   * Exposed only as a container; this binding adds no answer rows to it.
   */
  @NonNull
  public final LinearLayout answersLayout;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final AppCompatImageView deleteView;

  @NonNull
  public final AppCompatImageView editView;

  @NonNull
  public final TextView indexView;

  @NonNull
  public final SkyStateButton statusView;

  private SelfQuestionItemBinding(@NonNull CardLinearLayout rootView,
      @NonNull LinearLayout answersLayout, @NonNull TextView contentView,
      @NonNull AppCompatImageView deleteView, @NonNull AppCompatImageView editView,
      @NonNull TextView indexView, @NonNull SkyStateButton statusView) {
    this.rootView = rootView;
    this.answersLayout = answersLayout;
    this.contentView = contentView;
    this.deleteView = deleteView;
    this.editView = editView;
    this.indexView = indexView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public CardLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item's own root rather than parent. When
    // attachToParent is true the view is added by hand; when it is false the caller must add it.
    View root = inflater.inflate(R.layout.item_self_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfQuestionItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.answers_layout;
      LinearLayout answersLayout = ViewBindings.findChildViewById(rootView, id);
      if (answersLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      AppCompatImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      // edit_view is the same id name the audio quick chat item uses; lookups are scoped to
      // rootView, so each binding finds its own child.
      id = R.id.edit_view;
      AppCompatImageView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.index_view;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.status_view;
      SkyStateButton statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast to CardLinearLayout comes after all six lookups, so a root of another class
      // throws ClassCastException only once every child was found.
      return new SelfQuestionItemBinding((CardLinearLayout) rootView, answersLayout, contentView,
          deleteView, editView, indexView, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
