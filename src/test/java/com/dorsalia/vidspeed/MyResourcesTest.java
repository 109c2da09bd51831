/*
 * Checks how MyResources.setQueryFireTime copies a list published under "results" in the Firebase
 * database into the app's Settings. The tests cover which values land in which settings, that each
 * call reads the list once without leaving a listener behind, and that a recent fetch with the
 * query flag set reads nothing.
 */
package com.dorsalia.vidspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyResourcesTest {
    private Context context;
    private Settings settings;

    @Before
    public void setUp() {
        Host.reset();
        context = RuntimeEnvironment.getApplication();
        settings = Settings.getSettings(context);
    }

    /**
     * One list element with the keys the reader looks for; the name is built from the id, so 104
     * gives "entry104".
     */
    private static Map<String, Object> entry(int id, boolean flag, int counter, int init) {
        Map<String, Object> e = new HashMap<>();
        e.put("act_Id", id);
        e.put("act_Name", "entry" + id);
        e.put("act_Flag", flag);
        e.put("act_Counter", counter);
        e.put("act_Init", init);
        return e;
    }

    private static void publish(Map<String, Object>... entries) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : entries) {
            list.add(e);
        }
        // Writes the whole list at once, replacing whatever an earlier publish put there.
        FirebaseDatabase.getInstance().getReference().child("results").setValue(list);
    }

    @Test
    public void remoteListIsStoredInSettings() {
        publish(entry(104, true, 7, 3), entry(3001, true, 5, 0), entry(3002, true, 4, 0), entry(4005, true, 0, 0));
        MyResources.setQueryFireTime(context);
        // Entry 104's flag, counter 7 and init 3 show up as the navigation activity's interstitial
        // flag, counter and init.
        assertTrue(settings.get_navigation_activity_interstitial());
        assertEquals(7, settings.get_navigation_activity_interstitial_counter_parse());
        assertEquals(3, settings.get_navigation_activity_init_interstitial_parse());
        // the rating counter is kept above the in-app counter
        assertEquals(8, settings.get_Rating_Parse_Counter());
        assertTrue(settings.get_screen_2_facebook_native_ads_flag());
    }

    @Test
    public void eachFetchReadsTheListOnceAndKeepsNoListener() {
        publish(entry(104, true, 7, 3));
        MyResources.setQueryFireTime(context);
        MyResources.setQueryFireTime(context);
        // A local change made after two fetches; if either fetch had left a listener, the publish
        // below would overwrite it with 9.
        settings.set_navigation_activity_interstitial_counter_parse(1);
        publish(entry(104, true, 9, 3));
        assertEquals(1, settings.get_navigation_activity_interstitial_counter_parse());
        MyResources.setQueryFireTime(context);
        assertEquals(9, settings.get_navigation_activity_interstitial_counter_parse());
    }

    @Test
    public void recentFetchWithQueryFlagReadsNothing() {
        settings.set_Query_flag(true);
        settings.set_Query_Time(6);
        // With the query flag on and the last fetch one minute ago, the call reads nothing and the
        // flag stays false.
        settings.set_Query_Fire_Time(System.currentTimeMillis() - 60000);
        publish(entry(104, true, 9, 9));
        MyResources.setQueryFireTime(context);
        assertFalse(settings.get_navigation_activity_interstitial());
    }
}
