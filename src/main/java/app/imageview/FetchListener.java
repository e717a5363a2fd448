/*
 * Callbacks for one image load: start, whole-percent progress, success with URI and info, error,
 * completion.
 */
package app.imageview;

import android.net.Uri;

import com.facebook.imagepipeline.image.ImageInfo;

public interface FetchListener {
    void onStart();

    void onSuccess(Uri loadedUri, ImageInfo info);

    void onProgress(int progress);

    void onError(Throwable throwable);

    void onComplete();
}
