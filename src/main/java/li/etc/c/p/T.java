/*
 * Wraps Android Base64 with the NO_WRAP flag, loads the native library "cpt" either directly or
 * through a caller-supplied callback, and declares native methods that work on byte arrays.
 */
package li.etc.c.p;

import android.text.TextUtils;
import android.util.Base64;

public class T {

    public static byte[] decodeBase64(String input) {
        // Null or empty input yields null rather than an empty array; NO_WRAP means the text
        // carries no line breaks.
        return TextUtils.isEmpty(input) ? null : Base64.decode(input, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * With a callback, loading is left to it and System.loadLibrary is skipped; the native methods
     * below fail until the library is loaded.
     */
    public static void loadNativeLibrary(NativeLoadCallback callback) {
        if (callback != null) {
            callback.onLoad("cpt");
        } else {
            System.loadLibrary("cpt");
        }
    }

    public static native byte[] d(byte[] source);

    public static native byte[] e(byte[] source);

    public static native byte[] mc(boolean isAlt, byte[] source);

    public static native byte[] digestBytes(byte[] source);

    public interface NativeLoadCallback {

        void onLoad(String libName);
    }
}
