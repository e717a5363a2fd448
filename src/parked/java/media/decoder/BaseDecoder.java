package media.decoder;

import androidx.media3.common.q0_2;

import java.nio.ByteBuffer;

import util.Checks;

/** Base class for decoders that decode from the sample's byte buffer */
public abstract class BaseDecoder implements Decoder {

  @Override
  public final q0_2 decode(SampleData sample) {
    ByteBuffer input = Checks.requireBuffer(sample.data);
    // decodeBuffer gets only heap buffers with zero position and array offset, so backing array
    // indices equal buffer indices.
    Checks.check(input.position() == 0 && input.hasArray() && input.arrayOffset() == 0);
    return decodeBuffer(sample, input);
  }

  /**
   * Decodes a buffer
   *
   * @param sample the sample to decode
   * @param input the sample to decode as a byte buffer
   * @return the decoded sample
   */
  public abstract q0_2 decodeBuffer(SampleData sample, ByteBuffer input);
}
