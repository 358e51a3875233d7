/*
 * Checks the index grid and the photo viewer under Robolectric with native graphics, so decoded
 * bitmaps have real pixels to compare with the assets. The tests drive the screens through clicks
 * and menu items. They then call Screens.settle so that background image loads and their
 * main-thread results finish before the assertions run.
 */
package com.ixlerel.dev18615.app150344;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    @Config(qualifiers = "w1000dp-h1600dp-mdpi")
    public void indexShowsOneSquareThumbnailPerPhotoInTheComputedColumns() throws Exception {
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // The qualifier makes one dp one pixel, so four columns of the expected 250 px side fill
        // the 1000 px width exactly.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] thumbnails = index.getResources().getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_index_files);
        // getChildCount counts only attached cells, so this holds only while every row fits on the
        // 1600 dp tall screen.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(250, thumbnail.getLayoutParams().width);
            assertEquals(250, thumbnail.getLayoutParams().height);
            // sameAs compares pixels, so each cell must show the decoded image of its own file, in
            // array order.
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(Screens.asset(index, thumbnails[i])));
        }
    }

    @Test
    public void tapOnSecondThumbnailOpensViewerAtSecondPhoto() throws Exception {
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Position 1 is the second thumbnail, which the later assertions expect to be the photo
        // titled Green.
        grid.getChildAt(1).performClick();

        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1580512246_8423104cc4_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
        // The viewer gets its position in an extra and is started with CLEAR_TOP, so any screens
        // above an existing viewer in the task are closed.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Photogallery_1580512246_8423104cc4_Content viewer =
                Robolectric.buildActivity(Photogallery_1580512246_8423104cc4_Content.class, intent).setup().get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green", ((TextView) Screens.page(viewer, 1).findViewById(R.id.photo_title)).getText().toString());

        // Up returns to the index.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertEquals(Photogallery_1580512246_8423104cc4.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadedImageSkipsAViewReboundToAnotherPhoto() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(Screens.GALLERY + "thumb_blue.jpg");
        // The tag names blue while the task loads red, as happens when a recycled cell is rebound
        // before its load ends.
        new ImageLoadTask(view, Screens.GALLERY + "thumb_red.jpg").execute();
        Screens.settle();
        // The task still caches the red image; only setting it on the view is skipped.
        assertNull(view.getDrawable());
    }

    @Test
    public void viewerPagesThroughEveryPhotoWithItsTitleAndCaption() throws Exception {
        // -1 leaves out the position extra, so the viewer starts at page 0.
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(-1);
        assertEquals(0, viewer.pager.getCurrentItem());
        Resources res = viewer.getResources();
        String[] files = res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_files);
        String[] titles = res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_titles);
        String[] captions = res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_captions);
        assertEquals(files.length, viewer.pagerAdapter.getCount());
        for (int i = 0; i < files.length; i++) {
            // false jumps to the page without a scroll animation, and settle then lets that page's
            // image load finish.
            viewer.pager.setCurrentItem(i, false);
            Screens.settle();
            // The page is looked up through the adapter, so it must be live, which holds for the
            // current page.
            View page = Screens.page(viewer, i);
            ImageView photo = page.findViewById(R.id.photo_image);
            assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(Screens.asset(viewer, files[i])));
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        }
        // On the last page a scroll has no next page to update.
        viewer.onPageScrolled(files.length - 1, 0f, 0);
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
        ActivityController<Photogallery_1580512246_8423104cc4_Content> controller =
                Robolectric.buildActivity(Photogallery_1580512246_8423104cc4_Content.class).setup();
        Photogallery_1580512246_8423104cc4_Content viewer = controller.get();
        // Each click on the captions item flips the state for every live page, here the current
        // page 0 and its neighbour 1.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertCaptions(View.GONE, Screens.page(viewer, 0));
        assertCaptions(View.GONE, Screens.page(viewer, 1));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertCaptions(View.VISIBLE, Screens.page(viewer, 0));
        assertCaptions(View.VISIBLE, Screens.page(viewer, 1));

        // Captions are hidden again, then the jump to page 2 builds a new page, which must take on
        // the hidden state when it is created.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer.pager.setCurrentItem(2, false);
        Screens.settle();
        assertCaptions(View.GONE, Screens.page(viewer, 2));

        // recreate destroys and rebuilds the activity, so both the page position and the caption
        // state must be saved and restored.
        viewer = controller.recreate().get();
        Screens.settle();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertCaptions(View.GONE, Screens.page(viewer, 2));
    }

    private static void assertCaptions(int visibility, View page) {
        assertEquals(visibility, page.findViewById(R.id.photo_title).getVisibility());
        assertEquals(visibility, page.findViewById(R.id.photo_caption).getVisibility());
    }
}
