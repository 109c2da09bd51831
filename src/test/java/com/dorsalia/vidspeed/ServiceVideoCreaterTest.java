/*
 * Runs the video-making service end to end on real files. It renders segments of one clip at their
 * speeds with no sound, with a song from a start position, or with the clip's own sound, and also
 * under a decimal-comma locale, from a source it cannot record, and from a large source. Each test
 * fills the editor's static segment list, walks the main screen into its progress state and starts
 * the service. It then waits on the service's own looper and measures the file written to the
 * VidSpeed_Video folder with JavaCV.
 */
package com.dorsalia.vidspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.MediaFiles;
import com.dorsalia.vidspeed.host.TestMedia;
import com.dorsalia.vidspeed.medialibraryvideo.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServiceVideoCreaterTest {
    private ActivityMainOption main;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Device.install(TestMedia.videos(), TestMedia.music());
        main = Host.startMain();
    }

    /**
     * Reads the numbers in threes (start ms, end ms, speed) into the editor's static list: (0,
     * 2000, 2, 2000, 4000, -2) makes Segment 1 from 0 to 2000 at 2 and Segment 2 from 2000 to 4000
     * at -2. Start and end are cut to whole longs.
     */
    private static void segments(double... minMaxSpeed) {
        ActivityCutMergeVideo.listinfo = new ArrayList<CustomListCutInfo>();
        for (int i = 0; i < minMaxSpeed.length; i += 3) {
            ActivityCutMergeVideo.listinfo.add(new CustomListCutInfo((long) minMaxSpeed[i], (long) minMaxSpeed[i + 1],
                    minMaxSpeed[i + 2], 0, null, "Segment " + (i / 3 + 1), 30));
        }
    }

    /** Starts the service with the extras the editor's OK gives, waits for the video, returns it. */
    private File render(String video, String audio, int musicPosition, boolean originalSound) throws Exception {
        File[] made = run(video, audio, musicPosition, originalSound);
        assertEquals(1, made.length);
        return made[0];
    }

    /** Starts the service as the editor's OK does, waits for it to end, returns the videos made. */
    private File[] run(String video, String audio, int musicPosition, boolean originalSound) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceVideoCreater.class);
        intent.putExtra("isOrignalSound", originalSound);
        intent.putExtra("videoUri", video);
        intent.putExtra("audioUri", audio);
        intent.putExtra("musicPosition", musicPosition);
        // the main screen hears the picked video, then the editor's OK, and shows its progress panel
        NavigationActivity.videoUri = video;
        main.findViewById(R.id.btnSelectVideo).performClick();
        // Two results in turn: the first answers the gallery request the click started, the second
        // answers the request main starts next, the editor's, after which main shows its progress
        // panel.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNotNull(main.dialogView);
        ServiceController<ServiceVideoCreater> service = Robolectric.buildService(ServiceVideoCreater.class, intent).create();
        service.startCommand(0, 1);
        // The looper comes from the service's mServiceLooper field. A looper runs its messages in
        // order, so once this posted runnable runs, all work the start command queued ahead of it
        // has run too.
        Looper worker = Host.field(service.get(), "mServiceLooper");
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(worker).post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // Waits up to 180 seconds for the render; if the wait times out, the test fails.
        assertTrue(done.await(180, TimeUnit.SECONDS));
        // Runs whatever is still queued on the main thread before the panel and the toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        File[] made = new File(Environment.getExternalStorageDirectory(), "VidSpeed_Video").listFiles();
        // listFiles gives null when the folder is missing or is not a directory, which counts as
        // no video made.
        return made == null ? new File[0] : made;
    }

    @Test
    public void segmentsAtTheirSpeedsWithoutSound() throws Exception {
        segments(0, 2000, 2, 2000, 4000, -2);
        File video = render(TestMedia.CLIP.getAbsolutePath(), null, 0, false);
        // 2 s at 2x and 2 s at -2x give 1 s and 4 s
        assertEquals(5000000, MediaFiles.streamLengths(video)[0], 100000);
        // The panel is gone, the success toast is shown, and the new file has exactly one row in
        // the media store, matched by its path.
        assertNull(main.dialogView);
        assertEquals("Video created!", ShadowToast.getTextOfLatestToast());
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media.DATA + " = ?", new String[]{video.getAbsolutePath()}, null);
        assertEquals(1, row.getCount());
        row.close();
    }

    @Test
    public void musicFromItsStartPosition() throws Exception {
        segments(0, 3000, 1);
        File video = render(TestMedia.CLIP.getAbsolutePath(), TestMedia.SONG.getAbsolutePath(), 1000, false);
        // Index 0 is the picture stream's length and index 1 the sound stream's, both in
        // microseconds.
        long[] lengths = MediaFiles.streamLengths(video);
        assertEquals(3000000, lengths[0], 100000);
        // the 5 s song from 1 s on fills the 3 s video
        assertEquals(3000000, lengths[1], 300000);
    }

    @Test
    public void originalSoundKeepsPaceWithTheSegments() throws Exception {
        segments(0, 2000, 2, 2000, 4000, -2);
        File video = render(TestMedia.CLIP.getAbsolutePath(), null, 0, true);
        long[] lengths = MediaFiles.streamLengths(video);
        assertEquals(5000000, lengths[0], 100000);
        // The sound must end within 0.3 s of the pictures.
        assertEquals(lengths[0], lengths[1], 300000);
    }

    @Test
    public void fractionalSpeedAndLengthUnderADecimalCommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under the German locale, decimals print with a comma; the old locale is restored in
        // finally so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            segments(0, 2500, 0.5);
            File video = render(TestMedia.CLIP.getAbsolutePath(), null, 0, true);
            long[] lengths = MediaFiles.streamLengths(video);
            // 2.5 s at half speed give 5 s, and the sound keeps pace
            assertEquals(5000000, lengths[0], 100000);
            assertEquals(lengths[0], lengths[1], 300000);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRenderThatCannotRecordEndsWithoutSuccess() throws Exception {
        // a source without pictures
        segments(0, 2000, 1);
        assertEquals(0, run(TestMedia.SONG.getAbsolutePath(), null, 0, false).length);
        // The panel is closed and no toast appears, so a failed render reports no success.
        assertNull(main.dialogView);
        assertNull(ShadowToast.getTextOfLatestToast());

        // an output folder that can't be made
        File blocked = new File(Environment.getExternalStorageDirectory(), "VidSpeed_Video");
        // Deleting succeeds only because the first run left an empty folder here; a plain file at
        // that path keeps the service from making the folder.
        assertTrue(blocked.delete() && blocked.createNewFile());
        assertEquals(0, run(TestMedia.CLIP.getAbsolutePath(), null, 0, false).length);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLargeSourceIsScaledDownTo540() throws Exception {
        File big = MediaFiles.makeVideo(new File(TestMedia.ROOT, "big/hd.mp4"), 1920, 1080, 1, false);
        segments(0, 1000, 1);
        File video = render(big.getAbsolutePath(), null, 0, false);
        MediaFiles.Info info = MediaFiles.info(video);
        // Bringing 1920x1080 to a height of 540 keeps its shape: 1920 * 540 / 1080 = 960.
        assertEquals(960, info.width);
        assertEquals(540, info.height);
    }
}
