package drm.util;

import android.util.Pair;

import androidx.media3.exoplayer.drm.DrmSession;

import java.util.Map;

/**
 * DRM session info.
 *
 */
public final class DrmSessionInfo {

  /** Gets the license duration and playback duration remaining. */
  public static Pair<Long, Long> getRemainingDurations(DrmSession session) {
    // Returns null instead of a pair when the session gives no key-value map, so callers must
    // check for null before unboxing.
    Map<String, String> licenseKeyValuePairs = session.queryKeyStatus();
    if (licenseKeyValuePairs == null) {
      return null;
    }
    long licenseDuration = parseLongOrDefault(licenseKeyValuePairs, "LicenseDurationRemaining");
    long playbackDuration = parseLongOrDefault(licenseKeyValuePairs, "PlaybackDurationRemaining");
    return new Pair<>(licenseDuration, playbackDuration);
  }

  /**
   * Returns Long.MIN_VALUE + 1 when the map is null, the key is absent or the text is not a valid
   * long (e.g. "12.5"); each key falls back on its own.
   */
  public static long parseLongOrDefault(Map<String, String> licenseKeyValuePairs, String key) {
    if (licenseKeyValuePairs != null) {
      String value = licenseKeyValuePairs.get(key);
      if (value != null) {
        try {
          return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
          // If we can't parse the value then return the default.
        }
      }
    }
    // Default when the value is missing or unparseable (Long.MIN_VALUE + 1).
    return -9223372036854775807L;
  }

  private DrmSessionInfo() {
    // Prevent instantiation.
  }
}
