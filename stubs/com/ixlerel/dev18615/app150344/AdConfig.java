/* Stand-in for the ad service's configuration, which is not rebuilt here: only the placements the screens name. */
package com.ixlerel.dev18615.app150344;

public final class AdConfig {
    public enum AdPlacements {
        CONTENT
    }
}
