/*
 * Robolectric tests that open screens of the temp package by intent, on a device holding the
 * generated videos and music. They cover the single-segment screen: its speed and sound choice,
 * and the service it starts. They also check its fallback to the original sound for an unplayable
 * pick and that its music player is released on destroy. Other tests add a native ad to an empty
 * video list, pick a song from the audio gallery, and play, share and delete saved videos. idle()
 * runs the main-looper tasks that the device shadows and the screens post.
 */
package com.dorsalia.vidspeed.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorsalia.vidspeed.ActivityViewVideo;
import com.dorsalia.vidspeed.Host;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.ServiceVideoCreater;
import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.TestMedia;
import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The screens from other versions, each started directly with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class TempScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Both folders are installed because these screens pick audio as well as video.
        Device.install(TestMedia.videos(), TestMedia.music());
    }

    /**
     * Runs every task already posted to the main looper, such as the prepare callbacks the device
     * shadows post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleSegmentSetsSpeedAndSoundAndStartsTheService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySingleSegment.class)
                .putExtra("videoUri", TestMedia.CLIP.getAbsolutePath()).putExtra("startTime", 0).putExtra("endTime", 2000);
        ActivitySingleSegment screen = Robolectric.buildActivity(ActivitySingleSegment.class, intent).setup().get();
        // The slow-by-2 button shows -2.0x, and the service later gets speedVal -2.0, so slow
        // speeds are negative values.
        screen.findViewById(R.id.btnSlow2).performClick();
        assertEquals("-2.0x", ((TextView) screen.findViewById(R.id.seekText)).getText().toString());

        screen.findViewById(R.id.radio_custom).performClick();
        // The custom-sound radio starts the audio gallery for a result; receiveResult hands back a
        // chosen path in the "path" extra.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityAudioGallery.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", TestMedia.SONG2.getAbsolutePath()));
        assertEquals("tune.m4a", ((TextView) screen.findViewById(R.id.musicName)).getText().toString());

        screen.findViewById(R.id.btnDone).performClick();
        // Done starts the creator service with the speed, the chosen audio path and the segment
        // end from the intent, then finishes the screen.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceVideoCreater.class.getName(), service.getComponent().getClassName());
        assertEquals(-2.0, service.getDoubleExtra("speedVal", 0), 0);
        assertEquals(TestMedia.SONG2.getAbsolutePath(), service.getStringExtra("audioUri"));
        assertEquals(2000, service.getIntExtra("endTime", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void singleSegmentFallsBackToMuteForAnUnplayablePickAndReleasesItsPlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySingleSegment.class)
                .putExtra("videoUri", TestMedia.CLIP.getAbsolutePath()).putExtra("startTime", 0).putExtra("endTime", 2000);
        ActivityController<ActivitySingleSegment> controller = Robolectric.buildActivity(ActivitySingleSegment.class, intent).setup();
        ActivitySingleSegment screen = controller.get();
        // A text file with an audio name under the media root, which the screen treats as
        // unplayable: it turns back to the original sound and hides the music seek bar.
        File bad = new File(TestMedia.ROOT, "broken.m4a");
        Files.write(bad.toPath(), "no sound here".getBytes());
        screen.findViewById(R.id.radio_custom).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", bad.getAbsolutePath()));
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_original)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.musicSeekLayout).getVisibility());

        // a playable pick has its player, released when the screen goes
        screen.findViewById(R.id.radio_custom).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", TestMedia.SONG2.getAbsolutePath()));
        // The player object is kept so its shadow state can still be read after destroy; END is
        // the state ShadowMediaPlayer enters on release().
        MediaPlayer player = screen.amp;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void anAdJoinsAnEmptyVideoList() {
        ActivityVideoList screen = Robolectric.buildActivity(ActivityVideoList.class).setup().get();
        // Built on an empty list, the adapter counts the added ad as its only row.
        VideoAdapterUsingList adapter = new VideoAdapterUsingList(screen, R.layout.videolist_adaptor, new ArrayList<>());
        adapter.addNativeAd(new NativeAd(screen, "placement"));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void audioGalleryListsTheMusicAndReturnsThePick() {
        ActivityAudioGallery gallery = Robolectric.buildActivity(ActivityAudioGallery.class).setup().get();
        ListView list = gallery.findViewById(R.id.galleryListview);
        Host.layout(list);
        // the adapter numbers its views by row, so the rows are found by their text
        assertEquals(1, Host.countText(list, "beep.m4a"));
        assertEquals(1, Host.countText(list, "song.m4a"));
        // The song's index in the gallery's arrPath is used as its row position and child index,
        // which holds while every row is laid out.
        int song = java.util.Arrays.asList(gallery.arrPath).indexOf(TestMedia.SONG.getAbsolutePath());
        list.performItemClick(list.getChildAt(song), song, song);
        gallery.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(TestMedia.SONG.getAbsolutePath(), shadowOf(gallery).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void videoListListsPlaysSharesAndDeletes() throws Exception {
        // Saved videos are read from VidSpeed_Video on external storage, so copies of both clips
        // go there and the store is installed from that folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "VidSpeed_Video");
        folder.mkdirs();
        File video = Files.copy(TestMedia.CLIP.toPath(), new File(folder, "VidSpeed7.mp4").toPath()).toFile();
        Files.copy(TestMedia.CLIP2.toPath(), new File(folder, "VidSpeed8.mp4").toPath());
        Device.install(folder);
        ActivityVideoList screen = Robolectric.buildActivity(ActivityVideoList.class).setup().get();
        // Lets the list fill from work the screen posts to the main looper.
        idle();
        ListView list = screen.findViewById(R.id.simpleListview);
        Host.layout(list);
        assertEquals(1, Host.rowsShowing(list, R.id.videoName, "VidSpeed7.mp4"));
        assertEquals(1, Host.rowsShowing(list, R.id.videoName, "VidSpeed8.mp4"));
        android.view.View row = null;
        // Row order is not assumed; the VidSpeed7.mp4 row is found by its name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("VidSpeed7.mp4".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.videoName)).getText())) {
                row = list.getChildAt(i);
            }
        }

        row.findViewById(R.id.play_img).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityViewVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("videofilename"));

        row.findViewById(R.id.share_img).performClick();
        // The chooser is read after the looper is idled, so work posted by the share click has
        // run.
        idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        row.findViewById(R.id.delete_img).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted row may leave the list only after later work, so the test polls every 50 ms,
        // idling and laying out again, for up to 10 s.
        long until = System.currentTimeMillis() + 10000;
        do {
            SystemClock.sleep(50);
            idle();
            Host.layout(list);
        } while (Host.rowsShowing(list, R.id.videoName, "VidSpeed7.mp4") > 0 && System.currentTimeMillis() < until);
        assertEquals(0, Host.rowsShowing(list, R.id.videoName, "VidSpeed7.mp4"));
        assertEquals(1, Host.rowsShowing(list, R.id.videoName, "VidSpeed8.mp4"));

        // a video the media store no longer holds is not shared
        screen.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        // No idle or layout runs between the delete and the click, so the first row is still on
        // screen after the store is cleared.
        list.getChildAt(0).findViewById(R.id.share_img).performClick();
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
