/*
 * Covers both share paths. The index hands out an asset URI from FileAssetProvider. The viewer
 * shares a copy of the current photo through the app's provider authority, with a read grant. Each
 * test unwraps the chooser and compares the bytes read back through the content resolver with the
 * bundled asset.
 */
package com.ixlerel.dev18615.app150344;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void indexSharesThePhotoThroughTheAssetProvider() throws Exception {
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Position 1 is the green photo, so the stream must return exactly the bytes of
        // photo_green.jpg.
        Screens.chooseFromContextMenu(grid.getChildAt(1), "Share");

        Intent send = sentFromChooser(shadowOf(index).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Screens.assetBytes(index, "photo_green.jpg"), Screens.read(index, stream));
    }

    @Test
    public void viewerSharesTheCurrentPhotoThroughTheFileProvider() throws Exception {
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(1);
        byte[] green = Screens.assetBytes(viewer, "photo_green.jpg");

        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = sentFromChooser(shadowOf(viewer).getNextStartedActivity());
        // Without the read grant, the receiving app could not open the URI of the app's private
        // copy.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(green, Screens.read(viewer, stream));

        // The long-press menu on the same page must share the same photo as the options menu.
        Screens.chooseFromContextMenu(Screens.page(viewer, 1).findViewById(R.id.photo_image), "Share");
        stream = sentFromChooser(shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(green, Screens.read(viewer, stream));
    }

    @Test
    public void viewerSendsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(1);
        File files = viewer.getFilesDir();
        // Swapping the files directory for a plain file makes any copy into it fail, and the
        // viewer must then start no chooser.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void assetProviderServesBundledPhotosAndRefusesMissingOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The path after the authority is the full asset path, GALLERY folder included.
        String base = "content://com.ixlerel.dev18615.app150344.provider.FileAssetProvider/" + Screens.GALLERY;
        Uri blue = Uri.parse(base + "photo_blue.jpg");
        assertArrayEquals(Screens.assetBytes(context, "photo_blue.jpg"), Screens.read(context, blue));
        assertEquals("image/jpeg", context.getContentResolver().getType(blue));
        // The missing asset must surface from the resolver as FileNotFoundException, not as an
        // empty stream.
        try {
            Screens.read(context, Uri.parse(base + "missing.jpg"));
            fail("a missing asset was served");
        } catch (FileNotFoundException expected) {
        }
    }

    private static Intent sentFromChooser(Intent chooser) {
        // Both screens wrap SEND in a chooser. This helper checks the wrapper and returns the
        // inner intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
