package app.zip;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.appcompat.app.AppCompatDelegate;
import app.lanravel.real.App;
import app.net.dns.CustomDns;
import app.session.NetworkMonitor;
import app.session.KvStore;
import app.session.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;
import java.util.Collections;
import li.etc.c.p.T;
import net.eldatra.SkyHttpClient;
import okhttp3.OkHttpClient;
import signing.SignatureInterceptor;
import signing.UserAgentInterceptor;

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
    // The crypto library that signs requests and seals the stored ticket.
    T.loadNativeLibrary(null);
    // Still inside attachBaseContext, where getApplicationContext() is null until the application
    // is attached: what needs one gets a wrapper of the application that is its own application
    // context.
    Context appContext = new ContextWrapper(application) {
      @Override
      public Context getApplicationContext() {
        return this;
      }
    };
    Fresco.initialize(appContext);
    NetworkMonitor.Companion.getInstance().register(appContext);
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new UserAgentInterceptor())
        .addInterceptor(new SignatureInterceptor())
        .dns(CustomDns.create(Collections.emptyList()))
        .cookieJar(UserSession.Companion.getInstance().getCookieJar())
        .build();
    SkyHttpClient.initialize(new SkyHttpClient.Config().setClient(client));
    // Keeps App.getResumeActivity() current; error handling posts its events to that activity.
    application.registerActivityLifecycleCallbacks(new App.Companion.ActivityLifecycleTracker());
  }
}
