/*
 * Binds one leaderboard streamer item: three image views, three stroked texts, a PAG animation
 * view and four spacer views under a CardConstraintLayout root. inflate builds the item from the
 * item_live_feed_op_leaderboard_streamer layout and optionally adds it to the parent. It then
 * hands the item to bind, which looks up all eleven children by ID and throws on the first one
 * missing. Callers can get a binding either from an existing view or from a fresh inflation.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;

import app.lanravel.real.R;
import app.lanravel.real.view.live.StrokeTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

import org.libpag.PAGImageView;

public final class LeaderboardStreamerItemBinding implements ViewBinding {

  @NonNull
  public final CardConstraintLayout rootView;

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
   * Typed as plain View, unlike the three Space fields, so whatever view class carries
   * space_view_4 in the layout satisfies the lookup below.
   */
  @NonNull
  public final View spaceView4;

  @NonNull
  public final StrokeTextView textView1;

  @NonNull
  public final StrokeTextView textView2;

  @NonNull
  public final StrokeTextView textView3;

  private LeaderboardStreamerItemBinding(@NonNull CardConstraintLayout rootView,
      @NonNull SimpleDraweeView imageView1, @NonNull SimpleDraweeView imageView2,
      @NonNull SimpleDraweeView imageView3, @NonNull PAGImageView pagView,
      @NonNull Space spaceView1, @NonNull Space spaceView2, @NonNull Space spaceView3,
      @NonNull View spaceView4, @NonNull StrokeTextView textView1,
      @NonNull StrokeTextView textView2, @NonNull StrokeTextView textView3) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static LeaderboardStreamerItemBinding bind(@NonNull View rootView) {

    // Holds the ID of the current lookup; when a check breaks out of the labeled block, it is the
    // ID the exception reports.
    int id;
    missingId: {
      // The eleven lookups run in declaration order, so a layout missing both image_view_3 and
      // text_view_1 reports image_view_3, the earlier one.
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

      // Reached only after all eleven lookups returned non-null; the root must be a
      // CardConstraintLayout or this cast throws ClassCastException.
      return new LeaderboardStreamerItemBinding((CardConstraintLayout) rootView, imageView1,
          imageView2, imageView3, pagView, spaceView1, spaceView2, spaceView3, spaceView4,
          textView1, textView2, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LeaderboardStreamerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new item view rather than the
    // parent, and bind needs that item as its root. The parent still supplies layout parameters,
    // and attaching, when asked, is done separately by addView.
    View root = inflater.inflate(R.layout.item_live_feed_op_leaderboard_streamer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A view missing from the inflated layout surfaces here as the NullPointerException from bind,
    // possibly after the item was already added to the parent.
    return bind(root);
  }

}
