package media.decoder;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;


/** Base class for decoders that decode from the sample's byte buffer */
public abstract class BaseDecoder implements Decoder {

  @Override
  public final Metadata decode(MetadataInputBuffer sample) {
    ByteBuffer input = Assertions.checkNotNull(sample.data);
    // decodeBuffer gets only heap buffers with zero position and array offset, so backing array
    // indices equal buffer indices.
    Assertions.checkArgument(input.position() == 0 && input.hasArray() && input.arrayOffset() == 0);
    return decodeBuffer(sample, input);
  }

  /**
   * Decodes a buffer
   *
   * @param sample the sample to decode
   * @param input the sample to decode as a byte buffer
   * @return the decoded sample
   */
  public abstract Metadata decodeBuffer(MetadataInputBuffer sample, ByteBuffer input);
}
