/*
 * Runs with a smallest width of 600 dp. Checks that on both screens the long-press menu holds only
 * Share, and that the viewer's options menu has no wallpaper item.
 */
package com.ixlerel.dev18615.app150344;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TabletTest {

    @Test
    public void onATabletNeitherScreenOffersTheWallpaper() throws Exception {
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        // This is the first cell's long-press menu, and the exact count of one rules out any other
        // entry.
        assertOnlyShare(Screens.contextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0)));

        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(-1);
        // findItem returns null whether the item was removed or never added.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertOnlyShare(Screens.contextMenu(Screens.page(viewer, 0).findViewById(R.id.photo_image)));
    }

    private static void assertOnlyShare(ListView menu) {
        assertEquals(1, menu.getCount());
        assertEquals("Share", menu.getItemAtPosition(0).toString());
    }
}
