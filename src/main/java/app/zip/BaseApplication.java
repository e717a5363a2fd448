/*
 * Hooks app start-up so Bootstrap is installed while the base context is attached.
 */
package app.zip;

import android.app.Application;
import android.content.Context;

/**
 * 在 {@link #attachBaseContext(Context)} 中执行初始化。
 */
public class BaseApplication extends Application {

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs after super, so the base context is already set when Bootstrap receives this
    // application.
    Bootstrap.install(this);
  }
}
