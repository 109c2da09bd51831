/*
 * Fixed absolute paths of generated media under target/test-media, resolved against the working
 * directory. Two synchronized builders create the files through MediaFiles only when they are
 * absent, then return the top folder. videos() gives three videos split over the Camera and Movies
 * folders; music() gives three audio files in one album folder.
 */
package com.dorsalia.vidspeed.host;

import java.io.File;

/**
 * Tiny real media for the tests, made once with JavaCV under target/test-media: videos in two
 * folders, and music of 5 s, 4 s and 1 s.
 */
public class TestMedia {
    public static final File ROOT = new File("target/test-media").getAbsoluteFile();
    public static final File CLIP = new File(ROOT, "videos/Camera/clip1.mp4");
    public static final File CLIP2 = new File(ROOT, "videos/Camera/clip2.mp4");
    public static final File MOVIE = new File(ROOT, "videos/Movies/movie.mp4");
    public static final File SONG = new File(ROOT, "music/Album/song.m4a");
    public static final File SONG2 = new File(ROOT, "music/Album/tune.m4a");
    public static final File SHORT_SONG = new File(ROOT, "music/Album/beep.m4a");

    public static synchronized File videos() throws Exception {
        // Only the last file written is checked, so a finished set is never rebuilt, and
        // synchronized keeps two tests from building it at once.
        if (!MOVIE.exists()) {
            MediaFiles.makeVideo(CLIP, 320, 240, 4, true);
            MediaFiles.makeVideo(CLIP2, 320, 240, 2, false);
            MediaFiles.makeVideo(MOVIE, 240, 320, 3, true);
        }
        return new File(ROOT, "videos");
    }

    public static synchronized File music() throws Exception {
        if (!SHORT_SONG.exists()) {
            MediaFiles.makeAudio(SONG, 5);
            MediaFiles.makeAudio(SONG2, 4);
            MediaFiles.makeAudio(SHORT_SONG, 1);
        }
        return new File(ROOT, "music");
    }
}
