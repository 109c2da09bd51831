/*
 * Drives the app's start screen through Robolectric: the first-run tutorial, picking a video
 * through the gallery screen into the editor, opening the list of made videos, the exit dialog on
 * back, and the tutorial pager. Each test builds real activities, reads the intents they start
 * from their shadows, and hands results back with receiveResult, since Robolectric does not route
 * a finished activity's result to its caller on its own.
 */
package com.dorsalia.vidspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dorsalia.outputlist.medialibraryvideo.OutputVideoActivity;
import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.TestMedia;
import com.dorsalia.vidspeed.medialibraryvideo.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainOptionTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Device.install registers a fresh media store scanned from the test videos and makes the
        // shadow media player answer durations for those files, so the gallery screen has rows to
        // show.
        Device.install(TestMedia.videos());
    }

    @Test
    public void firstStartOpensTutorialAndLaterOneDoesNot() {
        ActivityMainOption first = Robolectric.buildActivity(ActivityMainOption.class).setup().get();
        assertEquals(ActivityTutorial.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Built after the first one in the same test; that it starts no tutorial shows the first
        // start changed what a later start sees.
        ActivityMainOption later = Robolectric.buildActivity(ActivityMainOption.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void pickedVideoOpensTheEditorOnIt() {
        ActivityMainOption main = Host.startMain();
        main.findViewById(R.id.btnSelectVideo).performClick();
        // Reading the next started activity takes it off the shadow's queue, so each started
        // intent can be read only once.
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), gallery.intent.getComponent().getClassName());

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, gallery.intent).setup().get();
        RecyclerView grid = navigation.findViewById(R.id.gridview12);
        // A RecyclerView has no child views until it is laid out, so the grid is laid out before
        // the folder click and again after it, when it shows the folder's videos.
        Host.layout(grid);
        Host.clickFolder(grid, "Camera");
        Host.layout(grid);
        Host.clickVideo(grid, TestMedia.CLIP.getAbsolutePath());
        assertTrue(navigation.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(navigation).getResultCode());

        // The result goes back with null data, yet the editor still gets the clip's path, so the
        // path does not travel in the result intent.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCutMergeVideo.class.getName(), editor.getComponent().getClassName());
        assertEquals(TestMedia.CLIP.getAbsolutePath(), editor.getStringExtra("videouripath"));
    }

    @Test
    public void myVideosOpensTheList() {
        ActivityMainOption main = Host.startMain();
        main.findViewById(R.id.btnMyVideos).performClick();
        assertEquals(OutputVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksThroughTheExitDialog() {
        ActivityMainOption main = Host.startMain();
        main.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityExitApp.class.getName(), exit.intent.getComponent().getClassName());

        ActivityExitApp cancelDialog = Robolectric.buildActivity(ActivityExitApp.class, exit.intent).setup().get();
        cancelDialog.findViewById(R.id.btnCancel).performClick();
        // The cancel dialog's own result code is forwarded as it is, and main must stay open for
        // it.
        shadowOf(main).receiveResult(exit.intent, shadowOf(cancelDialog).getResultCode(), null);
        assertFalse(main.isFinishing());

        // A new dialog is built from the same intent, as the first one has already finished.
        ActivityExitApp exitDialog = Robolectric.buildActivity(ActivityExitApp.class, exit.intent).setup().get();
        exitDialog.findViewById(R.id.btnExit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exitDialog).getResultCode());
        shadowOf(main).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tutorialClosesWhenSwipedPastItsLastPage() {
        ActivityTutorial tutorial = Robolectric.buildActivity(ActivityTutorial.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.myviewpager);
        for (int page = 1; page < 8; page++) {
            pager.setCurrentItem(page, false);
            // Idling the main looper lets anything the page change posted run before the finishing
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(tutorial.isFinishing());
        }
        // Pages 1 to 7 leave the tutorial open; moving to page 8 is what finishes it.
        pager.setCurrentItem(8, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.isFinishing());
    }
}
