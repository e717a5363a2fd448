package standin.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import java.lang.reflect.Field;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import sun.misc.Unsafe;

/**
 * Stand-in for Fresco's native memory library (libimagepipeline) on the host (registered in
 * robolectric.properties): the memory chunks that hold fetched images before they are decoded live
 * in the JVM's native memory, allocated, copied and freed as the device library does.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
  private static final Unsafe UNSAFE;

  static {
    try {
      Field field = Unsafe.class.getDeclaredField("theUnsafe");
      field.setAccessible(true);
      UNSAFE = (Unsafe) field.get(null);
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** The device library is loaded here; the host has nothing to load. */
  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected static long nativeAllocate(int size) {
    return UNSAFE.allocateMemory(size);
  }

  @Implementation
  protected static void nativeFree(long address) {
    UNSAFE.freeMemory(address);
  }

  @Implementation
  protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
    UNSAFE.copyMemory(null, address, array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
  }

  @Implementation
  protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
    UNSAFE.copyMemory(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, address, count);
  }

  @Implementation
  protected static void nativeMemcpy(long destination, long source, int count) {
    UNSAFE.copyMemory(source, destination, count);
  }

  @Implementation
  protected static byte nativeReadByte(long address) {
    return UNSAFE.getByte(address);
  }
}
