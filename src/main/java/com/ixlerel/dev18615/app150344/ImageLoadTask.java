/*
 * The caller creates this task after setting the view's tag to the asset path, and ImageCache
 * starts it on a miss. The background step fills the shared cache, and the main-thread step
 * compares the tag before showing the image.
 */
package com.ixlerel.dev18615.app150344;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the ImageCache, and sets it on the view while
 * the view's tag still holds that path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = imageView.getResources();
        try (InputStream in = resources.getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
            // The image is cached even if the view has since been rebound, so the next request for
            // this path is a hit.
            ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The tag check keeps a recycled view from showing an older path's image. For example, if
        // the tag names blue and the task loaded red, nothing is set.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
