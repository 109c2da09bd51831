/*
 * Runs as a test so that Robolectric supplies the app's manifest, package manager and window. The
 * launcher activity is found by resolving a MAIN/LAUNCHER intent limited to the app's package. It
 * is built through setup, and its decor view is drawn into a bitmap of its laid-out size. Native
 * graphics mode makes the drawing produce real pixels for the PNG.
 */
package com.dorsalia.vidspeed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorsalia.vidspeed.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: installs the media of the folder named by -Dmedia as the device's, starts
 * the app through the manifest's launcher intent and saves a PNG of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String media = System.getProperty("media", "");
        // An empty or absent media property installs no files, giving the app an empty device.
        Device.install(media.isEmpty() ? new File[0] : new File[]{new File(media)});
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage keeps the match to this app's activities, so the result is the activity its
        // manifest marks as launcher.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view as setup laid it out. createBitmap throws if either
        // side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot property overrides the path; a relative path resolves against the working
        // directory.
        File png = new File(System.getProperty("screenshot", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getName() + "; first screen saved to " + png);
    }
}
