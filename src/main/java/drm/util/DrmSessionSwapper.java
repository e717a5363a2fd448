package drm.util;

import androidx.media3.exoplayer.drm.DrmSession;

/**
 * Use {@link #swapSession(DrmSession, DrmSession)} to replace one DrmSession by another.
 *
 */
public final class DrmSessionSwapper {

    /**
     * Replaces {@code oldSession} by {@code newSession}; either may be null.
     */
    public static void swapSession(DrmSession oldSession, DrmSession newSession) {
        // The same instance, or both null, returns early, so one session never gets both calls.
        if (oldSession == newSession) {
            return;
        }

        // The new session is handled before the old one, and both calls pass null.
        if (newSession != null) {
            newSession.acquire(null);
        }

        if (oldSession != null) {
            oldSession.release(null);
        }
    }
}
