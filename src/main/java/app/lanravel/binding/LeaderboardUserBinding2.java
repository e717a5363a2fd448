/*
 * Binds an item layout rooted in a CardConstraintLayout, exposing three image views, three stroke
 * text views, four spacer views and a PAG animation view as typed fields. inflate builds the
 * item_live_feed_op_leaderboard_user layout and hands its root to bind; bind looks up the eleven
 * children by id in a fixed order and throws on the first missing one, naming its resource. An
 * instance exists only when every lookup succeeded, so all fields are non-null.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lanravel.real.R;
import app.lanravel.real.view.live.StrokeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

import org.libpag.PAGImageView;

public final class LeaderboardUserBinding2 implements ViewBinding {
  @NonNull
  public final CardConstraintLayout root;

  @NonNull
  public final SimpleDraweeView imageView1;

  @NonNull
  public final SimpleDraweeView imageView2;

  @NonNull
  public final SimpleDraweeView imageView3;

  @NonNull
  public final PAGImageView pagView;

  @NonNull
  public final Space spaceView1;

  @NonNull
  public final Space spaceView2;

  @NonNull
  public final Space spaceView3;

  /**
   * Typed as plain View, unlike the three Space fields, so the layout may use any view class for
   * space_view_4.
   */
  @NonNull
  public final View spaceView4;

  @NonNull
  public final StrokeTextView textView1;

  @NonNull
  public final StrokeTextView textView2;

  @NonNull
  public final StrokeTextView textView3;

  private LeaderboardUserBinding2(@NonNull CardConstraintLayout root,
      @NonNull SimpleDraweeView imageView1, @NonNull SimpleDraweeView imageView2,
      @NonNull SimpleDraweeView imageView3, @NonNull PAGImageView pagView,
      @NonNull Space spaceView1, @NonNull Space spaceView2, @NonNull Space spaceView3,
      @NonNull View spaceView4, @NonNull StrokeTextView textView1, @NonNull StrokeTextView textView2,
      @NonNull StrokeTextView textView3) {
    this.root = root;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.pagView = pagView;
    this.spaceView1 = spaceView1;
    this.spaceView2 = spaceView2;
    this.spaceView3 = spaceView3;
    this.spaceView4 = spaceView4;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public CardConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a CardConstraintLayout containing all eleven ids below; the final cast throws
   * ClassCastException for another root type. ViewBindings.findChildViewById searches the
   * descendants of rootView and yields null on no match.
   */
  @NonNull
  public static LeaderboardUserBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in the order of the fields; with image_view_2 and text_view_3 both absent, the
    // checks stop at image_view_2, id keeps that value, and that name is reported.
    missingId: {
      id = R.id.image_view_1;
      SimpleDraweeView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view_2;
      SimpleDraweeView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view_3;
      SimpleDraweeView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGImageView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.space_view_1;
      Space spaceView1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView1 == null) {
        break missingId;
      }

      id = R.id.space_view_2;
      Space spaceView2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView2 == null) {
        break missingId;
      }

      id = R.id.space_view_3;
      Space spaceView3 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView3 == null) {
        break missingId;
      }

      id = R.id.space_view_4;
      View spaceView4 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView4 == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      StrokeTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      StrokeTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view_3;
      StrokeTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      return new LeaderboardUserBinding2((CardConstraintLayout) rootView, imageView1, imageView2,
          imageView3, pagView, spaceView1, spaceView2, spaceView3, spaceView4, textView1, textView2,
          textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent may be null only when attachToParent is false, since the attach branch calls
   * parent.addView.
   */
  @NonNull
  public static LeaderboardUserBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root, which bind needs; with true
    // it would return parent instead. parent is still passed so the root's layout params are
    // created from it.
    View root = inflater.inflate(R.layout.item_live_feed_op_leaderboard_user, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the value handed to bind the inflated item rather than
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
