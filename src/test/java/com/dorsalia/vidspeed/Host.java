package com.dorsalia.vidspeed;

import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

/**
 * Test helpers for the host: a fresh remote database for each test.
 */
public class Host {

    /** The app's static state as a new install starts it: settings, remote database, flags. */
    public static void reset() {
        clear(Settings.class, "settings");
        clear(FirebaseDatabase.class, "instance");
        MyResources.myFirebaseRef = null;
        MyResources.interstitial = null;
        MyResources.activity = true;
        MyResources.isVideoConversionProgress = false;
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
