package drm.util;

import androidx.media3.common.z_2;
import androidx.media3.exoplayer.drm.b_2;
import androidx.media3.exoplayer.drm.c_2;

/**
 * Default, no-op implementations of {@link c_2} operations.
 *
 */
public final class DrmEventHelper {

  /** Always returns {@code c_2.b_2.a}. */
  public static c_2.b_2 getInitialState(c_2 session, b_2.a_2 eventType, z_2 eventData) {
    // All three arguments are ignored, so the result never depends on the session or event.
    return c_2.b_2.a;
  }

  /** No-op. */
  public static void onSessionStart(c_2 session) {
  }

  /** No-op. */
  public static void onSessionEnd(c_2 session) {
  }
}
