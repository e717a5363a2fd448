package drm.util;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * Deprecated DRM event hook.
 *
 */
public final class MediaSourceDrmHelper {

  /**
   * No-op.
   */
  @Deprecated
  public static void onDrmEvent(
      DrmSessionEventListener listener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
  }

}
