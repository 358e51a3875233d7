/*
 * Shows the bundled asset photos in a grid, opens a detail screen when a photo is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the cells from
 * the display and passes that width to PhotoAdapter. Its ThumbnailHolder builds the context menu
 * and stores the adapter position as each menu item's id, which onContextItemSelected reads back
 * as the photo index. The wallpaper route first checks storage write permission and keeps the
 * index in pendingPosition so onRequestPermissionsResult can resume it. It then either copies the
 * asset into a public pictures folder and offers an attach-data chooser, or streams the asset
 * straight to WallpaperManager. The direct route sets wallpaperPending, and WallpaperReceiver
 * reads that flag so it shows a success toast only for changes this activity started.
 */
package com.ixlerel.dev18615.app150344;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own PhotoClickListener, so a tap on a thumbnail holder calls back into openPhoto on
 * this activity with the tapped position.
 */
public class Photogallery_1580512246_8423104cc4 extends AndromoActivity implements PhotoClickListener {

    /**
     * -1 means no source has been chosen yet, so onCreate fills it from ConfigProvider only while
     * it still holds -1.
     */
    int sourceId = -1;

    /**
     * Static, so every instance of this activity shares one helper; shouldShowAds asks it with the
     * key "none".
     */
    private static AndromoActivity.ThemeHelper activityHelper = new ThemeHelper();

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1580512246_8423104cc4_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid manager and the 4.0 spacing decoration; 0 or any other value gives a
     * plain vertical list with no decoration.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (sourceId == -1) {
            sourceId = ConfigProvider.getSourceId(this);
        }

        setActivityTitle(R.string.Photogallery_1580512246_8423104cc4_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side. On a 1000x1920 screen: min(333, 640) = 333,
            // 1000/333 = 3, and 1000/333.0 = 3.003 > 3, so spanCount becomes 4. On 1080x1920 the
            // division is exact and spanCount stays 3.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < display.getWidth() / (itemWidth * 1.0)) {
                spanCount++;
            }
            // Shares the width evenly across the rounded-up column count. In the 1000-wide example
            // this gives 1000/4 = 250, so cells end up no wider than the first estimate and the
            // row fills the screen apart from the integer remainder.
            itemWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed in as the click listener, so holders created by the adapter
            // call openPhoto here.
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // reloadAds repeats this same call, so both load the content placement into the same
        // layout slot.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    /**
     * Both fields are written before any permission prompt is shown, so the request can resume
     * once the result arrives; pendingAction also serves as the request code.
     */
    int pendingAction;
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The item id is the adapter position that onCreateContextMenu stored, and the group id
        // picks the action. An id of -1 is the holder's "no position" value and is passed to super
        // unhandled.
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        pendingAction = 2;
                        pendingPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                // Only the positive button asks for permission again, using
                                // pendingAction (2) as the request code so that the case 2 branch
                                // of onRequestPermissionsResult handles it. Cancel simply closes
                                // the dialog.
                                DialogInterface.OnClickListener onClickButton = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1580512246_8423104cc4.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickButton)
                                        .setNegativeButton(android.R.string.cancel, onClickButton)
                                        .create().show();
                            } else {
                                // Request code 2 must match the case in
                                // onRequestPermissionsResult, or the wallpaper would never be set
                                // after the permission is granted.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the action runs at once with the
                            // position that was just saved.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;

                // Group 2 consumes the event without doing anything.
                case 2:
                    break;

                case 3: // share
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // An empty array entry yields an empty path, which leaves intent null so
                        // no share starts.
                        String path = getPhotoPath(itemId);
                        if (path != "") {
                            // The stream URI appends the asset-relative path to this app's own
                            // provider authority, so the receiving app reads the asset through
                            // that provider rather than from a file.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev18615.app150344.provider.FileAssetProvider/"
                                    + path));
                            intent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            // true consumes the event
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here; every other code goes to super.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position saved in onContextItemSelected before the
                    // permission prompt was shown.
                    setAsWallpaper(pendingPosition);
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // Action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a grid position to an asset path using the full-size photo_files array. For example, an
     * entry "a.jpg" becomes "Photogallery_1580512246_8423104cc4/gallery_0/a.jpg". The position
     * comes from the adapter, which is sized by photo_index_files, so the two arrays need the same
     * order and length for an index to name the same photo.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_files);
        if (!"".equals(photoFiles[position])) {
            path = "Photogallery_1580512246_8423104cc4/gallery_0/" + photoFiles[position];
        }

        return path;
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Evaluated once when the class loads. It turns off the wallpaper menu entry and both
     * wallpaper methods on tablets.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isTablet();
    private static boolean shareEnabled = true;

    /**
     * On Gingerbread and later, or when WallpaperCompat prefers a chooser, this hands off to
     * setAsPhoto. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
                || WallpaperCompat.prefersChooser()) {
                setAsPhoto(position);
            } else {
                String path = getPhotoPath(position);
                if (path != "") {
                    // Set before setStream so that the wallpaper-changed broadcast that follows
                    // produces the success toast. The catch below resets it so a failed attempt
                    // leaves no stale flag.
                    wallpaperPending = true;

                    InputStream stream = null;
                    try {
                        stream = this.getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(stream);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        try {
                            // Runs on both success and failure; an error while closing is ignored
                            // because the wallpaper outcome is already decided.
                            if (stream != null) stream.close();
                        } catch (IOException ignored) { }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into public storage, finds or creates its MediaStore row, and offers an
     * ATTACH_DATA chooser so another app can apply it. If no app handles that intent, the catch
     * falls back to WallpaperCompat or to setting the wallpaper directly.
     */
    private void setAsPhoto(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path != "") {
                // With isWallpaper true the copy is named "wallpaper" plus the original extension,
                // such as wallpaper.jpg, then wallpaper1.jpg on the next copy.
                Uri fileUri = copyAssetToGallery(position, true);
                Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let whichever app the user picks open the MediaStore URI without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is needed because the chooser's target may start outside this
                    // activity's task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // nothing handles ATTACH_DATA: open the wallpaper chooser or set the wallpaper directly
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.runFallback(this);
                            return;
                        }
                        try {
                            // Same direct stream route as setAsWallpaper, including the
                            // wallpaperPending flag that WallpaperReceiver uses for its toast.
                            if (path != "") {
                                wallpaperPending = true;

                                InputStream stream = null;
                                try {
                                    stream = this.getResources().getAssets().open(path);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } finally {
                                    try {
                                        if (stream != null) stream.close();
                                    } catch (IOException ignored) { }
                                }
                            }
                        } catch (NullPointerException ignored) { }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with its _ID appended, for example ".../images/media/42". If no row
     * exists but the file does, it inserts a row holding only DATA and returns the new URI;
     * otherwise it returns null. The cursor is closed on both branches.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }

    private Uri copyAssetToGallery(int position, boolean isWallpaper) {
        String path = getPhotoPath(position);
        if (path != "") {
            Uri assetFileUri = Uri.parse(path);
            File destinationFile = null;
            if (assetFileUri != null) {
                String fileName = assetFileUri.getLastPathSegment();
                // Takes everything from the last dot, so "sunset.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies replace the base name with "wallpaper" and keep the extension;
                // other copies keep the asset's own file name.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File picturesDir = null;
                // Froyo and later use the public Pictures directory API; older builds build the
                // same path under the external storage root by hand. Both use the same subfolder.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Glitch Wallpaper HD");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Glitch Wallpaper HD");
                }
                if (!picturesDir.exists()) {
                    // Created on first use, so uniqueFilePath and the copy have a folder to write
                    // into.
                    picturesDir.mkdirs();
                }

                String filePath = picturesDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, fileName, extension);
                }
                Uri fileUri = null;
                if (filePath != null) {
                    // Parsing and then calling getPath strips the file scheme, leaving a plain
                    // path for File.
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package. A compressed asset throws FileNotFoundException, which is an
                        // IOException and so lands in the catch below.
                        copyStream(this.getResources().getAssets().openFd(path), destinationFile);
                        // notify the media scanner about the new file
                        Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            fileUri);
                        // Asks the media scanner to index the new file. getMediaUri also inserts a
                        // row itself if the scan has not finished by the time it runs.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left to be registered and offered.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String destinationPath, String fileName, String extension) {
        String uniqueFilename = fileName + extension;
        File dir = new File(destinationPath);
        int i = 0;
        File file = new File(dir, uniqueFilename);

        while (file.exists()) {
            i++;
            uniqueFilename = fileName + i + extension;
            file = new File(dir, uniqueFilename);
        }

        return "file://" + destinationPath + File.separator + uniqueFilename;
    }

    /**
     * Copies in 8 KB chunks. Any IOException is logged and rethrown so that copyAssetToGallery can
     * delete the destination and show the failure toast.
     */
    private static void copyStream(AssetFileDescriptor source, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output also flushes its last bytes, so a failure here
                    // means the file is incomplete; it is rethrown like a read or write error.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the detail activity by class name at runtime; if that class is missing the tap does
     * nothing. The position travels in the "index_position" extra, and CLEAR_TOP brings back an
     * existing instance of that activity instead of stacking a new one.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            final Class detailsActivity = Class.forName("com.ixlerel.dev18615.app150344.Photogallery_1580512246_8423104cc4_Content");
            Intent intent = new Intent(this, detailsActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException ignored) { }
    }

    /**
     * An inner class, so it reads and clears this activity's wallpaperPending. Any wallpaper
     * change reaches it, but it shows the toast only when this activity set the wallpaper, and
     * only once for each time it was set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private boolean wallpaperPending = false;
    private int selectedIndex = -1;

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Binds one square thumbnail per entry of photo_index_files; the item count is that array's
     * length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        int arrayResId = R.array.Photogallery_1580512246_8423104cc4_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final int itemSize;

        private PhotoClickListener listener;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String imageAssetPath = "Photogallery_1580512246_8423104cc4/gallery_0/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, imageAssetPath);
                // The tag records which asset this recycled view currently expects. It is cleared
                // below once a cached drawable has been applied at once.
                thumbnailHolder.thumbnail.setTag(imageAssetPath);
                BitmapDrawable drawable = imageCache.getBitmap(imageAssetPath, task);
                // A non-null result is shown immediately. Otherwise the view keeps its current
                // image and its tag until the task passed to getBitmap delivers.
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Each holder makes its thumbnail a square of itemSize, forwards taps to the listener, and
         * builds the per-item context menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one action is enabled; both
                // flags are static, so this is decided once per class load.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 while the item is not bound, and that value is
                    // passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    clickListener.openPhoto(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group carries the action (1 for
                // wallpaper, 3 for share); onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1,
                        position,
                        0,
                        R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3,
                        position,
                        0,
                        R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * The file list is read once here, so getItemCount and onBindViewHolder both work from the
         * same array for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.itemSize = itemSize;

            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, itemSize, listener);
        }
    }
}
