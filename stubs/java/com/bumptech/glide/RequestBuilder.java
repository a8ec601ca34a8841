/* Stand-in for Glide's RequestBuilder (see Glide.java): puts a resource id straight into the view, or
 * fetches a URL off the main thread (HttpURLConnection + BitmapFactory) and sets it on the main
 * thread, telling the listener either way. No cache: each load fetches again. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Glide's generic RequestBuilder, this one yields only Drawables, and into never checks
 * which thread it is on, whereas Glide throws when into is called off the main thread.
 */
public class RequestBuilder {
    private static final String TAG = "Glide";
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "glide-fetch");
        t.setDaemon(true);
        return t;
    });
    /** The last request made for each view (main thread only): an older one that ends later is dropped. */
    private static final Map<ImageView, RequestBuilder> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object model;
    private boolean centerCrop;
    private int width, height;
    private RequestListener<Drawable> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Size in px the image is scaled to (cropped to it with centerCrop, else fitted inside it). */
    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        // The strategy is dropped here, whereas Glide keeps it in the request's options.
        return this;
    }

    public RequestBuilder listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /** Call on the main thread. */
    public Target<Drawable> into(final ImageView view) {
        final Target<Drawable> target = new Target<Drawable>() {
        };
        LATEST.put(view, this);
        if (model instanceof Integer) {
            Drawable drawable = null;
            Exception error = null;
            try {
                drawable = context.getDrawable((Integer) model);
            } catch (RuntimeException e) {
                error = e;
            }
            deliver(view, target, drawable, error, DataSource.LOCAL);
            return target;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        FETCHER.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = fetch((String) model);
            } catch (Exception e) {
                error = e;
            }
            final Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            final Exception failure = error;
            main.post(() -> deliver(view, target, drawable, failure, DataSource.REMOTE));
        });
        return target;
    }

    private static Bitmap fetch(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url");
        }
        // Strings that are not http(s) URLs fail here with a MalformedURLException, or a
        // ClassCastException for a file: URL, whereas Glide's String load also accepts file paths
        // and content URIs.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            }
        } finally {
            conn.disconnect();
        }
    }

    private void deliver(ImageView view, Target<Drawable> target, Drawable drawable, Exception error, DataSource source) {
        if (LATEST.get(view) != this) {
            return;
        }
        LATEST.remove(view);
        if (drawable == null) {
            Log.w(TAG, "load failed: " + model, error);
            if (listener != null) {
                listener.onLoadFailed(new GlideException("Failed to load " + model, error), model, target, true);
            }
            return;
        }
        drawable = fit(drawable, view);
        if (listener == null || !listener.onResourceReady(drawable, model, target, source, true)) {
            view.setImageDrawable(drawable);
        }
    }

    /** Scales a bitmap to the override size, or with centerCrop alone to the view's size once it has one. */
    private Drawable fit(Drawable drawable, ImageView view) {
        int w = width, h = height;
        if (w <= 0 || h <= 0) {
            // Unlike Glide, no transformation is taken from the view's scale type. A view that is
            // not laid out yet has size 0 and leaves the image unscaled, where Glide waits for
            // layout before loading.
            if (!centerCrop) {
                return drawable;
            }
            w = view.getWidth();
            h = view.getHeight();
        }
        if (w <= 0 || h <= 0 || !(drawable instanceof BitmapDrawable)) {
            return drawable;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        int bw = b.getWidth(), bh = b.getHeight();
        if (centerCrop) {
            float s = Math.max(w / (float) bw, h / (float) bh);
            int cw = Math.max(1, Math.min(bw, Math.round(w / s))), ch = Math.max(1, Math.min(bh, Math.round(h / s)));
            b = Bitmap.createBitmap(b, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
        } else {
            float s = Math.min(w / (float) bw, h / (float) bh);
            w = Math.max(1, Math.round(bw * s));
            h = Math.max(1, Math.round(bh * s));
        }
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b, w, h, true));
    }
}
