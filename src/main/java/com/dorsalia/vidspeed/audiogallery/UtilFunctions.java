/*
 * Static helpers for the audio list: one loads the device's songs from the media store into
 * MediaItems, and one formats their durations for display.
 */
package com.dorsalia.vidspeed.audiogallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class UtilFunctions {

    /**
     * The songs the audio list shows; a tap indexes into this list.
     */
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();

    /**
     * The device's music from the media store, by title.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        // The column order fixes the indices 0 to 3 read below: title, album, path, duration.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE);
        // A null cursor from the query gives an empty list.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            songs.add(new MediaItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
        }
        cursor.close();
        return songs;
    }

    /**
     * Milliseconds as m:ss, e.g. 125000 gives 2:05.
     */
    public static String getDuration(long milliseconds) {
        // Leftover milliseconds are dropped, so 59999 gives 0:59. Minutes are not wrapped into
        // hours, so 3600000 gives 60:00.
        long seconds = milliseconds / 1000;
        return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
    }
}
