package drm.util;

import androidx.media3.exoplayer.drm.b_2;
import androidx.media3.exoplayer.source.i_2;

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
      b_2 listener, int windowIndex, i_2.b_2 mediaPeriodId) {
  }

}
