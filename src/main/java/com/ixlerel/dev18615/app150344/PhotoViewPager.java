/*
 * Adds only a package-visible view field to ViewPager, leaving paging unchanged. The attribute
 * constructor lets layouts inflate it.
 */
package com.ixlerel.dev18615.app150344;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager. */
public class PhotoViewPager extends ViewPager {
    /** The page view in use; the viewer clears it on each page change. */
    View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
