/*
 * Carries two pool flags, both off by default, which the decoders forward to
 * PlatformDecoderOptions.
 */
package image.decode2

class DecoderOptions(
    val avoidPoolGet: Boolean = false,
    val avoidPoolRelease: Boolean = false
)
