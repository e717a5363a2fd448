/*
 * Keeps each MMKV id's strings in a SharedPreferences file of its name; handles are list positions
 * plus one, not native pointers.
 */
package standin.host;

import android.content.Context;
import android.content.SharedPreferences;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for MMKV's native library on the host (registered in robolectric.properties): each
 * MMKV id keeps the same keys and string values in a SharedPreferences file of that name.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
  private static final List<String> IDS = new ArrayList<>();

  @RealObject private MMKV realMmkv;

  /**
   * Ignores the crypt key, so values are stored unencrypted, unlike MMKV.
   */
  @Implementation
  protected static synchronized long getMMKVWithID(
      String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
    if (!IDS.contains(mmapID)) {
      IDS.add(mmapID);
    }
    return IDS.indexOf(mmapID) + 1;
  }

  @Implementation
  protected static boolean checkProcessMode(long handle) {
    return true;
  }

  @Implementation
  protected boolean encodeString(long handle, String key, String value) {
    prefs(handle).edit().putString(key, value).commit();
    return true;
  }

  @Implementation
  protected String decodeString(long handle, String key, String defaultValue) {
    return prefs(handle).getString(key, defaultValue);
  }

  @Implementation
  protected void removeValueForKey(long handle, String key) {
    prefs(handle).edit().remove(key).commit();
  }

  @Implementation
  protected String[] allKeys(long handle, boolean filterExpire) {
    return prefs(handle).getAll().keySet().toArray(new String[0]);
  }

  @Implementation
  protected void clearAll() {
    long handle = ReflectionHelpers.getField(realMmkv, "nativeHandle");
    prefs(handle).edit().clear().commit();
  }

  private static synchronized SharedPreferences prefs(long handle) {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("mmkv." + IDS.get((int) handle - 1), Context.MODE_PRIVATE);
  }
}
