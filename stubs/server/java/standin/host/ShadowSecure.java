package standin.host;

import android.content.ContentResolver;
import android.provider.Settings;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host as a device (registered in robolectric.properties): every device has an ANDROID_ID,
 * which the app's user agent and analytics read; this host answers one of its own unless a test
 * has put another.
 */
@Implements(Settings.Secure.class)
public class ShadowSecure extends ShadowSettings.ShadowSecure {
  static final String HOST_ANDROID_ID = "5ec0de5ec0de5ec0";

  @Implementation
  protected static String getString(ContentResolver resolver, String name) {
    String value = ShadowSettings.ShadowSecure.getString(resolver, name);
    return value == null && Settings.Secure.ANDROID_ID.equals(name) ? HOST_ANDROID_ID : value;
  }
}
