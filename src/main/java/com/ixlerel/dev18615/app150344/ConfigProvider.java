/*
 * Reads the gallery source number from an integer resource, so resource qualifiers may give
 * different values.
 */
package com.ixlerel.dev18615.app150344;

import android.content.Context;

public final class ConfigProvider {
    /** The configured gallery source, from the app's resources. */
    public static int getSourceId(Context context) {
        return context.getResources().getInteger(R.integer.gallery_source_id);
    }
}
