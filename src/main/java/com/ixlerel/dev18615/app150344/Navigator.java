/*
 * Every screen change goes through this one static call, which passes the intent unchanged to the
 * activity.
 */
package com.ixlerel.dev18615.app150344;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    /** Starts the screen that the intent names. */
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
