/*
 * Binds fifteen child views of an invite screen rooted in a FrameLayout into public final fields:
 * images, state buttons, text counters, a RecyclerView with an EmptyView, and several container
 * layouts. bind is the only entry point, and the caller must inflate the layout first. It resolves
 * every child by id, ordered by id name, and builds the holder only when no lookup returns null. A
 * missing child aborts with a NullPointerException naming its id. Nothing in the holder changes
 * after construction, so it can be kept for as long as the root view is in use.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.lanravel.real.R;
import app.lanravel.real.view.emptyview.EmptyView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.button.SkyStateButton;
import li.etc.skywidget.button.SkyStateImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteCodeBinding implements ViewBinding {
  public final FrameLayout rootView;

  /**
   * Filled from avatar_view; most fields here drop the View or Layout suffix of their ids. When
   * editing the layout, match the id names used in bind, not the field names.
   */
  public final SimpleDraweeView avatar;

  public final LinearLayout bottomLayout;

  public final SkyStateImageView close;

  public final SkyStateButton editInviteCode;

  public final EmptyView emptyView;

  /**
   * Looked up under header_layout, so renaming header_layout in the layout breaks bind even though
   * the field is just header.
   */
  public final ConstraintLayout header;

  public final SkyStateButton inviteCode;

  public final LinearLayout inviteLayout;

  public final SkyStateButton inviteNow;

  public final TextView inviteUserCount;

  public final TextView inviteVipDay;

  public final RecyclerView recycler;

  public final ImageView ringView;

  /**
   * An ImageView in this layout, while other bindings in this package use title_view for a
   * TextView. The cast is decided by this layout, not by the shared id name.
   */
  public final ImageView titleView;

  public final FrameLayout toolbar;

  private InviteCodeBinding(FrameLayout rootView, SimpleDraweeView avatarView,
      LinearLayout bottomLayout, SkyStateImageView closeView,
      SkyStateButton editInviteCodeView, EmptyView emptyView,
      ConstraintLayout headerLayout, SkyStateButton inviteCodeView,
      LinearLayout inviteLayout, SkyStateButton inviteNowView,
      TextView inviteUserCountView, TextView inviteVipDayView,
      RecyclerView recyclerView, ImageView ringView,
      ImageView titleView, FrameLayout toolbar) {
    this.rootView = rootView;
    this.avatar = avatarView;
    this.bottomLayout = bottomLayout;
    this.close = closeView;
    this.editInviteCode = editInviteCodeView;
    this.emptyView = emptyView;
    this.header = headerLayout;
    this.inviteCode = inviteCodeView;
    this.inviteLayout = inviteLayout;
    this.inviteNow = inviteNowView;
    this.inviteUserCount = inviteUserCountView;
    this.inviteVipDay = inviteVipDayView;
    this.recycler = recyclerView;
    this.ringView = ringView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run from avatar_view to toolbar. For a layout missing only toolbar, all fourteen
   * earlier lookups succeed before the error names toolbar. If avatar_view and toolbar are both
   * missing, only avatar_view is reported.
   */
  public static InviteCodeBinding bind(View rootView) {
    // A missing child breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.avatar_view;
      SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.close_view;
      SkyStateImageView closeView = (SkyStateImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.edit_invite_code_view;
      SkyStateButton editInviteCodeView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (editInviteCodeView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.invite_code_view;
      SkyStateButton inviteCodeView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeView == null) {
        break missingId;
      }

      id = R.id.invite_layout;
      LinearLayout inviteLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (inviteLayout == null) {
        break missingId;
      }

      id = R.id.invite_now_view;
      SkyStateButton inviteNowView = (SkyStateButton) ViewBindings.findChildViewById(rootView, id);
      if (inviteNowView == null) {
        break missingId;
      }

      id = R.id.invite_user_count_view;
      TextView inviteUserCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inviteUserCountView == null) {
        break missingId;
      }

      id = R.id.invite_vip_day_view;
      TextView inviteVipDayView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inviteVipDayView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // A plain RecyclerView, checked separately from empty_view. Both must exist, even though
      // bind does not link them.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ring_view;
      ImageView ringView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ringView == null) {
        break missingId;
      }

      id = R.id.title_view;
      ImageView titleView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found. A root of another type
      // that has all fifteen children fails here with ClassCastException.
      return new InviteCodeBinding((FrameLayout) rootView, avatarView, bottomLayout, closeView,
          editInviteCodeView, emptyView, headerLayout, inviteCodeView, inviteLayout, inviteNowView,
          inviteUserCountView, inviteVipDayView, recyclerView, ringView, titleView, toolbar);
    }
    // Converts the id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
