package media.decoder;

import androidx.media3.common.q0_2;

/** Definition for a media sample decoder */
public interface Decoder {
  /**
   * Decodes a sample
   *
   * @param sample sample to decode
   * @return decoded sample
   */
  q0_2 decode(SampleData sample);
}
