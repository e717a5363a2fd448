package media.decoder;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

/** Definition for a media sample decoder */
public interface Decoder {
  /**
   * Decodes a sample
   *
   * @param sample sample to decode
   * @return decoded sample
   */
  Metadata decode(MetadataInputBuffer sample);
}
