package drm.util;

import androidx.media3.exoplayer.drm.DrmSessionManager;

/**
 * Reads {@code DrmSessionManager.DrmSessionReference.EMPTY} once when this class is loaded.
 *
 */
public final class DrmStateInitializer {

  static {
    // Force class loading to load internal static values.
    DrmSessionManager.DrmSessionReference state = DrmSessionManager.DrmSessionReference.EMPTY;
  }

  /**
   * Calling this only makes sure the static block above has run.
   */
  public static void initialize() {}
}
