/*
 * Replaces WallpaperManager's setStream for the tests, so a wallpaper set during a test can be
 * read back from a static field.
 */
package com.ixlerel.dev18615.app150344;

import android.app.WallpaperManager;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Robolectric's own WallpaperManager shadow, which fails to load on SDK 35 (it names
 * a class of a later SDK): keeps the bytes of the last wallpaper set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * The field is static, so it outlives a test. Read it only after the test being checked has
     * set a wallpaper.
     */
    static byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = data.readAllBytes();
        return 1;
    }
}
