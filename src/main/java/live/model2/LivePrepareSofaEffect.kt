/*
 * Either no sofa effect or one with an optional animation asset URL.
 */
package live.model2

sealed class LivePrepareSofaEffect {
    data object None : LivePrepareSofaEffect()
    data class Sofa(
        val animationAssetUrl: String?,
    ) : LivePrepareSofaEffect()
}
