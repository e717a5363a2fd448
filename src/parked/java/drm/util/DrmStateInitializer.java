package drm.util;

import androidx.media3.exoplayer.drm.c_2;

/**
 * Reads {@code c_2.b_2.a} once when this class is loaded.
 *
 */
public final class DrmStateInitializer {

  static {
    // Force class loading to load internal static values.
    c_2.b_2 state = c_2.b_2.a;
  }

  /**
   * Calling this only makes sure the static block above has run.
   */
  public static void initialize() {}
}
