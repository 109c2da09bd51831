/*
 * Makes Robolectric's media player act like a device: setDataSource reads the video size through
 * Device.info, and prepare() marks the player prepared at once. The size and onPrepared callbacks
 * are posted to the main looper instead of being called at once. Nothing is heard until that
 * looper runs, so a listener set just after prepare() still gets both. The size callback comes
 * first, and only when a positive width was read.
 */
package com.dorsalia.vidspeed.host;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's media player: as on a device, a synchronous prepare() still reports onPrepared,
 * and the video size, through the looper, so a listener set just after prepare() hears it.
 */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {
    @RealObject
    private MediaPlayer realPlayer;
    /**
     * Kept by this shadow and read by the posted runnable when it runs, not when prepare() is
     * called, so it may be set after prepare().
     */
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    /**
     * Both stay 0 when Device.info gives null, and a zero width suppresses the size callback.
     */
    private int width, height;

    @Override
    @Implementation
    protected void setDataSource(String path) throws java.io.IOException {
        super.setDataSource(path);
        MediaFiles.Info info = Device.info(path);
        if (info != null) {
            width = info.width;
            height = info.height;
        }
    }

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    @Implementation
    protected void prepare() {
        setState(State.PREPARED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (width > 0 && sizeListener != null) {
                    sizeListener.onVideoSizeChanged(realPlayer, width, height);
                }
                MediaPlayer.OnPreparedListener listener = getOnPreparedListener();
                if (listener != null) {
                    listener.onPrepared(realPlayer);
                }
            }
        });
    }
}
