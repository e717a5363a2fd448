/*
 * Binds the nine views of one list item whose root is a CardConstraintLayout: three drawee images,
 * three texts, a plain background View, a FrameLayout and a constraint Barrier. inflate creates
 * the item from its layout and passes the root to bind. bind resolves each id in turn and returns
 * a binding only when all nine are present. Otherwise it throws NullPointerException carrying the
 * first missing id's resource name. Callers reach every child through the public final fields, so
 * no further lookups are needed after binding.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

public final class RalmeNoBinding implements ViewBinding {
  @NonNull
  public final CardConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  /**
   * Typed as a plain View, so a view of any class under background_view satisfies the lookup, and
   * callers get only View methods.
   */
  @NonNull
  public final View backgroundView;

  /**
   * A Barrier is a ConstraintLayout helper placed from the edges of the views it references. It
   * draws nothing, yet the binding still requires it.
   */
  @NonNull
  public final Barrier barrierView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final SimpleDraweeView guardAvatarView;

  @NonNull
  public final FrameLayout guardLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final TextView titleView;

  private RalmeNoBinding(@NonNull CardConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull View backgroundView,
      @NonNull Barrier barrierView, @NonNull TextView countView,
      @NonNull SimpleDraweeView guardAvatarView, @NonNull FrameLayout guardLayout,
      @NonNull SimpleDraweeView imageView, @NonNull TextView stateView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.backgroundView = backgroundView;
    this.barrierView = barrierView;
    this.countView = countView;
    this.guardAvatarView = guardAvatarView;
    this.guardLayout = guardLayout;
    this.imageView = imageView;
    this.stateView = stateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalmeNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root itself because attachToRoot is false, while parent still
    // provides layout params. When attachToParent is true, parent must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.item_live_gift_task_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RalmeNoBinding.bind(root);
  }

  @NonNull
  public static RalmeNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // Even this non-drawing helper is mandatory. A layout without barrier_view ends in the
      // exception below, naming barrier_view.
      id = R.id.barrier_view;
      Barrier barrierView = ViewBindings.findChildViewById(rootView, id);
      if (barrierView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.guard_avatar_view;
      SimpleDraweeView guardAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (guardAvatarView == null) {
        break missingId;
      }

      id = R.id.guard_layout;
      FrameLayout guardLayout = ViewBindings.findChildViewById(rootView, id);
      if (guardLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.state_view;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardConstraintLayout. It runs only
      // after all nine children were found.
      return new RalmeNoBinding((CardConstraintLayout) rootView, avatarView, backgroundView,
          barrierView, countView, guardAvatarView, guardLayout, imageView, stateView, titleView);
    }
    // Only a break reaches this line, so id is always the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
