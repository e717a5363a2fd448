/*
 * Either no sound-wave effect or one with an optional animation asset URL.
 */
package live.model2

sealed class LivePrepareSoundWaveEffect {
    data object None : LivePrepareSoundWaveEffect()
    data class SoundWave(
        val animationAssetUrl: String?,
    ) : LivePrepareSoundWaveEffect()
}
