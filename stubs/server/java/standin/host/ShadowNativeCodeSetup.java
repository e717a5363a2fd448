package standin.host;

import com.facebook.imagepipeline.core.NativeCodeSetup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's native JPEG transcoder is the device's and is not on the host (registered in
 * robolectric.properties): Fresco is told, as it asks, to take its Java transcoder, as it does on a
 * device where its native code is turned off. (Its memory chunks: [ShadowNativeMemoryChunk].)
 */
@Implements(NativeCodeSetup.class)
public class ShadowNativeCodeSetup {
  @Implementation
  protected static boolean getUseNativeCode() {
    return false;
  }
}
