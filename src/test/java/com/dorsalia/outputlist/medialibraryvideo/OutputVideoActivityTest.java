/*
 * Robolectric tests of the created-videos list: it shows files from the app's folder, deletes one
 * after confirmation, opens the viewer, shares a media-store URI, and shows the empty view when
 * there are none. setUp resets Host and prepares TestMedia before each test. twoCreatedVideos
 * copies two clips into the folder and passes the folder to Device.install before the activity is
 * built.
 */
package com.dorsalia.outputlist.medialibraryvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.vidspeed.ActivityViewVideo;
import com.dorsalia.vidspeed.Host;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OutputVideoActivityTest {
    private File first, second;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        TestMedia.videos();
    }

    /** Two videos made before, in the app's folder on the external storage. */
    private void twoCreatedVideos() throws Exception {
        // The folder name matches MediaChooserConstants.folderName.
        File folder = new File(Environment.getExternalStorageDirectory(), "VidSpeed_Video");
        folder.mkdirs();
        first = Files.copy(TestMedia.CLIP2.toPath(), new File(folder, "VidSpeed1.mp4").toPath()).toFile();
        second = Files.copy(TestMedia.CLIP.toPath(), new File(folder, "VidSpeed2.mp4").toPath()).toFile();
        // The second file's modification time is set one minute after the first, so the two files
        // never share a timestamp.
        second.setLastModified(first.lastModified() + 60000);
        Device.install(folder);
    }

    private ListView list(OutputVideoActivity activity) {
        ListView list = activity.findViewById(R.id.simpleListview);
        // Host.layout is called on the list before its rows are read as children.
        Host.layout(list);
        return list;
    }

    private View row(ListView list, File video) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.videoName);
            // Rows without a videoName view, such as ad rows, are skipped by the null check.
            if (name != null && video.getName().contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // The test fails when no laid-out row shows that file's name.
        throw new AssertionError("No row for " + video);
    }

    @Test
    public void listsTheCreatedVideosAndDeletesOne() throws Exception {
        twoCreatedVideos();
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        ListView list = list(activity);
        assertEquals(1, Host.rowsShowing(list, R.id.videoName, "VidSpeed1.mp4"));
        assertEquals(1, Host.rowsShowing(list, R.id.videoName, "VidSpeed2.mp4"));
        // With videos listed, the empty view must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // Delete opens a dialog; the file is removed only after its OK button is clicked.
        row(list, first).findViewById(R.id.delete_img).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok_button).performClick();
        assertFalse(first.exists());
        // The list may update later than the file removal. The loop idles the main looper every 50
        // ms, for up to 10 seconds, until the row is gone; the asserts after it still fail if it
        // never goes.
        long until = System.currentTimeMillis() + 10000;
        do {
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = list(activity);
        } while (Host.rowsShowing(list, R.id.videoName, "VidSpeed1.mp4") > 0 && System.currentTimeMillis() < until);
        assertEquals(0, Host.rowsShowing(list, R.id.videoName, "VidSpeed1.mp4"));
        assertEquals(1, Host.rowsShowing(list, R.id.videoName, "VidSpeed2.mp4"));
        // The deleted file's path must also be gone from the media store, not just from disk.
        assertEquals(0, activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + " = ?", new String[]{first.getAbsolutePath()}, null).getCount());
    }

    @Test
    public void playOpensTheViewerOnThatVideo() throws Exception {
        twoCreatedVideos();
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        row(list(activity), second).findViewById(R.id.play_img).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityViewVideo.class.getName(), play.getComponent().getClassName());
        // The viewer gets the file's absolute path in the "videofilename" extra.
        assertEquals(second.getAbsolutePath(), play.getStringExtra("videofilename"));

        // The viewer is built from that same intent to check that it plays that path right away.
        ActivityViewVideo viewer = Robolectric.buildActivity(ActivityViewVideo.class, play).setup().get();
        VideoView video = viewer.findViewById(R.id.surface_view);
        assertEquals(second.getAbsolutePath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void shareSendsTheVideosContentUri() throws Exception {
        twoCreatedVideos();
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        row(list(activity), second).findViewById(R.id.share_img).performClick();
        // The main looper is idled first so that work the share click posts runs before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must come from the media store's "media" authority and resolve back to
        // the file through getRealPathFromURI.
        assertEquals("media", uri.getAuthority());
        assertEquals(second.getAbsolutePath(), com.dorsalia.vidspeed.ActivityMainOption.getRealPathFromURI(activity, uri));
    }

    @Test
    public void shareOfAVideoTheMediaStoreNoLongerHoldsSendsNothing() throws Exception {
        twoCreatedVideos();
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        View row = row(list(activity), second);
        // The media-store row is removed after the list is shown, so the share must find no URI
        // and start nothing.
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + " = ?", new String[]{second.getAbsolutePath()});
        row.findViewById(R.id.share_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noVideosShowTheEmptyView() {
        // Device.install is called with no folder, so the activity finds no created videos.
        Device.install();
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
