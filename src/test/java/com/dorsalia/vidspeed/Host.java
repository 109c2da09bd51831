package com.dorsalia.vidspeed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.MediaModel;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Test helpers: the app's static state reset for each test, and a user's taps on lists.
 */
public class Host {

    /** The app's static state as a new install starts it: settings, remote database, flags. */
    public static void reset() {
        // Nulls the static singletons and ad lists so nothing an earlier test built is seen by the
        // next.
        clear(Settings.class, "settings");
        clear(FirebaseDatabase.class, "instance");
        MyResources.myFirebaseRef = null;
        MyResources.interstitial = null;
        MyResourcesFacebook.interstitialAd = null;
        MyResources.activity = true;
        MyResources.isVideoConversionProgress = false;
        clear(NativeAdsManagerDorsalia.class, "nativeAdsManagerDorsalia");
        clear(NativeAdsManagerDorsalia.class, "googleUnifiedNativeAdsManagerList");
        clear(NativeAdsManagerDorsalia.class, "facebookNativeAdsManagerList");
    }

    /**
     * A missing or inaccessible field fails the test rather than leaving stale state behind.
     */
    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main screen after the first start, the tutorial already seen. */
    public static ActivityMainOption startMain() {
        // Clearing the first-use flag keeps the tutorial from opening in place of the main screen.
        Settings.getSettings(RuntimeEnvironment.getApplication()).setFirstUseFlag(false);
        return Robolectric.buildActivity(ActivityMainOption.class).setup().get();
    }

    /** Lays out a list as the screen would, so that its rows exist. */
    public static void layout(View list) {
        // A fixed 320×2000 size so enough rows are laid out to be counted. Rows not laid out are
        // not children.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
    }

    /** Taps the folder of that name in the gallery's folder list. */
    public static void clickFolder(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            if (label != null && name.contentEquals(label.getText())) {
                ((View) grid.getChildAt(i).findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("No folder " + name);
    }

    /** The row of that video in the gallery's video list. */
    public static View videoRow(RecyclerView grid, String path) {
        // Children are only the laid-out rows, so a child's index is not its adapter position. The
        // position indexes the model list.
        List<MediaModel> models = field(grid.getAdapter(), "mGalleryModelList");
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            if (path.equals(models.get(position).url)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("No video " + path);
    }

    /** Taps the thumbnail of that video in the gallery's video list. */
    public static void clickVideo(RecyclerView grid, String path) {
        videoRow(grid, path).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // getDeclaredField sees only a class's own fields, so superclasses are searched up to
        // Object.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Counts the text views below the view that show that text. */
    public static int countText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    /** Counts the rows of a list view or grid that hold a view of that id. */
    public static int rowsWith(ViewGroup list, int id) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewById matches the row itself too. A row with several matching views still
            // counts once.
            if (list.getChildAt(i).findViewById(id) != null) {
                rows++;
            }
        }
        return rows;
    }

    /** Counts the rows of a list view or grid whose text view shows that text. */
    public static int rowsShowing(ViewGroup list, int textViewId, String text) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textViewId);
            if (view != null && text.contentEquals(view.getText())) {
                count++;
            }
        }
        return count;
    }
}
