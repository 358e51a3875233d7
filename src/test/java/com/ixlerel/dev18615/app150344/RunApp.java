/*
 * Launches the app through its launcher intent, prints the title and the number of grid cells, and
 * writes a screenshot. It asserts nothing, so it fails only if a step throws.
 */
package com.ixlerel.dev18615.app150344;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the launcher would: mvn -B test -Dtest=RunApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        // This is null if the manifest declares no launcher screen, and the next line then fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is looked up by name, so whichever screen the manifest launches is the one
        // started.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        Screens.settle();
        // Assumes the launcher screen holds the recycler grid; otherwise grid is null and the
        // count line throws.
        RecyclerView grid = activity.findViewById(R.id.recycler);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + grid.getChildCount());

        View decor = activity.getWindow().getDecorView();
        // Draws the whole window, action bar included, at its laid-out size into an ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
