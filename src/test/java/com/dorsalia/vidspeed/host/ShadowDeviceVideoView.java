/*
 * Shadow for VideoView that prepares the file once the main looper runs after a path or URI is
 * set. It reads the file through Device.info, sets the duration, and hands the prepared listener a
 * new MediaPlayer prepared on that path. Position is reckoned from the uptime clock. start()
 * records the position and the time, and seekTo() restarts that reckoning while playing. pause()
 * writes the reckoned position back into the base shadow. getCurrentPosition() adds the time
 * elapsed since the last start or seek, capped at the duration.
 */
package com.dorsalia.vidspeed.host;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The device's video view: it prepares the file it is given and reports onPrepared with a player
 * that knows the file, and its position moves on while it plays.
 */
@Implements(VideoView.class)
public class ShadowDeviceVideoView extends ShadowVideoView {
    /**
     * -1 means not counting; a value of 0 or more is the uptime in ms when counting last
     * restarted.
     */
    private long startedAt = -1;
    private int startPosition;

    @Override
    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        prepareLater(uri.getPath());
    }

    @Override
    @Implementation
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        prepareLater(path);
    }

    private void prepareLater(final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MediaFiles.Info info = Device.info(path);
                // An unknown file gives no duration and no onPrepared, and so does an IOException
                // from the player.
                if (info == null) {
                    return;
                }
                setDuration((int) info.durationMs);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    player.prepare();
                } catch (java.io.IOException e) {
                    return;
                }
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(player);
                }
            }
        });
    }

    @Override
    @Implementation
    protected void start() {
        startPosition = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        super.start();
    }

    @Override
    @Implementation
    protected void pause() {
        // The reckoned position goes into the base shadow before startedAt is cleared, because
        // once paused getCurrentPosition() returns that base value.
        super.seekTo(getCurrentPosition());
        startedAt = -1;
        super.pause();
    }

    @Override
    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (startedAt >= 0) {
            startPosition = msec;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    @Implementation
    protected int getCurrentPosition() {
        if (startedAt < 0 || !isPlaying()) {
            return super.getCurrentPosition();
        }
        // Example: startPosition 1000, startedAt 2000, uptime now 3500 gives 1000 + 1500 = 2500
        // ms, never more than getDuration().
        return (int) Math.min(getDuration(), startPosition + SystemClock.uptimeMillis() - startedAt);
    }
}
