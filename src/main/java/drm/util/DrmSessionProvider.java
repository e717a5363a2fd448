package drm.util;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DrmSessionManager;

/**
 * Provides {@link DrmSessionManager} instances.
 *
 */
public interface DrmSessionProvider {

  /** Returns a {@link DrmSessionManager} for the given input. */
  DrmSessionManager acquireSession(MediaItem format);

}
