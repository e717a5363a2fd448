/*
 * Static DRM hooks that ignore their arguments: the initial-state query returns the library's
 * empty session reference, and the session start and end callbacks do nothing.
 */
package drm.util;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

/**
 * Default, no-op implementations of {@link DrmSessionManager} operations.
 *
 */
public final class DrmEventHelper {

  /** Always returns {@code DrmSessionManager.DrmSessionReference.EMPTY}. */
  public static DrmSessionManager.DrmSessionReference getInitialState(DrmSessionManager session, DrmSessionEventListener.EventDispatcher eventType, Format eventData) {
    // Nothing is created or looked up, so every caller gets the same static instance.
    return DrmSessionManager.DrmSessionReference.EMPTY;
  }

  /** No-op. */
  public static void onSessionStart(DrmSessionManager session) {
  }

  /** No-op. */
  public static void onSessionEnd(DrmSessionManager session) {
  }
}
