/*
 * Binds a CardConstraintLayout-rooted leaderboard tile holding three numbered images, three
 * numbered stroke-text views, four spacers and a PAG image view. inflate builds the tile from its
 * layout and hands the root to bind, and bind alone serves a tile that already exists. bind checks
 * all eleven children in a fixed order and throws NullPointerException for the first missing one,
 * so it never returns a partly filled binding.
 */
package app.lanravel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.StrokeTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import li.etc.skywidget.cardlayout.CardConstraintLayout;

import org.libpag.PAGImageView;

public final class OpLeaderboardRoomBinding implements ViewBinding {
  @NonNull
  public final CardConstraintLayout root;

  /**
   * The image, text and first three spacer fields share the 1 to 3 numbering of their ids,
   * image_view_1 and so on.
   */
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
   * Unlike the other three spacers, this field is typed View, so space_view_4 may be any view
   * class while space_view_1 to 3 must be Space.
   */
  @NonNull
  public final View spaceView4;

  @NonNull
  public final StrokeTextView textView1;

  @NonNull
  public final StrokeTextView textView2;

  @NonNull
  public final StrokeTextView textView3;

  private OpLeaderboardRoomBinding(@NonNull CardConstraintLayout root,
      @NonNull SimpleDraweeView imageView1, @NonNull SimpleDraweeView imageView2,
      @NonNull SimpleDraweeView imageView3, @NonNull PAGImageView pagView,
      @NonNull Space spaceView1, @NonNull Space spaceView2, @NonNull Space spaceView3,
      @NonNull View spaceView4, @NonNull StrokeTextView textView1,
      @NonNull StrokeTextView textView2, @NonNull StrokeTextView textView3) {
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

  @NonNull
  public static OpLeaderboardRoomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the tile rather than parent, which is what bind
    // needs; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.item_live_feed_op_leaderboard_room, parent, false);
    // Attaching afterwards gives the same tree as attaching during inflation while keeping the
    // tile as the returned root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpLeaderboardRoomBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The order is images, PAG view, spacers, then texts; e.g. with text_view_2 and space_view_1
    // both missing, space_view_1 is reported because it is checked first.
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

      // The CardConstraintLayout cast is reached only when all eleven children exist.
      return new OpLeaderboardRoomBinding((CardConstraintLayout) rootView, imageView1, imageView2,
          imageView3, pagView, spaceView1, spaceView2, spaceView3, spaceView4, textView1, textView2,
          textView3);
    }
    // If bind was reached through inflate with attachToParent true, the tile stays in parent when
    // this exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
