/*
 * Tests the audio picker screen against a media store built from the test music. It checks the
 * rows the screen lists, that a pick shows Done and returns the file's path, and that Cancel
 * returns nothing. It also checks that a file the player cannot open is refused with a toast, and
 * that the list adapter's ad index is 0 for an empty list.
 */
package com.dorsalia.vidspeed.audiogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.dorsalia.vidspeed.Host;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.MediaStoreProvider;
import com.dorsalia.vidspeed.host.TestMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityAudioGalleryNewTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The provider is kept so that a test can add rows to it directly.
        mediaStore = Device.install(TestMedia.music());
    }

    private ListView list(ActivityAudioGalleryNew gallery) {
        ListView list = gallery.findViewById(R.id.galleryListview);
        // A ListView has no child views until it is laid out, and the tests read rows and click
        // children.
        Host.layout(list);
        return list;
    }

    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            // Compares each item's string form with the title and returns the first match; a
            // missing title fails the test at once.
            if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError("No song " + title);
    }

    @Test
    public void listsTheMusicAndReturnsThePick() {
        ActivityAudioGalleryNew gallery = Robolectric.buildActivity(ActivityAudioGalleryNew.class).setup().get();
        ListView list = list(gallery);
        assertEquals(1, Host.rowsShowing(list, R.id.videoname, "song"));
        assertEquals(1, Host.rowsShowing(list, R.id.videoname, "tune"));
        // Only one row shows 0:05, the five-second song's length as minutes and seconds.
        assertEquals(1, Host.rowsShowing(list, R.id.videosize, "0:05"));
        assertEquals(3, Host.rowsShowing(list, R.id.videostype, "Album"));
        assertEquals(View.GONE, gallery.findViewById(R.id.btnDone).getVisibility());

        int song = position(list, "song");
        // getChildAt counts laid-out children, which matches the list position only while the list
        // is unscrolled and the row is on screen.
        list.performItemClick(list.getChildAt(song), song, song);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.btnDone).getVisibility());
        gallery.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(TestMedia.SONG.getAbsolutePath(), shadowOf(gallery).getResultIntent().getStringExtra("path"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cancelReturnsNothing() {
        ActivityAudioGalleryNew gallery = Robolectric.buildActivity(ActivityAudioGalleryNew.class).setup().get();
        gallery.findViewById(R.id.btnCancel).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }

    @Test
    public void aFileThatCannotPlayIsCalledCorrupted() throws Exception {
        // A text file named as audio; MediaStoreProvider.scan would find no media in it and add no
        // row, so the row is inserted directly with only a path and a title.
        File bad = new File(temp.getRoot(), "broken.m4a");
        try (FileWriter out = new FileWriter(bad)) {
            out.write("no sound here");
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, bad.getAbsolutePath());
        row.put(MediaStore.Audio.Media.TITLE, "broken");
        mediaStore.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        ActivityAudioGalleryNew gallery = Robolectric.buildActivity(ActivityAudioGalleryNew.class).setup().get();
        ListView list = list(gallery);
        int broken = position(list, "broken");
        list.performItemClick(list.getChildAt(broken), broken, broken);
        assertEquals("This Audio seems to be corrupted. Pl. select another Audio.", ShadowToast.getTextOfLatestToast());
        // Done stays hidden, so the bad file was not taken as the pick.
        assertEquals(View.GONE, gallery.findViewById(R.id.btnDone).getVisibility());
    }

    /**
     * The timeout fails the test instead of letting it hang if setIndex does not return on an
     * empty list.
     */
    @Test(timeout = 10000)
    public void theAdIndexOfAnEmptyListIsItsStart() {
        ActivityAudioGalleryNew gallery = Robolectric.buildActivity(ActivityAudioGalleryNew.class).setup().get();
        assertEquals(0, new CustomAdapter(gallery, R.layout.audio_list_adaptor_new, new ArrayList<>()).setIndex());
    }
}
