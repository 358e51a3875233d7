/*
 * Base for every screen. Subclasses supply the layout, title, screen name, ad choice and list of
 * screen classes. onCreate applies an optional theme, builds the layout and sets the Up arrow.
 * Pressing Up starts the first listed screen with CLEAR_TOP, so any screens above an existing copy
 * of it in the task are closed.
 */
package com.ixlerel.dev18615.app150344;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, the action bar's Up arrow and the ad hooks.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** The screens' class names; Up returns to the first. */
    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    /** Sets the content view. */
    protected abstract void initLayout();

    protected abstract String getScreenName();

    protected abstract boolean shouldShowAds();

    /**
     * Off by default, so getThemeStyle is read only by subclasses that return true here.
     */
    protected boolean shouldUseTheme() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    public void reloadAds() {
    }

    /** Sets the title shown in the action bar. */
    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the layout is inflated, or the
        // views are built with the manifest's theme.
        if (shouldUseTheme()) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);
        initLayout();
        // This is null when the theme has no action bar, and the Up arrow setting is then skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // getActivityClassNames must return at least one name, because an empty array throws
            // here.
            Intent intent = new Intent().setClassName(this, getActivityClassNames()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.navigate(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ThemeHelper {
        /** A theme setting is on unless its value is "none". */
        public boolean isEnabled(Context context, String value) {
            // Example: "none" gives false, while null or any other value gives true, because the
            // literal is the receiver of equals.
            return !"none".equals(value);
        }
    }
}
