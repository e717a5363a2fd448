/*
 * Process-wide singleton that starts image loads and keeps each load's data source in a map under
 * a string key. fetch chooses a loader from the request's numeric source type. Each loader calls
 * onStart, builds its key, starts the load and attaches a subscriber that turns progress, failure
 * and success into FetchListener calls. The key, plus an optional suffix, then replaces any
 * earlier entry, closing the earlier data source. removeEntryFor closes the entry under the
 * request-derived key plus suffix, the same key fetch stores for type 0 requests.
 */
package app.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.imagepipeline.request.ImageRequest;

import fj.e_2;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;

public class ImageFetchManager {
    /**
     * Double-checked locking; volatile makes other threads see the instance only after it is fully
     * built.
     */
    public static volatile ImageFetchManager instance;
    /**
     * Built with the available processor count; loaders pick executors from it.
     */
    public final hl.b_2 executor;
    /**
     * Resolved on the first type 0 fetch unless set beforehand, then reused for later ones.
     */
    public File tempFileDirectory;
    /**
     * Live loads by key; fetch closes the old value before storing a new one, so each key keeps
     * one open data source.
     */
    public final ConcurrentHashMap<String, uj.c_2> entries;

    public static ImageFetchManager getInstance() {
        if (instance == null) {
            synchronized (ImageFetchManager.class) {
                if (instance == null) {
                    instance = new ImageFetchManager();
                }
            }
        }

        return instance;
    }

    private ImageFetchManager() {
        executor = new hl.b_2(Runtime.getRuntime().availableProcessors());
        entries = new ConcurrentHashMap<>();
    }

    /**
     * Overwrites without closing any previous value, which is why fetch calls removeEntry first.
     */
    public final void putEntry(String cacheKey, uj.c_2 reference) {
        entries.put(cacheKey, reference);
    }

    public void removeEntryFor(ImageRequest imageRequest, String suffixKey) {
        String cacheKey = ImageSources.cacheKeyToString(ImageSources.getCacheKey(imageRequest));
        // The suffix is appended exactly as fetch appends extraCacheKey, so the same request and
        // suffix give the same key; a null or empty suffix leaves the bare key.
        if (!TextUtils.isEmpty(suffixKey)) {
            cacheKey += suffixKey;
        }

        removeEntry(cacheKey);
    }

    public final void removeEntry(String cacheKey) {
        // A missing key is a no-op.
        uj.c_2 entry = entries.remove(cacheKey);
        if (entry != null) {
            entry.close();
        }
    }

    public void fetch(
            Context context,
            ImageRequest imageRequest,
            String extraCacheKey,
            FetchListener imageFetchListener
    ) {
        Uri imageUrl = imageRequest.getSourceUri();
        Pair<String, uj.c_2> pair;
        // Types 1 to 3 share fetchFromFile and types 4 and 8 share fetchFromNetwork.
        switch (imageRequest.getSourceUriType()) {
            case 0:
                pair = fetchCachedOrRemote(context, imageRequest, imageFetchListener);
                break;
            case 1:
            case 2:
            case 3:
                pair = fetchFromFile(imageUrl, imageFetchListener);
                break;
            case 4:
            case 8:
                pair = fetchFromNetwork(context, imageUrl, imageFetchListener);
                break;
            case 5:
                pair = fetchLocalContent(context, imageUrl, imageFetchListener);
                break;
            case 6:
                pair = fetchLocalAsset(context, imageUrl, imageFetchListener);
                break;
            // Unhandled types report error and completion directly, send no onStart and store
            // nothing.
            default:
                imageFetchListener.onError(
                        new IllegalStateException("Unsupported uri scheme : " + imageUrl)
                );
                imageFetchListener.onComplete();
                return;
        }

        String cacheKey = pair.first;
        // Example: key K with suffix s is stored as Ks, so one source can be held under several
        // entries.
        if (!TextUtils.isEmpty(extraCacheKey)) {
            cacheKey += extraCacheKey;
        }

        // A previous data source under the same key is closed before the new one is stored.
        uj.c_2 mapEntry = pair.second;
        removeEntry(cacheKey);
        putEntry(cacheKey, mapEntry);
    }

    /**
     * The key depends only on the URI string, so a second fetch of the same URI replaces and
     * closes the first.
     */
    public final Pair<String, uj.c_2> fetchLocalContent(
            Context context,
            Uri imageUrl,
            FetchListener imageFetchListener
    ) {
        imageFetchListener.onStart();
        String cacheKey = ImageSources.cacheKeyToString(new e_2(imageUrl.toString()));
        uj.c_2<Pair<Uri, yk.c_2>> mapEntry = ImageSources.loadLocalContent(
                context,
                imageUrl,
                executor.e()
        );
        // UriFetchSubscriber turns the data source's callbacks into listener calls.
        mapEntry.f(new UriFetchSubscriber(imageFetchListener), jj.h_2.i());
        return Pair.create(cacheKey, mapEntry);
    }

    /**
     * Treats the URI path as a local file. The listener later receives a file URI built from the
     * loaded File rather than the original URI.
     */
    public final Pair<String, uj.c_2> fetchFromFile(
            Uri imageUrl,
            FetchListener imageFetchListener
    ) {
        imageFetchListener.onStart();
        File file = new File(imageUrl.getPath());
        String cacheKey = ImageSources.cacheKeyToString(new e_2(imageUrl.toString()));
        uj.c_2<Pair<File, yk.c_2>> mapEntry = ImageSources.loadFromFile(
                file, executor.e()
        );
        mapEntry.f(new FileFetchSubscriber(imageFetchListener), jj.h_2.i());
        return Pair.create(cacheKey, mapEntry);
    }

    /**
     * Unlike the other loaders, this passes no executor from the pool.
     */
    public final Pair<String, uj.c_2> fetchLocalAsset(
            Context context,
            Uri imageUrl,
            FetchListener imageFetchListener
    ) {
        imageFetchListener.onStart();
        String cacheKey = ImageSources.cacheKeyToString(new e_2(imageUrl.toString()));
        uj.c_2<Pair<Uri, yk.c_2>> mapEntry = ImageSources.loadLocalAsset(
                context,
                imageUrl
        );
        mapEntry.f(new UriFetchSubscriber(imageFetchListener), jj.h_2.i());
        return Pair.create(cacheKey, mapEntry);
    }

    public final Pair<String, uj.c_2> fetchFromNetwork(
            Context context,
            Uri imageUrl,
            FetchListener imageFetchListener
    ) {
        imageFetchListener.onStart();
        String cacheKey = ImageSources.cacheKeyToString(new e_2(imageUrl.toString()));
        uj.c_2<Pair<Uri, yk.c_2>> mapEntry = ImageSources.loadFromNetwork(
                context, imageUrl, executor.e()
        );
        mapEntry.f(new UriFetchSubscriber(imageFetchListener), jj.h_2.i());
        return Pair.create(cacheKey, mapEntry);
    }

    /**
     * The key comes from the request rather than the raw URI, and whether the matching cache file
     * exists picks the path.
     */
    public final Pair<String, uj.c_2> fetchCachedOrRemote(
            Context context,
            ImageRequest imageRequest,
            FetchListener imageFetchListener
    ) {
        imageFetchListener.onStart();
        // Resolved once and kept for all later calls.
        if (tempFileDirectory == null) {
            tempFileDirectory = ImageSources.getTempDirectory(context);
        }

        fj.a_2 cacheKey = ImageSources.getCacheKey(imageRequest);
        String mapEntryKey = ImageSources.cacheKeyToString(cacheKey);
        File file = ImageSources.getCacheFile(cacheKey, imageRequest);
        uj.c_2<Pair<File, yk.c_2>> mapEntry;
        // An already cached file is read locally, otherwise the image is downloaded.
        if (file.exists()) {
            mapEntry = ImageSources.loadCachedFile(
                    file,
                    mapEntryKey,
                    tempFileDirectory,
                    executor.e()
            );
        } else {
            // Downloads take executor.c() where every other loader uses executor.e().
            mapEntry = ImageSources.downloadToFile(
                    imageRequest,
                    mapEntryKey,
                    tempFileDirectory,
                    executor.c()
            );
        }

        mapEntry.f(new FileFetchSubscriber(imageFetchListener), jj.h_2.i());
        return Pair.create(mapEntryKey, mapEntry);
    }

    public void setTempFileDirectory(File tempFileDirectory) {
        this.tempFileDirectory = tempFileDirectory;
    }

    /**
     * Shared progress and failure handling; subclasses differ only in how a success becomes a URI.
     */
    public abstract static class BaseFetchSubscriber<T> extends uj.b_2<Pair<T, yk.c_2>> {
        public final FetchListener listener;
        public int lastProgress;

        public BaseFetchSubscriber(FetchListener imageFetchListener) {
            this.listener = imageFetchListener;
        }

        @Override
        public void c(uj.c_2<Pair<T, yk.c_2>> dataSource) {
            // Progress is scaled to a whole percent and only changes are sent, so 0.423 and then
            // 0.427 both give 42 and the second is dropped. lastProgress starts at 0, so an
            // initial 0 is never sent.
            int progress = (int) (dataSource.getProgress() * 100);
            if (lastProgress != progress) {
                lastProgress = progress;
                listener.onProgress(progress);
            }
        }

        @Override
        public void e(uj.c_2<Pair<T, yk.c_2>> dataSource) {
            // The cause is printed and then passed on even when null, and onComplete follows every
            // failure.
            Throwable failureCause = dataSource.d();
            if (failureCause != null) {
                failureCause.printStackTrace();
            }

            listener.onError(dataSource.d());
            listener.onComplete();
        }
    }

    public static class FileFetchSubscriber extends BaseFetchSubscriber<File> {
        public FileFetchSubscriber(FetchListener imageFetchListener) {
            super(imageFetchListener);
        }

        @Override
        public void f(uj.c_2<Pair<File, yk.c_2>> dataSource) {
            // Success is reported only when dataSource.c() is true and a result exists; otherwise
            // no listener call happens, not even onComplete.
            if (dataSource.c() && dataSource.a() != null) {
                Pair<File, yk.c_2> pair = dataSource.a();
                listener.onSuccess(Uri.fromFile(pair.first), pair.second);
                listener.onComplete();
            }
        }
    }

    public static class UriFetchSubscriber extends BaseFetchSubscriber<Uri> {
        public UriFetchSubscriber(FetchListener imageFetchListener) {
            super(imageFetchListener);
        }

        @Override
        public void f(uj.c_2<Pair<Uri, yk.c_2>> dataSource) {
            // The loaded URI is passed on unchanged.
            if (dataSource.c() && dataSource.a() != null) {
                Pair<Uri, yk.c_2> pair = dataSource.a();
                listener.onSuccess(pair.first, pair.second);
                listener.onComplete();
            }
        }
    }
}
