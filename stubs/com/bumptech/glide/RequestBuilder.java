// Stand-in for the Glide image loader (not Glide), written from the project's callers: one
// request. It downloads the URL with OkHttp (through StubServer.url) into a file under the
// context's cache dir, named after the URL, and uses that file again on later requests. into()
// shows the placeholder, then decodes the file off the main thread and sets the image and tells
// the listener on it; submit().get() gives the file (or the decoded image).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import stubserver.StubServer;

public class RequestBuilder<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final boolean downloadOnly;
    private String url;
    private boolean onlyRetrieveFromCache;
    private int placeholderId;
    private RequestListener<T> listener;

    RequestBuilder(Context context, boolean downloadOnly) {
        this.context = context;
        this.downloadOnly = downloadOnly;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        onlyRetrieveFromCache = options.isOnlyRetrieveFromCache();
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        // Replaces any earlier listener, unlike Glide, where addListener keeps every added
        // listener and calls each in turn.
        this.listener = listener;
        return this;
    }

    /**
     * This stub accepts a call from any thread, unlike Glide, whose into(ImageView) throws when
     * not called on the main thread.
     */
    public Target<T> into(ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        // The returned target is an empty object, unlike Glide, which returns a target wrapping
        // the view.
        Target<T> target = new Target<T>() {
        };
        WORKERS.execute(() -> {
            DataSource source = url != null && cacheFile().exists() ? DataSource.DATA_DISK_CACHE : DataSource.REMOTE;
            try {
                Drawable image = decode(fetch());
                onMain(() -> ready(view, target, image, source));
            } catch (GlideException e) {
                onMain(() -> {
                    if (listener != null) {
                        listener.onLoadFailed(e, url, target, true);
                    }
                });
            }
        });
        return target;
    }

    public FutureTarget<T> submit() {
        Job<T> job = new Job<>(() -> {
            File file = fetch();
            return cast(downloadOnly ? file : decode(file));
        });
        WORKERS.execute(job);
        return job;
    }

    private void ready(ImageView view, Target<T> target, Drawable image, DataSource source) {
        if (listener == null || !listener.onResourceReady(cast(image), url, target, source, true)) {
            view.setImageDrawable(image);
        }
    }

    /** The cached file of the URL, downloaded first unless only the cache may be used. */
    private File fetch() throws GlideException {
        if (url == null || url.isEmpty()) {
            throw new GlideException("No URL to load", null);
        }
        File file = cacheFile();
        if (file.exists()) {
            return file;
        }
        if (onlyRetrieveFromCache) {
            throw new GlideException("Not in the cache: " + url, null);
        }
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            Request request = new Request.Builder().url(StubServer.url(url)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new GlideException("HTTP " + response.code() + " for " + url, null);
                }
                file.getParentFile().mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                    sink.writeAll(response.body().source());
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot store " + file);
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            throw new GlideException("Cannot download " + url, e);
        } finally {
            part.delete();
        }
    }

    private File cacheFile() {
        return new File(new File(context.getCacheDir(), "glide"), ByteString.encodeUtf8(url).sha256().hex());
    }

    private Drawable decode(File file) throws GlideException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new GlideException("Not an image: " + url, null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @SuppressWarnings("unchecked")
    private T cast(Object resource) {
        return (T) resource;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Job<R> extends FutureTask<R> implements FutureTarget<R> {
        Job(Callable<R> callable) {
            super(callable);
        }
    }
}
