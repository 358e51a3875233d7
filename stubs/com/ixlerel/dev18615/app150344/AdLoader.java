/* Stand-in for the ad service, which is not rebuilt here: it shows no ad. */
package com.ixlerel.dev18615.app150344;

import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    /** Hides the ad layout where the screen shows no ads, and leaves it empty otherwise. */
    public static void load(AndromoActivity activity, LinearLayout layout, AdConfig.AdPlacements placement) {
        if (!activity.shouldShowAds()) {
            layout.setVisibility(View.GONE);
        }
    }
}
