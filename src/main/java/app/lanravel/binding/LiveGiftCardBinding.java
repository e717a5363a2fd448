/*
 * Gives typed access to a view tree rooted at a CardFrameLayout with eight required children:
 * image views, text views, a state button, a label container and an AppStyleButton. Callers
 * inflate the layout themselves and pass its root to bind, which is the only factory here. bind
 * looks the children up one by one in a fixed order. Because it overwrites a single id variable
 * before each lookup, the first absent child is the one reported. After all eight succeed, the
 * root is cast and every view is handed to the private constructor, which stores them in final
 * fields.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.lanravel.real.R;
import app.lanravel.theme.button.AppStyleButton;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.button.SkyStateImageView;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cornerlayout.CornerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LiveGiftCardBinding implements ViewBinding {
  @NonNull
  public final CardFrameLayout rootView;

  @NonNull
  public final SkyStateImageView closeView;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final AppStyleButton doneView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * A container bound alongside the label view it holds; both are looked up separately and both
   * must exist.
   */
  @NonNull
  public final CornerFrameLayout labelLayout;

  @NonNull
  public final SkyStateButton labelView;

  @NonNull
  public final TextView nameView;

  /**
   * Private and called only by bind, so no instance can exist with a null field.
   */
  private LiveGiftCardBinding(@NonNull CardFrameLayout rootView,
      @NonNull SkyStateImageView closeView, @NonNull SimpleDraweeView coverView,
      @NonNull TextView descView, @NonNull AppStyleButton doneView,
      @NonNull AppCompatImageView iconView, @NonNull CornerFrameLayout labelLayout,
      @NonNull SkyStateButton labelView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.coverView = coverView;
    this.descView = descView;
    this.doneView = doneView;
    this.iconView = iconView;
    this.labelLayout = labelLayout;
    this.labelView = labelView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public CardFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Eight lookups in declaration order. If icon_view is missing, close_view through done_view
    // are found first, then the block breaks with id set to icon_view; label_layout, label_view
    // and name_view are not searched.
    missingId: {
      id = R.id.close_view;
      SkyStateImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.cover_view;
      SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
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

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label_layout;
      CornerFrameLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.label_view;
      SkyStateButton labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardFrameLayout, even though every child
      // was found.
      return new LiveGiftCardBinding((CardFrameLayout) rootView, closeView, coverView, descView,
          doneView, iconView, labelLayout, labelView, nameView);
    }
    // The id is turned into its resource name so the message identifies the view; an id unknown to
    // these resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
