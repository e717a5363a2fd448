/*
 * Loads the native library "skyos-p" directly, or through a callback when one is given. It also
 * declares a native method that takes a Context and a String.
 */
package li.etc.skyos.s;

import android.content.Context;

import androidx.annotation.Keep;

public class P {

    @Keep
    public static void initialize() {
        initialize(null);
    }

    @Keep
    public static void initialize(SkyosLoadCallback callback) {
        if (callback != null) {
            callback.onLoad("skyos-p");
        } else {
            System.loadLibrary("skyos-p");
        }
    }

    /**
     * Calling this before the library is loaded fails with UnsatisfiedLinkError.
     */
    public static native byte[] st(Context ctx, String data);

    public interface SkyosLoadCallback {

        void onLoad(String libName);
    }
}
