/*
 * restoreKeys ignores all three arguments and returns at once, so the callback is never invoked.
 */
package drm.util;

import callbacks.KeyCallback;

import androidx.media3.exoplayer.drm.g_2;

/**
 * No-op key helper.
 *
 */
public final class DrmKeyHelper {

  public static void restoreKeys(
      g_2 drmSessionManager, byte[] keySetId, KeyCallback callback) {}

}
