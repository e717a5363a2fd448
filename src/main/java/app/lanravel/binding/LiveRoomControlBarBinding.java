/*
 * Binds a LinearLayout root to twelve required children of a live-room control bar: the co-live,
 * message, gift, mic, tool and input controls, plus their dot, text, countdown and progress views.
 * bind resolves each id in turn and leaves the labelled block at the first null, reporting that id
 * through a NullPointerException. When every lookup succeeds, it passes all twelve views, in the
 * same order, to the private constructor. The fields are final and set once, so the binding keeps
 * the references it found at bind time.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;
import app.lanravel.real.view.live.GradientRoundProgressBar;
import app.lanravel.real.view.live.StrokeTextView;

import li.etc.skywidget.button.SkyStateButton;

/**
 * Several fields share a type: three SkyStateButtons, three FrameLayouts and two
 * AppCompatImageViews. Only the argument order in the constructor call keeps these from being
 * swapped.
 */
public final class LiveRoomControlBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SkyStateButton coLiveDotView;

  @NonNull
  public final TextView coLiveTextView;

  @NonNull
  public final FrameLayout coLiveView;

  @NonNull
  public final TextView firstChargeView;

  @NonNull
  public final StrokeTextView freeGiftCountDownView;

  @NonNull
  public final FrameLayout giftLayout;

  @NonNull
  public final GradientRoundProgressBar giftProgressBar;

  @NonNull
  public final SkyStateButton inputLayout;

  @NonNull
  public final SkyStateButton messageDotView;

  @NonNull
  public final FrameLayout messageView;

  @NonNull
  public final AppCompatImageView micView;

  @NonNull
  public final AppCompatImageView toolView;

  /**
   * Arguments map one-to-one onto the fields in declaration order.
   */
  private LiveRoomControlBarBinding(@NonNull LinearLayout root,
      @NonNull SkyStateButton coLiveDotView, @NonNull TextView coLiveTextView,
      @NonNull FrameLayout coLiveView, @NonNull TextView firstChargeView,
      @NonNull StrokeTextView freeGiftCountDownView, @NonNull FrameLayout giftLayout,
      @NonNull GradientRoundProgressBar giftProgressBar, @NonNull SkyStateButton inputLayout,
      @NonNull SkyStateButton messageDotView, @NonNull FrameLayout messageView,
      @NonNull AppCompatImageView micView, @NonNull AppCompatImageView toolView) {
    this.root = root;
    this.coLiveDotView = coLiveDotView;
    this.coLiveTextView = coLiveTextView;
    this.coLiveView = coLiveView;
    this.firstChargeView = firstChargeView;
    this.freeGiftCountDownView = freeGiftCountDownView;
    this.giftLayout = giftLayout;
    this.giftProgressBar = giftProgressBar;
    this.inputLayout = inputLayout;
    this.messageDotView = messageDotView;
    this.messageView = messageView;
    this.micView = micView;
    this.toolView = toolView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveRoomControlBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // Lookups stop at the first null. A layout missing co_live_dot_view is reported by that id
    // even if several later ids are also absent.
    missingId: {
      id = R.id.co_live_dot_view;
      SkyStateButton coLiveDotView = ViewBindings.findChildViewById(rootView, id);
      if (coLiveDotView == null) {
        break missingId;
      }

      id = R.id.co_live_text_view;
      TextView coLiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (coLiveTextView == null) {
        break missingId;
      }

      id = R.id.co_live_view;
      FrameLayout coLiveView = ViewBindings.findChildViewById(rootView, id);
      if (coLiveView == null) {
        break missingId;
      }

      id = R.id.first_charge_view;
      TextView firstChargeView = ViewBindings.findChildViewById(rootView, id);
      if (firstChargeView == null) {
        break missingId;
      }

      // The generic lookup returns the view already cast to StrokeTextView, so a view of another
      // class under this id would fail with a ClassCastException at this assignment.
      id = R.id.free_gift_count_down_view;
      StrokeTextView freeGiftCountDownView = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftCountDownView == null) {
        break missingId;
      }

      id = R.id.gift_layout;
      FrameLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      id = R.id.gift_progress_bar;
      GradientRoundProgressBar giftProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (giftProgressBar == null) {
        break missingId;
      }

      id = R.id.input_layout;
      SkyStateButton inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.message_dot_view;
      SkyStateButton messageDotView = ViewBindings.findChildViewById(rootView, id);
      if (messageDotView == null) {
        break missingId;
      }

      id = R.id.message_view;
      FrameLayout messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.mic_view;
      AppCompatImageView micView = ViewBindings.findChildViewById(rootView, id);
      if (micView == null) {
        break missingId;
      }

      id = R.id.tool_view;
      AppCompatImageView toolView = ViewBindings.findChildViewById(rootView, id);
      if (toolView == null) {
        break missingId;
      }

      // The LinearLayout cast needs the root itself to be a LinearLayout; a mismatched root throws
      // ClassCastException only after all twelve children were found.
      return new LiveRoomControlBarBinding((LinearLayout) rootView, coLiveDotView, coLiveTextView,
          coLiveView, firstChargeView, freeGiftCountDownView, giftLayout, giftProgressBar,
          inputLayout, messageDotView, messageView, micView, toolView);
    }
    // Example: with mic_view absent and every earlier id present, the message ends with the
    // resource name of mic_view, and tool_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
