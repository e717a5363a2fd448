/*
 * Binds the views of a music player panel rooted at a ConstraintLayout: title and artist texts,
 * current and total duration texts, a progress bar, play, pick, close and volume icons, and a
 * volume seek bar. bind looks up all ten ids in alphabetical order, artist_view first and
 * volume_view last, under the given root. It jumps to a single throw site on the first miss;
 * otherwise it constructs the binding with the cast root. The binding holds no player state and
 * only exposes the views for other code to update.
 */
package app.lanravel.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lanravel.real.R;

public final class MusicPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * 歌曲演唱者
   */
  @NonNull
  public final TextView artistView;

  @NonNull
  public final AppCompatImageView closeView;

  /**
   * Holds the current position text; it is separate from totalDurationView, so each must be set on
   * its own.
   */
  @NonNull
  public final TextView currentDurationView;

  @NonNull
  public final AppCompatImageView pickView;

  /**
   * 歌曲播放按钮
   */
  @NonNull
  public final AppCompatImageView playView;

  /**
   * 进度条
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * 歌曲标题
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView totalDurationView;

  /**
   * SeekBar extends ProgressBar, so the progress_bar id may hold either class, while
   * volume_seekbar must be a SeekBar or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SeekBar volumeSeekbar;

  @NonNull
  public final AppCompatImageView volumeView;

  private MusicPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artistView,
      @NonNull AppCompatImageView closeView, @NonNull TextView currentDurationView,
      @NonNull AppCompatImageView pickView, @NonNull AppCompatImageView playView,
      @NonNull ProgressBar progressBar, @NonNull TextView titleView,
      @NonNull TextView totalDurationView, @NonNull SeekBar volumeSeekbar,
      @NonNull AppCompatImageView volumeView) {
    this.rootView = rootView;
    this.artistView = artistView;
    this.closeView = closeView;
    this.currentDurationView = currentDurationView;
    this.pickView = pickView;
    this.playView = playView;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.totalDurationView = totalDurationView;
    this.volumeSeekbar = volumeSeekbar;
    this.volumeView = volumeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step sets id first and then breaks out of the labeled block on null. Example: if
   * artist_view through play_view resolve but progress_bar does not, id stays R.id.progress_bar,
   * the four later lookups are skipped, and the exception names progress_bar.
   */
  @NonNull
  public static MusicPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.artist_view;
      TextView artistView = ViewBindings.findChildViewById(rootView, id);
      if (artistView == null) {
        break missingId;
      }

      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.current_duration_view;
      TextView currentDurationView = ViewBindings.findChildViewById(rootView, id);
      if (currentDurationView == null) {
        break missingId;
      }

      id = R.id.pick_view;
      AppCompatImageView pickView = ViewBindings.findChildViewById(rootView, id);
      if (pickView == null) {
        break missingId;
      }

      id = R.id.play_view;
      AppCompatImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // A null here means no view with this id exists under the root; a view of the wrong class
      // fails at the assignment instead.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.total_duration_view;
      TextView totalDurationView = ViewBindings.findChildViewById(rootView, id);
      if (totalDurationView == null) {
        break missingId;
      }

      id = R.id.volume_seekbar;
      SeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = R.id.volume_view;
      AppCompatImageView volumeView = ViewBindings.findChildViewById(rootView, id);
      if (volumeView == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new MusicPlayerBinding((ConstraintLayout) rootView, artistView, closeView,
          currentDurationView, pickView, playView, progressBar, titleView, totalDurationView,
          volumeSeekbar, volumeView);
    }
    // getResourceName gives the full resource name for the failing id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
