/*
 * Drives the wallpaper action on both screens. With storage permission, the photo is copied under
 * Pictures, entered in the MediaStore and offered in an ATTACH_DATA chooser. Without the
 * permission, the screens request it, or first show an explanation dialog. Below API 9 the
 * wallpaper is set directly and toasted once, and with no set-as handler the system picker opens.
 */
package com.ixlerel.dev18615.app150344;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The external pictures folder; exported files land in a subfolder of it.
     */
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Test
    public void indexExportsThePhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        View second = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1);
        Screens.chooseFromContextMenu(second, "Set as wallpaper");
        assertSetAsOffered(index, "wallpaper.jpg", 0);
        // Exporting the same photo twice must not overwrite the first copy. The second copy is
        // named wallpaper1.jpg and is the second MediaStore insert.
        Screens.chooseFromContextMenu(second, "Set as wallpaper");
        assertSetAsOffered(index, "wallpaper1.jpg", 1);
    }

    @Test
    public void viewerExportsTheCurrentPhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsOffered(viewer, "wallpaper.jpg", 0);
        // In the viewer, the long-press path shares the export numbering with the options-menu
        // path.
        Screens.chooseFromContextMenu(Screens.page(viewer, 1).findViewById(R.id.photo_image), "Set as wallpaper");
        assertSetAsOffered(viewer, "wallpaper1.jpg", 1);
    }

    @Test
    public void indexAsksForStorageFirstAndExportsOnlyOnGrant() throws Exception {
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        // Without a grant, choosing the item must request storage instead of exporting.
        Screens.chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), "Set as wallpaper");
        assertStorageRequested(index);
        assertExportedOnlyOnGrant(index);
    }

    @Test
    public void viewerAsksForStorageFirstAndExportsOnlyOnGrant() throws Exception {
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertStorageRequested(viewer);
        assertExportedOnlyOnGrant(viewer);
    }

    @Test
    public void bothScreensExplainBeforeAskingAgain() throws Exception {
        // Makes the platform report that an explanation should be shown, so both screens first
        // show their rationale dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        Screens.chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), "Set as wallpaper");
        assertRationaleAsksOnlyOnPositive(index);
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertRationaleAsksOnlyOnPositive(viewer);
    }

    @Test
    public void belowApi9TheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Photogallery_1580512246_8423104cc4 index = Screens.startIndex();
        // A wallpaper change that the app did not cause must not show a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle();
        assertEquals(0, ShadowToast.shownToastCount());

        View second = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1);
        int sdk = Build.VERSION.SDK_INT;
        // API 8 is below GINGERBREAD, so prefersChooser is false and the photo is set straight
        // through WallpaperManager. The finally block restores the real level for everything that
        // runs after.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
        try {
            Screens.chooseFromContextMenu(second, "Set as wallpaper");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertArrayEquals(Screens.assetBytes(app, "photo_green.jpg"), WallpaperManagerShadow.wallpaper);
        assertNull(shadowOf(index).getNextStartedActivity());
        // Two change broadcasts after one set must give only one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASetAsAppTheSystemPickerOpens() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities makes startActivity fail for intents that no registered activity
        // resolves, and only the picker below is registered.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs it
        // to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Photogallery_1580512246_8423104cc4_Content viewer = Screens.startViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    /** The green photo was copied to Pictures, entered in the MediaStore and offered to "set as". */
    private void assertSetAsOffered(Activity screen, String fileName, int insert) throws Exception {
        // The shadow resolver records each insert in order, and insert is that index.
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(insert);
        File file = new File(row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(fileName, file.getName());
        // The copy sits one folder below Pictures, so its grandparent is the Pictures folder.
        assertEquals(pictures, file.getParentFile().getParentFile());
        assertArrayEquals(Screens.assetBytes(app, "photo_green.jpg"), Files.readAllBytes(file.toPath()));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The shadow resolver numbers inserted rows from 1, so insert 0 yields row 1 and insert 1
        // yields row 2.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (insert + 1), attach.getData().toString());
        // Both the read and the write grant must be set, whatever other flags are present.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    private static void assertStorageRequested(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 2 is what the screens pass, and what onRequestPermissionsResult receives
        // below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        // The platform's permission dialog.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** A denial leaves the photo where it is; a grant then exports the photo that was chosen. */
    private void assertExportedOnlyOnGrant(Activity screen) throws Exception {
        String[] permissions = { STORAGE };
        // Calls the result callback directly with a denial, as if the user refused the dialog.
        screen.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(0, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // assertStorageRequested already consumed the permission dialog, so any further start here
        // would be an export.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The grant is recorded first, so that a permission check inside the callback also passes.
        shadowOf(app).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertSetAsOffered(screen, "wallpaper.jpg", 0);
    }

    private static void assertRationaleAsksOnlyOnPositive(Activity screen) throws Exception {
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        // The negative button must dismiss the dialog without any request.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // The same dialog is shown again to test its positive button.
        rationale.show();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertStorageRequested(screen);
    }
}
