/*
 * Binds a recharge layout, rooted at a ConstraintLayout, to ten typed children. These are a close
 * icon, an image, privacy, body and tips texts, a recharge button, three tab buttons and a title
 * image. bind checks the ten ids in field order and aborts with a NullPointerException naming the
 * first one absent. Otherwise it casts the root and builds the binding. Only bind is offered, so
 * the caller inflates the layout.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanravel.real.R;
import app.lanravel.real.view.live.StrokeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;

public final class RechargeDialogBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final SkyStateButton rechargeView;

  /**
   * The three tabs are separate fields of one type, found by their own ids tab_view_1 to
   * tab_view_3; the binding holds no selection state among them.
   */
  @NonNull
  public final SkyStateButton tabView1;

  @NonNull
  public final SkyStateButton tabView2;

  @NonNull
  public final SkyStateButton tabView3;

  @NonNull
  public final TextView textView;

  /**
   * StrokeTextView is an app view class and is required like the rest, so a layout with a plain
   * TextView under tips_view fails with ClassCastException at lookup.
   */
  @NonNull
  public final StrokeTextView tipsView;

  /**
   * titleView is an ImageView here, although the live room card binding uses the same title_view
   * id for a TextView; each lookup's declared type must match its own layout.
   */
  @NonNull
  public final ImageView titleView;

  private RechargeDialogBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull SimpleDraweeView imageView,
      @NonNull TextView privacyView, @NonNull SkyStateButton rechargeView,
      @NonNull SkyStateButton tabView1, @NonNull SkyStateButton tabView2,
      @NonNull SkyStateButton tabView3, @NonNull TextView textView,
      @NonNull StrokeTextView tipsView, @NonNull ImageView titleView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.imageView = imageView;
    this.privacyView = privacyView;
    this.rechargeView = rechargeView;
    this.tabView1 = tabView1;
    this.tabView2 = tabView2;
    this.tabView3 = tabView3;
    this.textView = textView;
    this.tipsView = tipsView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeDialogBinding2 bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.privacy_view;
      TextView privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.recharge_view;
      SkyStateButton rechargeView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeView == null) {
        break missingId;
      }

      id = R.id.tab_view_1;
      SkyStateButton tabView1 = ViewBindings.findChildViewById(rootView, id);
      if (tabView1 == null) {
        break missingId;
      }

      id = R.id.tab_view_2;
      SkyStateButton tabView2 = ViewBindings.findChildViewById(rootView, id);
      if (tabView2 == null) {
        break missingId;
      }

      id = R.id.tab_view_3;
      SkyStateButton tabView3 = ViewBindings.findChildViewById(rootView, id);
      if (tabView3 == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tips_view;
      StrokeTextView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.title_view;
      ImageView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Arguments follow constructor order. tabView1 to tabView3 and the two TextViews share
      // types, so a swap would compile yet wire the wrong views.
      return new RechargeDialogBinding2((ConstraintLayout) rootView, closeView, imageView,
          privacyView, rechargeView, tabView1, tabView2, tabView3, textView, tipsView, titleView);
    }
    // id still holds the value set just before the failing lookup, for example tab_view_2 if the
    // first tab was found but the second was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
