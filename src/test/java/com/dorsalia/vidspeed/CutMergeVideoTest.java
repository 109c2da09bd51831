/*
 * Robolectric tests of the cut-and-merge editor. Each test opens ActivityCutMergeVideo on the test
 * clip and picks ranges by sending touch events to its range bar. It then checks the static
 * segment list, the selection in CheeseDynamicAdapter.pos, the grid rows, toasts, dialogs and the
 * started service. Much of the editor's state is static (listinfo, totalVideoDuration,
 * MP_DURATION, MyResources.frameValue), and some tests set it directly to reach a limit.
 * addSegment needs the bar at its full range and leaves it there, so segments can be added one
 * after another.
 */
package com.dorsalia.vidspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.vidspeed.audiogallery.ActivityAudioGalleryNew;
import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.MediaFiles;
import com.dorsalia.vidspeed.host.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CutMergeVideoTest {
    private ActivityCutMergeVideo editor;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Installs the test videos and music, then opens the editor on CLIP, which the tests take
        // to be about 4000 ms long.
        Device.install(TestMedia.videos(), TestMedia.music());
        editor = open(TestMedia.CLIP.getAbsolutePath());
    }

    /** Opens the editor on the video as the main screen does, and waits for the frame count. */
    static ActivityCutMergeVideo open(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCutMergeVideo.class);
        intent.putExtra("videouripath", path);
        ActivityCutMergeVideo editor = Robolectric.buildActivity(ActivityCutMergeVideo.class, intent).setup().get();
        // Two idle passes run the work posted during setup before the frame-count thread is
        // joined.
        idle();
        idle();
        // The join gives up after 20 s without failing even if the thread still runs; the
        // short-clip test checks isAlive for that.
        editor.GetFrameTh.join(20000);
        // A last pass runs anything queued while the thread ran.
        idle();
        return editor;
    }

    static void idle() {
        // Runs every task due now on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Drags a thumb of the range bar from one time to another, in ms. */
    private void drag(int fromMs, int toMs) {
        View bar = editor.seekBarMain;
        Host.layout(bar);
        // The track is taken as inset 12 dp at each end, so a time maps to pad + span * ms /
        // MP_DURATION. For example, at density 1 and the 320 px width from Host.layout, 2000 of
        // 4000 ms lands at 12 + 296 * 0.5 = 160.
        float pad = 12 * bar.getResources().getDisplayMetrics().density;
        float span = bar.getWidth() - 2 * pad;
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // DOWN is placed at the old time so the thumb sitting there is grabbed, and MOVE and UP
        // carry it to the new time. All three share one time stamp.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad + span * fromMs / ActivityCutMergeVideo.MP_DURATION, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, pad + span * toMs / ActivityCutMergeVideo.MP_DURATION, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pad + span * toMs / ActivityCutMergeVideo.MP_DURATION, y, 0));
    }

    private void addSegment(int fromMs, int toMs) {
        // The left thumb moves from 0 to fromMs and the right from the end to toMs.
        drag(0, fromMs);
        drag(ActivityCutMergeVideo.MP_DURATION, toMs);
        // Cut adds the selected range as a segment, unless a limit refuses it with a toast.
        editor.findViewById(R.id.btnCutvideo).performClick();
        // The thumbs go back to 0 and MP_DURATION, restoring the full range that the next call
        // assumes.
        drag(fromMs, 0);
        drag(toMs, ActivityCutMergeVideo.MP_DURATION);
    }

    private GridView grid() {
        GridView grid = editor.findViewById(R.id.dynamic_grid);
        // The grid is laid out each time it is fetched, so its rows reflect the adapter's latest
        // data.
        Host.layout(grid);
        return grid;
    }

    @Test
    public void theVideoOpensWithItsLengthAndFrameRate() {
        // The clip measures about 4000 ms at 30 fps. The range starts as the whole clip, and
        // mid_pointer shows its length, 00:04.
        assertEquals(4000, ActivityCutMergeVideo.MP_DURATION, 100);
        assertEquals(30.0, MyResources.frameValue, 0.01);
        assertEquals(0, editor.seekBarMain.getSelectedMinValue().intValue());
        assertEquals(ActivityCutMergeVideo.MP_DURATION, editor.seekBarMain.getSelectedMaxValue().intValue());
        assertEquals("00:00", text(R.id.left_pointer));
        assertEquals("00:04", text(R.id.right_pointer));
        assertEquals("00:04", text(R.id.mid_pointer));
    }

    @Test
    public void aClipShorterThanTheCountWindowIsCountedToItsEnd() throws Exception {
        // A 1 s clip is generated. open must find the frame-count thread already finished and the
        // play button shown, rather than waiting out a longer window.
        File oneSecond = MediaFiles.makeVideo(new File(TestMedia.ROOT, "short/one.mp4"), 320, 240, 1, false);
        ActivityCutMergeVideo shortEditor = open(oneSecond.getAbsolutePath());
        assertFalse(shortEditor.GetFrameTh.isAlive());
        assertEquals(View.VISIBLE, shortEditor.videoPlayBtn.getVisibility());
    }

    @Test
    public void segmentsJoinTheGridWithinTheirLimits() {
        // 0 to 2000 ms becomes Segment 1, with its max within 40 ms of 2000 because touch
        // positions round. Its grid row reads 00:00 - 00:02.
        addSegment(0, 2000);
        assertEquals(1, ActivityCutMergeVideo.listinfo.size());
        assertEquals("Segment 1", ActivityCutMergeVideo.listinfo.get(0).getSegmentname());
        assertEquals(2000, ActivityCutMergeVideo.listinfo.get(0).getMaxVal(), 40);
        assertEquals(1, Host.rowsShowing(grid(), R.id.item_title, "Segment 1"));
        assertEquals(1, Host.rowsShowing(grid(), R.id.item_time, "00:00 - 00:02"));

        // 1000 to 1500 is 500 ms, under the 1 s minimum, so it is refused and the list keeps one
        // entry.
        addSegment(1000, 1500);
        assertEquals("Video segment is less than 1 seconds., Pl. reselect.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ActivityCutMergeVideo.listinfo.size());

        // With the total 1 s short of an hour, a 2 s segment would pass 3 600 000 ms and is
        // refused. The total is then put back to 2000, the length of Segment 1, so later sums stay
        // right.
        ActivityCutMergeVideo.totalVideoDuration = 3600000 - 1000;
        addSegment(1000, 3000);
        assertEquals("Video limit reached. You have selected more than 1 hr. Pl. reselect.", ShadowToast.getTextOfLatestToast());
        ActivityCutMergeVideo.totalVideoDuration = 2000;

        // Two more segments are accepted, making three. A fourth is refused by the count limit and
        // the list stays at three.
        addSegment(1000, 3000);
        addSegment(2000, 4000);
        assertEquals(3, ActivityCutMergeVideo.listinfo.size());
        addSegment(0, 3000);
        assertEquals("Video segments limit reached.You can make maximum of 3 segments.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ActivityCutMergeVideo.listinfo.size());
    }

    @Test
    public void selectDeleteAndReorderSegments() {
        addSegment(0, 1000);
        addSegment(1000, 3000);
        addSegment(2000, 4000);
        // The last segment added becomes the selection, index 2.
        assertEquals(2, CheeseDynamicAdapter.pos);

        GridView grid = grid();
        // Selecting the second segment, 1000 to 3000 ms, loads its range into the bar: left 00:01,
        // right 00:03 and length 00:02.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, CheeseDynamicAdapter.pos);
        assertEquals("00:01", text(R.id.left_pointer));
        assertEquals("00:03", text(R.id.right_pointer));
        assertEquals("00:02", text(R.id.mid_pointer));

        // long-press the first segment and drag it over the second
        grid = grid();
        // The long-click listener is called directly to start the drag. MOVE and UP 5 px inside
        // the second row drop the first segment there, swapping the two.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View second = grid.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, second.getLeft() + 5, second.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, second.getLeft() + 5, second.getTop() + 5, 0));
        assertEquals("Segment 2", ActivityCutMergeVideo.listinfo.get(0).getSegmentname());
        assertEquals("Segment 1", ActivityCutMergeVideo.listinfo.get(1).getSegmentname());

        // deleting the last, selected segment moves the selection back by one
        grid = grid();
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        editor.findViewById(R.id.btnDeleteSeg).performClick();
        assertEquals(2, ActivityCutMergeVideo.listinfo.size());
        assertEquals(1, CheeseDynamicAdapter.pos);
        // The segments left are 2000 ms (Segment 2) and 1000 ms (Segment 1), so the total is about
        // 3000.
        assertEquals(1000 + 2000, ActivityCutMergeVideo.totalVideoDuration, 100);
        // With the selection at 1, deleting moves it to 0. The last delete empties the list and
        // hides the Done button.
        editor.findViewById(R.id.btnDeleteSeg).performClick();
        assertEquals(0, CheeseDynamicAdapter.pos);
        editor.findViewById(R.id.btnDeleteSeg).performClick();
        assertEquals(0, ActivityCutMergeVideo.listinfo.size());
        assertEquals(View.GONE, editor.findViewById(R.id.btnDone).getVisibility());
    }

    private Dialog speedDialog() {
        // Tapping the speed button shows a dialog, which the shadow reports as the latest one.
        editor.findViewById(R.id.btnSpeedSeg).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void speedPresetsCustomBarAndFrameRateBounds() {
        addSegment(0, 2000);
        Dialog dialog = speedDialog();
        // A preset followed by Done stores 2.0 as the segment's speed.
        dialog.findViewById(R.id.btnFast2).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(2.0, ActivityCutMergeVideo.listinfo.get(0).getSpeedVal(), 0);

        dialog = speedDialog();
        dialog.findViewById(R.id.btnMore).performClick();
        SeekBar bar = dialog.findViewById(R.id.speedSeekBar);
        bar.setProgress(50);
        // onStopTrackingTouch is called by hand after setProgress, as a finished drag would call
        // it. Progress 50 reads 3.0x here, and progress 10 reads -3.0x below.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("3.0x", ((TextView) dialog.findViewById(R.id.seekText)).getText().toString());
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(3.0, ActivityCutMergeVideo.listinfo.get(0).getSpeedVal(), 1e-6);

        dialog = speedDialog();
        dialog.findViewById(R.id.btnMore).performClick();
        bar = dialog.findViewById(R.id.speedSeekBar);
        bar.setProgress(10);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("-3.0x", ((TextView) dialog.findViewById(R.id.seekText)).getText().toString());
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(-3.0, ActivityCutMergeVideo.listinfo.get(0).getSpeedVal(), 1e-6);

        // At 40 fps the 4x preset is refused with the lower-speed toast, and the stored -3.0 is
        // kept.
        MyResources.frameValue = 40;
        dialog = speedDialog();
        dialog.findViewById(R.id.btnFast4).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals("Selected Speed can't be applied to this video! Pl. select a lower Speed.", ShadowToast.getTextOfLatestToast());
        assertEquals(-3.0, ActivityCutMergeVideo.listinfo.get(0).getSpeedVal(), 1e-6);

        // At 3 fps the slow 4 preset is refused with the higher-speed toast, again keeping -3.0.
        MyResources.frameValue = 3;
        dialog = speedDialog();
        dialog.findViewById(R.id.btnSlow4).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals("Selected Speed can't be applied to this video! Pl. select a higher Speed.", ShadowToast.getTextOfLatestToast());
        assertEquals(-3.0, ActivityCutMergeVideo.listinfo.get(0).getSpeedVal(), 1e-6);
    }

    @Test
    public void playPreviewsTheRangeAndStopsAtItsEnd() {
        // The range becomes 1000 to 2500 ms.
        drag(0, 1000);
        drag(ActivityCutMergeVideo.MP_DURATION, 2500);
        VideoView video = editor.findViewById(R.id.addcutsvideoview);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.video_control_btn).getVisibility());
        editor.findViewById(R.id.video_control_btn).performClick();
        assertTrue(video.isPlaying());
        // After 800 ms of looper time, playback has moved from 1000 to about 1800 and is still
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(video.isPlaying());
        assertEquals(1800, video.getCurrentPosition(), 100);
        // Another 1000 ms passes the 2500 end: playback has stopped and the position is back at
        // the range start, 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(video.isPlaying());
        assertEquals(1000, video.getCurrentPosition(), 40);
    }

    private static void roomOnStorage(long bytes) {
        // The shadow uses 4096-byte blocks, so 100 MB registers as 25600 blocks and 2 GB as 524288
        // blocks for total, free and available. The int cast holds for these sizes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (bytes / 4096), (int) (bytes / 4096), (int) (bytes / 4096));
    }

    @Test
    public void doneWithoutSpaceAsksFirst() {
        addSegment(0, 2000);
        // 100 MB free is low enough that Done first asks with the low-memory title. Accepting
        // leads on to the sound dialog, recognised by its R.id.radio_custom.
        roomOnStorage(100L * 1024 * 1024);
        editor.findViewById(R.id.btnDone).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.low_memory_text), shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radio_custom));
    }

    @Test
    public void doneAlertsSameSpeedThenStartsTheServiceWithTheSound() throws Exception {
        addSegment(0, 2000);
        // 2 GB free skips the space question, so the first dialog is the alert about no speed
        // having been set on the segment.
        roomOnStorage(2L * 1024 * 1024 * 1024);
        editor.findViewById(R.id.btnDone).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("You have not applied Speed. Do you want to continue?", ((TextView) alert.findViewById(R.id.textmsg_alert)).getText().toString());
        alert.findViewById(R.id.ok_button).performClick();

        Dialog sound = ShadowDialog.getLatestDialog();
        // The sound dialog starts on original sound, and choosing custom starts the audio gallery
        // for a result.
        assertTrue(((RadioButton) sound.findViewById(R.id.radio_original)).isChecked());
        sound.findViewById(R.id.radio_custom).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ActivityAudioGalleryNew.class.getName(), pick.intent.getComponent().getClassName());

        // a track of 2 s or less is refused and the choice falls back to mute
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", TestMedia.SHORT_SONG.getAbsolutePath()));
        assertEquals(View.VISIBLE, sound.findViewById(R.id.txt_audio_info).getVisibility());
        assertTrue(((RadioButton) sound.findViewById(R.id.radio_original)).isChecked());

        // cancelling the gallery falls back to mute
        sound.findViewById(R.id.radio_custom).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) sound.findViewById(R.id.radio_original)).isChecked());
        assertEquals(View.GONE, sound.findViewById(R.id.musicSeekLayout).getVisibility());

        sound.findViewById(R.id.radio_custom).performClick();
        // A song picked from the gallery shows its file name and gives the start bar a max of
        // about 5000.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("path", TestMedia.SONG.getAbsolutePath()));
        assertEquals("song.m4a", ((TextView) sound.findViewById(R.id.musicName)).getText().toString());
        SeekBar start = sound.findViewById(R.id.musicSeekBar);
        assertEquals(5000, start.getMax(), 100);
        // The start is set to 1500 and committed through onStopTrackingTouch, as a user's drag
        // would end.
        start.setProgress(1500);
        shadowOf(start).getOnSeekBarChangeListener().onStopTrackingTouch(start);

        // OK starts ServiceVideoCreater with the clip and song paths and isOrignalSound false. It
        // then finishes the editor with RESULT_OK.
        sound.findViewById(R.id.btn_ok).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceVideoCreater.class.getName(), service.getComponent().getClassName());
        assertEquals(TestMedia.CLIP.getAbsolutePath(), service.getStringExtra("videoUri"));
        assertEquals(TestMedia.SONG.getAbsolutePath(), service.getStringExtra("audioUri"));
        assertFalse(service.getBooleanExtra("isOrignalSound", true));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
