/*
 * Shared by the test classes. Screens are built with Robolectric and then settled, so background
 * image loads finish before the assertions run. Assets are read under the GALLERY folder and
 * compared with what the screens show or send.
 */
package com.ixlerel.dev18615.app150344;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: start the screens, let background loads finish, pick from a long-press menu, read assets and URIs. */
final class Screens {
    /**
     * The asset folder of the gallery's files. The helpers take names relative to it, such as
     * "photo_green.jpg".
     */
    static final String GALLERY = "Photogallery_1580512246_8423104cc4/gallery_0/";

    static Photogallery_1580512246_8423104cc4 startIndex() throws Exception {
        Photogallery_1580512246_8423104cc4 index =
                Robolectric.buildActivity(Photogallery_1580512246_8423104cc4.class).setup().get();
        settle();
        return index;
    }

    /** Starts the viewer as the index opens it at that position, or with no position when -1. */
    static Photogallery_1580512246_8423104cc4_Content startViewer(int position) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1580512246_8423104cc4_Content.class);
        if (position != -1) {
            open.putExtra("index_position", position);
        }
        Photogallery_1580512246_8423104cc4_Content viewer =
                Robolectric.buildActivity(Photogallery_1580512246_8423104cc4_Content.class, open).setup().get();
        settle();
        return viewer;
    }

    static void settle() throws InterruptedException {
        // Runs twenty rounds of a 10 ms sleep followed by all pending main-looper work, about 200
        // ms in total. The sleep lets a background decode end, and the idle delivers its
        // onPostExecute. A load slower than that is still missing afterwards.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap asset(Context context, String file) throws Exception {
        // Decoded from the raw bytes, for pixel comparison with what a view shows, through
        // Bitmap.sameAs.
        byte[] bytes = assetBytes(context, file);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static byte[] assetBytes(Context context, String file) throws Exception {
        try (InputStream in = context.getAssets().open(GALLERY + file)) {
            return in.readAllBytes();
        }
    }

    /**
     * Goes through the content resolver, so the provider that owns the URI's authority serves the
     * bytes.
     */
    static byte[] read(Context context, Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** Long-presses the view, as a person would, and gives the menu's entries. */
    static ListView contextMenu(View view) {
        view.performLongClick();
        // The long press shows the menu as a dialog, and the latest dialog is taken to be that
        // menu.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Long-presses the view and picks the menu entry with that title. */
    static void chooseFromContextMenu(View view, String title) throws Exception {
        ListView items = contextMenu(view);
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are matched by their text, and every match is clicked. An absent title
            // clicks nothing and does not fail.
            if (title.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        settle();
    }

    /** The view of the viewer's live page at that position. */
    static View page(Photogallery_1580512246_8423104cc4_Content viewer, int position) {
        // This works only for positions whose fragment the adapter still holds, such as the
        // current page and its neighbours.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }
}
