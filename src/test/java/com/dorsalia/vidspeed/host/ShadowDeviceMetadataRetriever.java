/*
 * Shadow for MediaMetadataRetriever that reads a file's details once in setDataSource and answers
 * later queries from them. An unknown file makes setDataSource throw and leaves path unset.
 * Duration, width and height come back as decimal strings, rotation is always "0", and other keys
 * give null. Frames come from MediaFiles using the stored path.
 */
package com.dorsalia.vidspeed.host;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The device's metadata retriever: duration, size, rotation and frames of the real file.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowDeviceMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;
    private MediaFiles.Info info;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        // info is replaced before the check, so after a refused path every extractMetadata call
        // gives null.
        info = Device.info(path);
        if (info == null) {
            throw new IllegalArgumentException("Not a media file: " + path);
        }
        this.path = path;
    }

    @Override
    @Implementation
    protected String extractMetadata(int keyCode) {
        if (info == null) {
            return null;
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(info.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(info.width);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(info.height);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return "0";
            default:
                return null;
        }
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // timeUs is handed on as microseconds and the option argument is not used.
        return path == null ? null : MediaFiles.frameAt(new File(path), timeUs);
    }
}
