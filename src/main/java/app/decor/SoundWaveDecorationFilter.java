/*
 * Predicate that delegates to UserProfile.isSoundWaveDecoration, so it matches decorations of type
 * "sound_wave". setSoundWaveEffect passes it to removeIf.
 */
package app.decor;

import java.util.function.Predicate;

public final class SoundWaveDecorationFilter implements Predicate<Decoration> {
    public SoundWaveDecorationFilter() {
    }

    @Override
    public final boolean test(Decoration decor) {
        return UserProfile.isSoundWaveDecoration(decor);
    }
}
