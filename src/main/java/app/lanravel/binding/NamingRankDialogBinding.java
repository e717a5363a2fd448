/*
 * Binds the twenty child views of a naming-rank dialog whose root is a ConstraintLayout. These
 * include nested containers, a list with an empty state, image and avatar displays, text labels
 * and several buttons. bind walks the ids in alphabetical order beneath a root the caller has
 * already inflated and stores each typed reference. It returns one holder with all fields final,
 * so every view must be present for the dialog to bind at all. The first absent id aborts the walk
 * and is reported by resource name in a NullPointerException. Nested containers such as
 * headerLayout and bottomLayout are found like leaf views, as plain fields rather than nested
 * bindings.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;
import app.lanravel.theme.button.AppStyleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyButton;
import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.cardlayout.CardFrameLayout;
import li.etc.skywidget.cornerlayout.CornerConstraintLayout;

public final class NamingRankDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SkyStateButton actionView;

  /**
   * A Barrier is a ConstraintLayout helper rather than a drawn view. It is still looked up by id
   * and required like any other child.
   */
  @NonNull
  public final Barrier barrierView;

  @NonNull
  public final CornerConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final CardFrameLayout imageLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  /**
   * largeSendView and sendView are separate required fields. bind needs both ids in the layout, so
   * neither can be removed from the layout without changing this class.
   */
  @NonNull
  public final AppStyleButton largeSendView;

  @NonNull
  public final TextView namingDescView;

  @NonNull
  public final SkyButton priceView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleDraweeView selfAvatarView;

  @NonNull
  public final TextView selfNameView;

  @NonNull
  public final TextView selfRankView;

  @NonNull
  public final AppStyleButton sendView;

  @NonNull
  public final SimpleDraweeView streamerAvatarView;

  @NonNull
  public final TextView streamerTextView;

  @NonNull
  public final TextView titleView;

  private NamingRankDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkyStateButton actionView, @NonNull Barrier barrierView,
      @NonNull CornerConstraintLayout bottomLayout, @NonNull AppCompatImageView closeView,
      @NonNull TextView descView, @NonNull EmptyView emptyView,
      @NonNull ConstraintLayout headerLayout, @NonNull CardFrameLayout imageLayout,
      @NonNull SimpleDraweeView imageView, @NonNull AppStyleButton largeSendView,
      @NonNull TextView namingDescView, @NonNull SkyButton priceView,
      @NonNull RecyclerView recyclerView, @NonNull SimpleDraweeView selfAvatarView,
      @NonNull TextView selfNameView, @NonNull TextView selfRankView,
      @NonNull AppStyleButton sendView, @NonNull SimpleDraweeView streamerAvatarView,
      @NonNull TextView streamerTextView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.barrierView = barrierView;
    this.bottomLayout = bottomLayout;
    this.closeView = closeView;
    this.descView = descView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.largeSendView = largeSendView;
    this.namingDescView = namingDescView;
    this.priceView = priceView;
    this.recyclerView = recyclerView;
    this.selfAvatarView = selfAvatarView;
    this.selfNameView = selfNameView;
    this.selfRankView = selfRankView;
    this.sendView = sendView;
    this.streamerAvatarView = streamerAvatarView;
    this.streamerTextView = streamerTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NamingRankDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.action_view;
      SkyStateButton actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.barrier_view;
      // The Barrier is found through the same child lookup as visible views. A layout that drops
      // barrier_view fails here, on the second lookup.
      Barrier barrierView = ViewBindings.findChildViewById(rootView, id);
      if (barrierView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      CornerConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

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

      id = R.id.empty_view;
      // The empty view and the list at recycler_view are both required. Both are bound no matter
      // which of them is shown at run time.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.image_layout;
      CardFrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.large_send_view;
      // If a layout variant lacks large_send_view but has everything before it, the walk stops on
      // this tenth lookup. naming_desc_view and every later id are then never checked.
      AppStyleButton largeSendView = ViewBindings.findChildViewById(rootView, id);
      if (largeSendView == null) {
        break missingId;
      }

      id = R.id.naming_desc_view;
      TextView namingDescView = ViewBindings.findChildViewById(rootView, id);
      if (namingDescView == null) {
        break missingId;
      }

      id = R.id.price_view;
      SkyButton priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.self_avatar_view;
      SimpleDraweeView selfAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (selfAvatarView == null) {
        break missingId;
      }

      id = R.id.self_name_view;
      TextView selfNameView = ViewBindings.findChildViewById(rootView, id);
      if (selfNameView == null) {
        break missingId;
      }

      id = R.id.self_rank_view;
      TextView selfRankView = ViewBindings.findChildViewById(rootView, id);
      if (selfRankView == null) {
        break missingId;
      }

      id = R.id.send_view;
      AppStyleButton sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.streamer_avatar_view;
      SimpleDraweeView streamerAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarView == null) {
        break missingId;
      }

      id = R.id.streamer_text_view;
      TextView streamerTextView = ViewBindings.findChildViewById(rootView, id);
      if (streamerTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This point is reached only after all twenty lookups succeed. The cast to ConstraintLayout
      // can still throw ClassCastException if the caller passed a root of another type.
      return new NamingRankDialogBinding((ConstraintLayout) rootView, actionView, barrierView,
          bottomLayout, closeView, descView, emptyView, headerLayout, imageLayout, imageView,
          largeSendView, namingDescView, priceView, recyclerView, selfAvatarView, selfNameView,
          selfRankView, sendView, streamerAvatarView, streamerTextView, titleView);
    }
    // getResourceName converts the id of the first missing view into its qualified name. The
    // NullPointerException then reads like "Missing required view with ID: " followed by a name
    // ending in id/price_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
