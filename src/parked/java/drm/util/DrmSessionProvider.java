package drm.util;

import androidx.media3.common.e0_2;
import androidx.media3.exoplayer.drm.c_2;

/**
 * Provides {@link c_2} instances.
 *
 */
public interface DrmSessionProvider {

  /** Returns a {@link c_2} for the given input. */
  c_2 acquireSession(e0_2 format);

}
