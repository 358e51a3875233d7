/*
 * Builds one viewer page from its argument bundle. The photo comes from ImageCache, or is loaded
 * in the background on a miss, and the title and caption follow a visibility flag. The viewer
 * creates pages through newInstance and can later call setCaptionsVisible on live pages. Calls
 * made before the view exists are ignored.
 */
package com.ixlerel.dev18615.app150344;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: a photo from the assets with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private TextView[] captionViews;

    /**
     * Texts and flags go in the arguments, which survive the fragment being recreated. The cache
     * goes in a plain field, which does not survive, hence the fallback in onCreateView.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo_image);
        // A page restored by the pager after a restart has no cache handed in.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // The tag must equal the path given to the load task, because the task sets its image only
        // while the two match.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Long-pressing the photo opens this fragment's context menu.
        registerForContextMenu(photo);

        TextView title = view.findViewById(R.id.photo_title);
        TextView caption = view.findViewById(R.id.photo_caption);
        title.setText(args.getString(TITLE));
        caption.setText(args.getString(CAPTION));
        // Kept so that setCaptionsVisible can reach both views after creation.
        captionViews = new TextView[] { title, caption };
        // No fade when a page is first built, so it opens directly in the current state.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /** Shows or hides the title and caption, fading them when animate is true. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // This is null until onCreateView has run, so an early call does nothing.
        if (captionViews == null) {
            return;
        }
        for (TextView view : captionViews) {
            if (animate) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // GONE rather than INVISIBLE lets the rest of the page take back the space of the two
            // texts.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
