/*
 * Holds one process-wide LRU map from asset path to decoded drawable. Callers ask for a path, and
 * on a miss the supplied load task runs and stores its result back through put.
 */
package com.ixlerel.dev18615.app150344;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded asset images, keyed by asset path. */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * The limit and sizeOf are both in bytes. With a 256 MB heap limit, the cache keeps about 32
     * MB of bitmaps and evicts the least recently used first.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached image of the asset, or null after starting the task that loads it. */
    public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        // A miss returns null at once, and the caller's view gets the image later, when the task
        // finishes.
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
