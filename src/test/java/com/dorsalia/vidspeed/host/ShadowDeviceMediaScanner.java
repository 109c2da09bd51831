package com.dorsalia.vidspeed.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The device's media scanner: brings each path's row in the media store up to date with the
 * file, then reports the scan.
 */
@Implements(MediaScannerConnection.class)
public class ShadowDeviceMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            // With no current provider each path is still reported, with a null uri.
            Uri uri = MediaStoreProvider.current == null ? null : MediaStoreProvider.current.scan(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
