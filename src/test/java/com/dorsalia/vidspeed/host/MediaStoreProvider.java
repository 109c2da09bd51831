/*
 * Keeps video and audio rows in two tables of an in-memory SQLite database and answers
 * ContentResolver calls made to the media authority. install registers a fresh provider and makes
 * it current. scanFolder walks folders into scan, and scan turns each file that MediaFiles can
 * read into one row inserted through insert. Query, update and delete pass the caller's selection,
 * arguments and order straight to SQLite, adding an id filter when the URI ends in a row number.
 */
package com.dorsalia.vidspeed.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

/**
 * The device's media store: video and audio rows built from real files, served under the
 * "media" authority. Queries take their selection, arguments and order as the real one does.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * The last installed provider; installing again closes its database first.
     */
    static MediaStoreProvider current;
    private SQLiteDatabase db;

    /** Registers a new, empty media store for the running app. */
    public static MediaStoreProvider install() {
        if (current != null) {
            current.db.close();
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        current = Robolectric.buildContentProvider(MediaStoreProvider.class).create(info).get();
        return current;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts empty.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "audio"}) {
            // Both tables share one schema; _data is unique, so a path has at most one row in each
            // table.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, title TEXT, album TEXT, artist TEXT, mime_type TEXT, _size INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, duration INTEGER,"
                    + " width INTEGER, height INTEGER, bucket_id INTEGER, bucket_display_name TEXT)");
        }
        return true;
    }

    private static String table(Uri uri) {
        // Any URI with an audio path segment goes to the audio table, and every other URI goes to
        // video.
        return uri.getPathSegments().contains("audio") ? "audio" : "video";
    }

    private static String withId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        // A trailing number is a row id: ".../video/media/12" with "title = ?" becomes "(title =
        // ?) AND _id = 12"; any other ending leaves the selection as given.
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(last);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), withId(uri, selection), selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // The new row's URI is the table URI with its id appended.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, withId(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * What the media scanner does for one path: a row for a media file that exists, none for one
     * that does not. Returns the row's content URI, or null.
     */
    public Uri scan(File file) {
        String path = file.getAbsolutePath();
        for (String table : new String[]{"video", "audio"}) {
            // Old rows for the path are deleted first from both tables, so a rescan replaces the
            // row, and a file that is no longer media loses it.
            db.delete(table, "_data = ?", new String[]{path});
        }
        MediaFiles.Info info = MediaFiles.info(file);
        if (info == null) {
            return null;
        }
        // A picture width means video; sound alone means audio.
        boolean video = info.width > 0;
        String name = file.getName();
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        // The title drops the last extension: "song.m4a" gives "song".
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("album", parent.getName());
        // The MIME subtype is the lower-cased extension: "CLIP.MP4" as video gives "video/mp4".
        values.put("mime_type", (video ? "video/" : "audio/") + name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        values.put("_size", file.length());
        // Dates added and modified are in seconds, datetaken in milliseconds.
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("duration", info.durationMs);
        values.put("width", info.width);
        values.put("height", info.height);
        // Files in one folder share a bucket, keyed by the hash of the folder's lower-cased path
        // and named after the folder.
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        return insert(uri, values);
    }

    /** Scans every file below the folder. */
    public void scanFolder(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder or a plain file, which scans nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file);
            } else {
                scan(file);
            }
        }
    }
}
