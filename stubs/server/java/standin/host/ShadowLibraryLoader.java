package standin.host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host as a device (registered in robolectric.properties): libpag loads its native library
 * (stubs/native/pag_standin.c, built into target/native) through this loader. The JVM binds a
 * native library to one class loader only, and each Robolectric sandbox has its own, so every
 * sandbox loads a copy of its own, as each app process on a device loads the library for itself.
 * A library the host lacks (libffavc) is not loaded, as the loader's own failed load.
 */
@Implements(className = "org.extra.tools.a")
public class ShadowLibraryLoader {
  @Implementation
  protected static void b(String name) throws Exception {
    File library = new File(System.getProperty("java.library.path"), System.mapLibraryName(name));
    if (!library.exists()) return; // as a failed load: the loader's callers go on without it
    File copy = File.createTempFile(name, ".so");
    copy.deleteOnExit();
    Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    System.load(copy.getAbsolutePath());
  }
}
