package image.decode

import decoding.DecodeOptions
import imaging.DecodedImage
import imaging.EncodedImage
import imaging.QualityInfo

/**
 * Decodes an EncodedImage into a DecodedImage using the given length, quality info and options.
 */
interface EncodedImageDecoder {
    fun decode(encodedImage: EncodedImage, length: Int, qualityInfo: QualityInfo, options: DecodeOptions): DecodedImage
}
