package app.imageview;

import android.net.Uri;

import yk.c_2;

/**
 * Fetch callbacks: onStart, percent progress, then onSuccess or onError, then onComplete.
 */
public interface FetchListener {
    void onStart();

    void onSuccess(Uri loadedUri, c_2 info);

    void onProgress(int progress);

    void onError(Throwable throwable);

    void onComplete();
}
