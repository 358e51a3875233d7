/*
 * Shows the gallery's bundled asset photos in a swipeable pager and lets the user toggle captions,
 * share the current photo or set it as wallpaper. Three resource string arrays (files, titles,
 * captions) indexed by page position feed PhotoPagerAdapter, which builds one viewer fragment per
 * page and keeps weak references to them. The activity holds the shared caption flag and pushes it
 * to those fragments on scroll, selection and menu toggles. Sharing copies the asset into private
 * storage and sends a provider URI. Setting the wallpaper first checks the storage permission,
 * then either exports the photo to public Pictures and offers a chooser, or streams the asset
 * straight into WallpaperManager. A receiver registered in onCreate and removed in onDestroy
 * confirms direct sets.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1580512246_8423104cc4_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * onRequestPermissionsResult only acts on results carrying this code and hands every other
	 * code to the base class.
	 */
	private static final int PERMISSION_REQUEST_WRITE_STORAGE = 2;

	//view
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Its currentView field is reset to null each time a page is selected.
	 */
	PhotoViewPager pager;
	
	//status
	int lastPosition = -1;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" intent extra.
	 */
	private boolean restoreIndex = true;
	/**
	 * Computed once when the activity object is built. When false, the wallpaper menu items are
	 * removed and applyWallpaper and setWallpaperViaIntent return at once.
	 */
	private boolean canSetWallpaper = !DeviceUtils.isTablet();
	private boolean canShare = true;
	/**
	 * When false, the captions menu item is removed. It also seeds captionsVisible for a fresh
	 * start.
	 */
	private boolean captionsAllowed = true;
	
	//broadcast
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream and reset on IOException. The
	 * receiver only shows its toast while this is true, so a wallpaper change from the chooser
	 * path or another app gives no message.
	 */
	private boolean wallpaperPending = false;
	
	//settings
	private boolean captionsVisible = captionsAllowed;
			
	/**
	 * Stored before the rationale dialog is shown, because the dialog's anonymous listener reads
	 * it later to request the permission.
	 */
	private int permissionRequestCode;
	
	//cache
	private ImageCache imageCache = null;

	/**
	 * Shows the success toast once for each pending direct set, then clears the flag so later
	 * wallpaper changes stay silent.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Static, so one helper serves every instance of this activity.
	 */
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
	@Override
	protected boolean shouldUseTheme() {
		return themeHelper.isEnabled(this, "none");
	}
	
	@Override
	protected int getThemeStyle() {
		int res = super.getThemeStyle();
		// Swaps the unpinned detail styles for their pinned forms, so this screen always uses a
		// pinned layout. Any other style passes through unchanged.
		if(res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if(res == R.style.DetailOverrides_UnpinnedNoImage) res = R.style.DetailOverrides_PinnedNoImage;
		return res;
	}
	
	@Override
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getScreenName() {
		return "Photo";
	}
	
	@Override
	protected boolean shouldShowAds() {
		return true;
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.Photogallery_1580512246_8423104cc4_activity_title);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle(R.string.Photogallery_1580512246_8423104cc4_activity_title);
				
		//restore previous instance data
		if (savedInstanceState != null) {
			// A missing key falls back to visible captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsAllowed;
		}
		
		// One cache instance is passed to every page fragment through getItem.
		imageCache = ImageCache.getInstance(this);

		//BroadcastReceiver for getting wallpaper set notifications
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
		// the activity.
		registerReceiver(wallpaperReceiver, filter);
						
		//setup ViewPager
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the current density. At density 2.0 this gives 32px; the
		// cast truncates any fraction.
		int marg = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(marg);
		pager.setAdapter(pagerAdapter);
		// The listener keeps the caption state in sync on pages that slide into view.
		pager.setOnPageChangeListener(this);
		
		
		//restore index position
		if (restoreIndex) {
			// -1 means "no index given" and leaves the pager on its first page.
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				// Runs after setAdapter so the target page exists. Passing false jumps there
				// without a scroll animation.
				pager.setCurrentItem(index, false);
			} // end if
		} // end if

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout, AdConfig.AdPlacements.CONTENT);
	} // end onCreate
	
	@Override
	public void onDestroy() {
		// The wallpaper receiver registered in onCreate is removed after the base teardown.
		super.onDestroy();
		//cleanup broadcast receivers
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public final void reloadAds() {
		// Reloads the content ad placement in the same layout that onCreate filled.
		super.reloadAds();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout, AdConfig.AdPlacements.CONTENT);
	}
	
	/**
	 * Returns null if sharing is off, if the asset path is empty, or if anything fails during the
	 * copy. Otherwise the asset is copied into the app's files directory under the current millis
	 * plus the asset's extension, so "a.png" becomes "<millis>.png".
	 */
	private Intent createShareIntent(int index) {
		if(!canShare) return null;
			//build share intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	 	  	shareIntent.setType("image/*");
	 	  	
	 	  	String photoPath = getPhotoPath(index);
	 	  	// The empty path returned by getPhotoPath skips the copy and falls through to the
	 	  	// final return null.
	 	  	if(photoPath != "") {
	 	  		//copy file to local storage first
				String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
				String fileName = (System.currentTimeMillis()) + fileExt;
		        File newFile = new File(getFilesDir(), fileName);
		        InputStream in = null;
		        OutputStream out = null;
		        try {
		        	in = getAssets().open(photoPath);
		        	final int BUFFER_SIZE = 1024;
		        	byte buffer[] = new byte[BUFFER_SIZE];
		        	out = new FileOutputStream(newFile);
		        	
		        	while(true) {
		                int nRead = in.read(buffer, 0, buffer.length);
		                // Stops at end of stream (-1); a zero-byte read also ends the loop.
		                if (nRead <= 0)
		                    break;
		                out.write(buffer, 0, nRead);
		            }
		        	
		        	// The output is closed before the URI is built, so the copied file is complete
		        	// when it is handed to another app.
		        	out.close();
		        	in.close();
	
	            	//construct uri for copied file in local storage
		        	Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newFile);
		            
		            //include uri in share intent
	            	shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		            return shareIntent;
		        } catch (Exception e) {
		        	return null;
		        } finally {
		        	try {
		        		if(in != null) in.close();
		        		if(out != null) out.close();
		        	} catch (IOException e) {
		        	}
		        }
	 	  	}
			
 	  	return null;
	}
	
	/**
	 * Wraps the share intent in a chooser titled share_using. A null share intent passes through
	 * as null, so callers start an activity only for a non-null result.
	 */
	private Intent createShareChooser(int index) {
		if(!canShare) return null;
		
		Intent shareIntent = createShareIntent(index);
		if(shareIntent != null) {
			return Intent.createChooser(shareIntent,getString(R.string.share_using));
		} else {
			return null;
		}
	}
	
	private String getPhotoPath(int index) {
		String[] files = getResources().getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_files);
		String photoUrl = "";
		// Must match the prefix in PhotoPagerAdapter.getItem, so sharing and wallpaper act on the
		// same asset that the page shows.
		final String ASSETS_PREFIX = "Photogallery_1580512246_8423104cc4/gallery_0/"; 
		// Bounds and emptiness checks: with three files, index 1 and entry "b.jpg" give the prefix
		// plus "b.jpg", while index -1, index 3 or an empty entry give "".
		if(index >= 0 && index < files.length && !"".equals(files[index])) {
			photoUrl = ASSETS_PREFIX + files[index];
		}
		return photoUrl;
	}

    private void updateFragment(int position, boolean visible, boolean animate) {
		// instantiateItem returns the existing fragment or creates one, and either way records it
		// in fragmentRefs.
		if(position >= 0 && position < pagerAdapter.getCount()) {
	    	PhotoViewerFragment prevFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
	    	if(prevFragment != null) {
	    		prevFragment.setCaptionsVisible(visible, animate);
		    }
		}
    }
    
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// While scrolling, the page at position and the one after it can both be on screen, so
    	// both get the current caption state without animation.
    	updateFragment(position, captionsVisible, false);
    	updateFragment(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
	    pager.currentView = null;
        updateFragment(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		// Features that are switched off are removed from the inflated menu.
		if (menu != null) {
			if(!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}
			if(!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if(canShare) {
			// The share item is added in code rather than inflated, and is always shown as an
			// action with an icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if(item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.captions:
				// The current page animates the change. Other live pages update silently, and
				// pages created later read captionsVisible in getItem.
				captionsVisible = !captionsVisible;
				int currentPosition = pager.getCurrentItem();
				
		    	updateFragment(currentPosition, captionsVisible, true);
				
				//update other visible fragments (so settings persist across pages)
				for(int p=0; p < pagerAdapter.getCount(); p++) {
					if(p != currentPosition) {
						// Only fragments still held by a weak reference are reached. Cleared or
						// collected references give null and are skipped.
						WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(p);
						Fragment fragment = (ref != null) ? ref.get() : null;
				        PhotoViewerFragment prevFragment = (PhotoViewerFragment) fragment;
				        if(prevFragment != null) {
				        	prevFragment.setCaptionsVisible(captionsVisible, false);
				        }
				    }
				}
				return true;
			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if(shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
        }
	}
	
	private void setAsWallpaper() {
		permissionRequestCode = PERMISSION_REQUEST_WRITE_STORAGE;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		    // The rationale is shown when the system reports that the user declined before. Only
		    // the dialog's positive button goes on to request the permission.
		    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		    	showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                if (which == DialogInterface.BUTTON_POSITIVE) {
		                	ActivityCompat.requestPermissions(Photogallery_1580512246_8423104cc4_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		                }
		            }
		        });
		    } else {
		    	//request permission directly
		    	ActivityCompat.requestPermissions(
		    			this,
		    			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		    			PERMISSION_REQUEST_WRITE_STORAGE);
		    }
		} else {
			//already has permission to save - copy file and set wallpaper
			applyWallpaper(pager.getCurrentItem());
		}
	}
	
	private void showPermissionRationale(String message, DialogInterface.OnClickListener closeClickListener) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // Both buttons share one listener, which tells them apart by the which argument.
        builder.setMessage(message)
            .setPositiveButton(android.R.string.ok, closeClickListener)
            .setNegativeButton(android.R.string.cancel, closeClickListener).create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only this activity's request code is consumed; any other code reaches the base class.
		boolean handled = false;
        switch (requestCode) {
        	case PERMISSION_REQUEST_WRITE_STORAGE: {
	        	handled = true;
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                //proceed with copying file out and setting as wallpaper
	            	applyWallpaper(pager.getCurrentItem());
	            }
	        }
        }
        if(!handled) {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    if(canSetWallpaper) {
	    	// The group id picks the action in onContextItemSelected; all item ids are 0.
	    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }
	    if(canShare) {
	    	menu.add(3, 0, 0, R.string.photo_context_menu_share);
	    }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = pager.getCurrentItem();
  		// Guards against the pager reporting no current item.
  		if(index == -1) {
  			return super.onContextItemSelected(item);
  		}
		switch (item.getGroupId()) {
			case 1: //set wallpaper
				if(canSetWallpaper) {
					setAsWallpaper();
				}
				break;
			// Group 2 has no action but still counts as handled.
			case 2:
				break;
			case 3: //share image
				if(canShare) {
					Intent shareChooser = createShareChooser(index);
					if(shareChooser != null) {
						startActivity(shareChooser);
					}
				}
			    break;
			default:
			    return super.onContextItemSelected(item);
		}
		return true;
	}
	
	private void applyWallpaper(int index) {
		if(!canSetWallpaper) return;
		// The intent path is used on Gingerbread and later, or when WallpaperCompat prefers a
		// chooser. Otherwise the asset bytes are streamed straight into WallpaperManager.
		boolean setByIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser();
		if(setByIntent) {
			setWallpaperViaIntent(index);
		} else {
			//set wallpaper using asset file directly
			String photoPath = getPhotoPath(index);
		  	if(photoPath != "") {
		  		InputStream stream = null;
		  		try {
		  			// Set before setStream so the wallpaper-changed broadcast that follows shows
		  			// the success toast. It is reset if opening or setting fails.
		  			wallpaperPending = true;
		  			stream = getResources().getAssets().open(photoPath);
		  	  		WallpaperManager.getInstance(this).setStream(stream);
		  		} catch (IOException e) {
		  			wallpaperPending = false;
		  			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		  		} finally {
		  			try {
		  				if(stream != null) stream.close();
		  			} catch (IOException e) {
		  			}
		  		}
		    }
		}
	}
		
	//exports the photo and lets the user pick an app to set it as wallpaper
	private void setWallpaperViaIntent(int index) {
		// Exports the photo to public storage, turns its file path into a MediaStore URI, and
		// offers an ACTION_ATTACH_DATA chooser. If no app can take it, WallpaperCompat's fallback
		// runs, or else the asset is set directly as in applyWallpaper.
		if(!canSetWallpaper) return;
		String photoPath = getPhotoPath(index);
	  	if(photoPath != "") {
	  		Uri fileUri = exportPhoto(index, canSetWallpaper);

        	File wallpaperFile = new File(fileUri.getPath());
        	Uri wallpaperUri = getMediaUri(this, wallpaperFile);
        	
        	if(wallpaperUri != null) {
        		Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	        	wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
	        	wallpaperIntent.putExtra("mimeType", "image/*");
	        	wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	        	Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
	        	// NEW_TASK lets the chooser start as its own task.
	        	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	        	try {
	        		startActivity(chooserIntent);
	        	} catch(ActivityNotFoundException ex) {
	        		if(WallpaperCompat.hasFallback()) {
	        			WallpaperCompat.runFallback(this);
	        		} else {
	        			//no app can handle the intent, fall back to setting the wallpaper directly
	        			try {
	        				if(photoPath != "") {
	        					InputStream stream = null;
	        					try {
	        						wallpaperPending = true;
					  	  			stream = getResources().getAssets().open(photoPath);
					  	  	  		WallpaperManager.getInstance(this).setStream(stream);
					  		  	} catch (IOException e) {
					  		  		wallpaperPending = false;
						  			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						  		} finally {
						  			try {
						  				if(stream != null) stream.close();
						  			} catch (IOException e) {
						  			}
						  		}
	        				} //end if
		    			} catch(NullPointerException oldWallpaperEx) {
		    				//cannot set old wallpaper for some reason
		    			} //end try
	        		} //end if
	        	} //end try
        	} //end if
	  	} //end if
	}
	
	
    /**
     * Looks up the image row whose DATA column equals the file's absolute path. A match gives
     * EXTERNAL_CONTENT_URI plus "/" and the id, so id 42 ends in "/42". With no match but an
     * existing file, a new row holding just the path is inserted and its URI returned. Otherwise
     * the result is null.
     */
    private static Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every branch before returning.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

	private Uri exportPhoto(int index, boolean isWallpaper) {
    	Uri savedImageUrl = null;
    	
    	String photoPath = getPhotoPath(index);
    	if(photoPath != "") {
	    	Uri imageUri = Uri.parse(photoPath);
	    	if(imageUri == null) {
	    		return null;
	    	} else {
	    		
		    	String defaultFileName = "image";
		    	String defaultFileExt = ".jpg";
		    	
		    	if(isWallpaper) {
		    		defaultFileName = "wallpaper";
		    	}
		    	
		    	File dir;
		    	String imageName = imageUri.getLastPathSegment();
		    	String fileExt = imageName.substring(imageName.lastIndexOf("."));
		    	
		    	// For a wallpaper the base name is "wallpaper" plus the asset's extension, so
		    	// "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that name is taken.
		    	if(isWallpaper) {
		    		if (imageName != null && ! "".equals(imageName)) {
		        		defaultFileName = "wallpaper";
		        		defaultFileExt = imageName.substring(imageName.lastIndexOf("."));
		    		}
		    	} else {
		    		if(imageName != null && ! "".equals(imageName)) {
		    			defaultFileName = imageName;
		    			defaultFileExt = imageName.substring(imageName.lastIndexOf("."));
		    		}
		    	}

		        File newFile = null;
	        	// Froyo and later use the public Pictures directory. Older builds assemble the
	        	// same location by hand from the storage root.
	        	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
	            	dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Glitch Wallpaper HD");
	            } else {
	            	dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Glitch Wallpaper HD");
	            }

	            // The folder is created on first use.
	            if (!dir.exists()) {
	                dir.mkdirs();
	            }
	            String dirPath = dir.getAbsolutePath();
	
	            String newFileUrl = null;
	            if(dirPath != null) {
	            	newFileUrl = uniqueFileUrl(dirPath, defaultFileName, defaultFileExt);
	            }
	
	            if (newFileUrl != null) {
	                savedImageUrl = Uri.parse(newFileUrl);
	                if (savedImageUrl != null) {
	                    newFile = new File(savedImageUrl.getPath());
	                }
	            }
	
	            if (newFile != null) {
	                try {
	                    // openFd needs the asset to be stored uncompressed; otherwise it throws an
	                    // IOException that is handled below.
	                    copyStream(getResources().getAssets().openFd(photoPath), newFile);
	                    // let the media scanner index the new file
	                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageUrl));
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    // No partial copy is left to be registered and offered.
	                    newFile.delete();
	                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                }
	            }
    		}
    	}
    	return savedImageUrl;
   }
    
    private static String uniqueFileUrl(String dir, String defaultName, String defaultExt) {
        String fileFullName = defaultName + defaultExt;
        File file = new File(dir, fileFullName);
        int i = 0;
        while(file.exists()) {
            i++;
            fileFullName = defaultName + i + defaultExt;
            file = new File(dir, fileFullName);
        }
        return "file://" + dir + File.separator + fileFullName;
    }
    
    /**
     * Copies in 8 KB chunks until read returns -1. A failure is logged and rethrown, and both
     * streams are closed in finally. An exception thrown from that finally block replaces any
     * exception already propagating.
     */
    private static void copyStream(AssetFileDescriptor fileDescriptor, File newFile) throws IOException {

        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(fileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	 	if (outState != null) {
	 		// Read back under the same key in onCreate and onRestoreInstanceState.
	 		outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	 	if (savedInstanceState != null) {
	 		// Runs after onStart, before the base restore, and sets the same value that onCreate
	 		// already read from this bundle.
	 		captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
	 	super.onRestoreInstanceState(savedInstanceState);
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
	
	/**
	 * The page count is the length of the files array. The titles and captions arrays are indexed
	 * by the same position, so they must be at least that long.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	    /**
	     * Maps each position to a weak reference to its last instantiated fragment. This lets the
	     * activity reach live pages without keeping them alive.
	     */
	    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
	    
	    public PhotoPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	 
	    @Override
	    public final int getCount() {
	    	Resources res = getResources();
	    	return res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_files).length;
	    }
	 
	    @Override
	    public final Fragment getItem(int position) {
	    	Resources res = getResources();
	    	if(res == null) {
	    		return null;
	    	} else {
	    		String[] files = res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_files);
		    	String[] titles = res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_titles);
		    	String[] captions = res.getStringArray(R.array.Photogallery_1580512246_8423104cc4_photo_captions);
		    	
		    	if(files == null || titles == null || captions == null) {
					return null;
		    	}
		    	
		    	final String ASSETS_PREFIX = "Photogallery_1580512246_8423104cc4/gallery_0/";
				// The caption state is captured when the fragment is created; later toggles reach
				// it through setCaptionsVisible.
				return PhotoViewerFragment.newInstance(ASSETS_PREFIX + files[position], titles[position], captions[position], captionsVisible, imageCache);
	    	}
	    }
	    
	    @Override
	    public final void destroyItem(ViewGroup container, int position, Object object) {
	        super.destroyItem(container, position, object);
	        // The map entry stays after this call, but its reference is cleared, so get() returns
	        // null and the caption loop skips it.
	        WeakReference<Fragment> ref = fragmentRefs.get(position);
	        if(ref != null) {
	        	ref.clear();
	        } //end if
	    }
	 
	    @Override
	    public final Object instantiateItem(ViewGroup container, int position) {
	        // super returns the saved fragment for this position or a new one from getItem. Any
	        // older reference is cleared and replaced.
	        Object object = super.instantiateItem(container, position);
	        if(object != null) {
		        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
		        WeakReference<Fragment> ref = fragmentRefs.get(position);
		        if (ref != null) {
		            ref.clear();
		        } //end if
		 
		        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			} //end if
	        return object;
	    }
	}
}
