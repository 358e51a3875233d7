/*
 * Classifies the device by the system configuration, not an activity's: 600 dp counts as a tablet
 * and 599 does not.
 */
package com.ixlerel.dev18615.app150344;

import android.content.res.Resources;

public final class DeviceUtils {
    /** A tablet is a device whose smallest screen width is 600 dp or more. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
