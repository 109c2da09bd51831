package com.dorsalia.vidspeed.host;

import android.net.Uri;

import org.bytedeco.ffmpeg.global.avutil;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in for the device's media: a media store built from the files of the given folders,
 * and a media player, video view and metadata retriever that know those files (read with JavaCV).
 */
public class Device {
    /**
     * Keyed by path, size and modification time, so a rewritten file is read again.
     */
    private static final Map<String, MediaFiles.Info> infos = new HashMap<>();

    /** Installs the device's media for the running app from the files below the folders. */
    public static MediaStoreProvider install(File... folders) {
        infos.clear();
        // Keeps FFmpeg's log to errors only.
        avutil.av_log_set_level(avutil.AV_LOG_ERROR);
        MediaStoreProvider provider = MediaStoreProvider.install();
        for (File folder : folders) {
            provider.scanFolder(folder);
        }
        // The media player learns a file's duration from the real file, with no preparation delay.
        // It gets null for a file that is not media.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                MediaFiles.Info info = info(source(dataSource));
                return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
            }
        });
        return provider;
    }

    /** What the media framework knows of a path or file URI, or null for no media file. */
    public static synchronized MediaFiles.Info info(String pathOrUri) {
        if (pathOrUri == null) {
            return null;
        }
        // A "file:" URI is reduced to its path. Anything else is taken as a path.
        String path = pathOrUri.startsWith("file:") ? Uri.parse(pathOrUri).getPath() : pathOrUri;
        File file = new File(path);
        String key = file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified();
        // containsKey rather than a null check, so a null result is cached too and a non-media
        // file is read only once.
        if (!infos.containsKey(key)) {
            infos.put(key, MediaFiles.info(file));
        }
        return infos.get(key);
    }

    /**
     * Reads DataSource's private "dataSource" field by reflection. If the field cannot be read,
     * the reflective error is rethrown as IllegalStateException.
     */
    private static String source(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
