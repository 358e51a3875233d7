/*
 * Compares the running API level with fixed thresholds. At level 8, for example, prefersChooser is
 * false and hasFallback is true.
 */
package com.ixlerel.dev18615.app150344;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Platform rules for setting a wallpaper, read from the platform's Build values. */
public final class WallpaperCompat {
    /** Whether the platform takes the "set as" chooser path: it has it from API 9. */
    public static boolean prefersChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Whether the system wallpaper picker is there to fall back to: it answers from API 7. */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /** Opens the system wallpaper picker. */
    public static void runFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException if no installed activity handles this
        // action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
