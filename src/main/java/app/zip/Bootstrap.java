package app.zip;

import android.app.Application;
import androidx.appcompat.app.AppCompatDelegate;
import app.session.KvStore;

/**
 * Wires the program at start; called from {@link BaseApplication#attachBaseContext}.
 */
public final class Bootstrap {

  private Bootstrap() {
  }

  public static void install(Application application) {
    KvStore.INSTANCE.init(application);
    // The night mode chosen in the settings (App.setDefaultNightMode) comes back on every start.
    AppCompatDelegate.setDefaultNightMode(
        KvStore.INSTANCE.getInt("app_night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
  }
}
