/*
 * Gives typed access to one gift-wall item view rooted at a ConstraintLayout. inflate builds the
 * view from item_live_gift_wall_page, optionally adds it to a parent, and hands it to bind. bind
 * resolves eight required children in a fixed order and throws on the first one that is absent.
 * The private constructor then keeps all of them in final fields, and getRoot returns the same
 * root that was inflated or passed in.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cornerlayout.CornerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GiftWallItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CardFrameLayout contentLayout;

  @NonNull
  public final SkyStateButton countView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final AppCompatImageView labelView;

  @NonNull
  public final SimpleDraweeView namingAvatarView;

  @NonNull
  public final CornerFrameLayout namingLayout;

  @NonNull
  public final SkyStateButton priceView;

  @NonNull
  public final TextView titleView;

  /**
   * The parameter order matches the argument order in bind. Several parameters share a type (two
   * SkyStateButtons and two SimpleDraweeViews), so swapping them compiles but stores the views in
   * the wrong fields.
   */
  private GiftWallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardFrameLayout contentLayout, @NonNull SkyStateButton countView,
      @NonNull SimpleDraweeView imageView, @NonNull AppCompatImageView labelView,
      @NonNull SimpleDraweeView namingAvatarView, @NonNull CornerFrameLayout namingLayout,
      @NonNull SkyStateButton priceView, @NonNull TextView titleView) {
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.countView = countView;
    this.imageView = imageView;
    this.labelView = labelView;
    this.namingAvatarView = namingAvatarView;
    this.namingLayout = namingLayout;
    this.priceView = priceView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static GiftWallItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path below. Because
    // id is set before each lookup, it still holds the id of the view that was not found when the
    // break happens.
    missingId: {
      id = R.id.content_layout;
      CardFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.count_view;
      // The variable's type decides the cast that findChildViewById's generic result gets at this
      // assignment. A view of another class under count_view throws ClassCastException instead of
      // being reported as missing.
      SkyStateButton countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label_view;
      AppCompatImageView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.naming_avatar_view;
      SimpleDraweeView namingAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (namingAvatarView == null) {
        break missingId;
      }

      id = R.id.naming_layout;
      CornerFrameLayout namingLayout = ViewBindings.findChildViewById(rootView, id);
      if (namingLayout == null) {
        break missingId;
      }

      id = R.id.price_view;
      SkyStateButton priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This line is reached only after all eight children were found. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new GiftWallItemBinding((ConstraintLayout) rootView, contentLayout, countView,
          imageView, labelView, namingAvatarView, namingLayout, priceView, titleView);
    }
    // For example, if label_view is the first id not found, id holds R.id.label_view here and the
    // message names package:id/label_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GiftWallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // from parent without adding it; the addView below does any attaching. If attachToParent is
    // true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_live_gift_wall_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }
}
