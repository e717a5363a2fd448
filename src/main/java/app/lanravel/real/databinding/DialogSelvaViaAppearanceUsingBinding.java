/*
 * Holds typed references to six required views of a ConstraintLayout-rooted dialog. bind looks
 * each up by id in a fixed order, stops at the first absent one and throws a NullPointerException
 * naming it. Otherwise it passes all six to the private constructor, so every field holds a found
 * view.
 */
package app.lanravel.real.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.LiveEntranceView;

import li.etc.skywidget.button.SkyStateButton;

/**
 * Typed view references for the dialog_self_decoration_appearance_using layout, rooted at a ConstraintLayout.
 */
public final class DialogSelvaViaAppearanceUsingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a SkyStateButton or subclass in the layout, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SkyStateButton actionView;

  /**
   * The view with id close_view must be an AppCompatImageView at run time for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final LiveEntranceView entranceView;

  @NonNull
  public final TextView expireView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView sceneView;

  private DialogSelvaViaAppearanceUsingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyStateButton actionView, @NonNull AppCompatImageView closeView,
      @NonNull LiveEntranceView entranceView, @NonNull TextView expireView,
      @NonNull TextView nameView, @NonNull TextView sceneView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.closeView = closeView;
    this.entranceView = entranceView;
    this.expireView = expireView;
    this.nameView = nameView;
    this.sceneView = sceneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelvaViaAppearanceUsingBinding bind(@NonNull View rootView) {
    // Set before each lookup so the message after a break names the absent view; with expire_view
    // absent, action_view, close_view and entrance_view are found first and the message ends in
    // id/expire_view.
    int id;
    missingId: {
      id = R.id.action_view;
      SkyStateButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.entrance_view;
      LiveEntranceView entranceView = ViewBindings.findChildViewById(rootView, id);
      if (entranceView == null) {
        break missingId;
      }

      id = R.id.expire_view;
      TextView expireView = ViewBindings.findChildViewById(rootView, id);
      if (expireView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.scene_view;
      TextView sceneView = ViewBindings.findChildViewById(rootView, id);
      if (sceneView == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new DialogSelvaViaAppearanceUsingBinding((ConstraintLayout) rootView, actionView,
          closeView, entranceView, expireView, nameView, sceneView);
    }
    // getResourceName turns the int id into its full name, in the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
