/*
 * Robolectric tests of NavigationActivity, which lists video folders in a RecyclerView, then the
 * videos of the chosen folder, and returns the picked path. Each test starts from Host.reset() and
 * a media store built from the generated test videos. It builds the activity, lays the grid out so
 * its rows exist, and drives it through Host's click helpers. The tests check folder and video
 * rows and the title, the picked path and its space figure, back navigation, the empty-store
 * toast, the size limit, and the check mark list.
 */
package com.dorsalia.vidspeed.medialibraryvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.Host;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The store returned in setUp, kept so a test can insert rows that no scanned file gives.
     */
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        mediaStore = Device.install(TestMedia.videos());
    }

    /**
     * Rows exist only after layout, so tests lay the grid out here and again after each folder
     * change.
     */
    private RecyclerView open(NavigationActivity navigation) {
        RecyclerView grid = navigation.findViewById(R.id.gridview12);
        Host.layout(grid);
        return grid;
    }

    @Test
    public void foldersThenTheirVideosWithNameAndSize() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = open(navigation);
        assertEquals(1, Host.rowsShowing(grid, R.id.nameTextViewFromMediaChooserBucketRowView, "Camera"));
        assertEquals(1, Host.rowsShowing(grid, R.id.nameTextViewFromMediaChooserBucketRowView, "Movies"));

        Host.clickFolder(grid, "Camera");
        Host.layout(grid);
        assertEquals("Camera", ((TextView) navigation.findViewById(R.id.txt)).getText().toString());
        assertEquals(1, Host.rowsShowing(grid, R.id.txtName, "clip1.mp4"));
        assertEquals(1, Host.rowsShowing(grid, R.id.txtName, "clip2.mp4"));
        assertEquals(0, Host.rowsShowing(grid, R.id.txtName, "movie.mp4"));
        TextView size = Host.videoRow(grid, TestMedia.CLIP.getAbsolutePath()).findViewById(R.id.txtSize);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith(" KB"));

        Host.clickVideo(grid, TestMedia.CLIP.getAbsolutePath());
        assertEquals(TestMedia.CLIP.getAbsolutePath(), NavigationActivity.videoUri);
        // spaceNeeded is in GiB: 1073741824 is 1024^3, so a 51200-byte clip would give about
        // 0.0000477, checked to within 1e-9.
        assertEquals(TestMedia.CLIP.length() / 1073741824.0, ActivityMainOption.spaceNeeded, 1e-9);
        assertEquals(Activity.RESULT_OK, shadowOf(navigation).getResultCode());
    }

    @Test
    public void backFromAFolderShowsTheFoldersAndThenCloses() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = open(navigation);
        Host.clickFolder(grid, "Movies");
        // One back press turns the folder view back into the folder list titled "Gallery" without
        // finishing; the button then finishes the activity.
        navigation.onBackPressed();
        Host.layout(grid);
        assertFalse(navigation.isFinishing());
        assertEquals("Gallery", ((TextView) navigation.findViewById(R.id.txt)).getText().toString());
        assertEquals(1, Host.rowsShowing(grid, R.id.nameTextViewFromMediaChooserBucketRowView, "Camera"));
        navigation.findViewById(R.id.btn).performClick();
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void noMediaGivesItsToast() throws Exception {
        // Replaces the store from setUp with one built from an empty folder, so the activity finds
        // no media while it sets up.
        Device.install(temp.newFolder());
        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertEquals("No Media Files available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileOver3GBIsRefused() throws Exception {
        File big = new File(temp.newFolder("Big"), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 3 * 1073741824 + 1048576 = 3222274048 bytes, just over 3 GiB; setLength makes the
            // length without the test writing data.
            file.setLength(3L * 1024 * 1024 * 1024 + 1024 * 1024);
        }
        // The file is not real media, so its row is inserted by hand with the path, a bucket id
        // and the bucket name the folder list shows.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, big.getAbsolutePath());
        row.put(MediaStore.Video.Media.BUCKET_ID, 7);
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Big");
        mediaStore.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = open(navigation);
        Host.clickFolder(grid, "Big");
        Host.layout(grid);
        Host.clickVideo(grid, big.getAbsolutePath());
        assertEquals("Video File Size is Large. Pl. select another Video.", ShadowToast.getTextOfLatestToast());
        assertFalse(navigation.isFinishing());
    }

    @Test
    public void checkMarkAddsAndRemovesTheVideo() {
        // The native-ads-inside-a-folder setting is switched off before the activity is built, so
        // the folder grid is made without it.
        Settings.getSettings(RuntimeEnvironment.getApplication()).set_navigation_native_ads_Inside_Bucket(false);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = open(navigation);
        Host.clickFolder(grid, "Camera");
        Host.layout(grid);
        CheckedTextView check = Host.videoRow(grid, TestMedia.CLIP2.getAbsolutePath())
                .findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        // Each click toggles the mark and adds or removes the path in the activity's videouri
        // list, so the second click must undo the first.
        check.performClick();
        assertTrue(check.isChecked());
        assertTrue(navigation.videouri.contains(TestMedia.CLIP2.getAbsolutePath()));
        check.performClick();
        assertFalse(check.isChecked());
        assertFalse(navigation.videouri.contains(TestMedia.CLIP2.getAbsolutePath()));
    }
}
