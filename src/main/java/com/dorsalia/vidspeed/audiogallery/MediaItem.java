package com.dorsalia.vidspeed.audiogallery;

/**
 * One song of the audio list, or an ad row when made with an ads manager and true.
 */
public class MediaItem {
    private String title;
    private String album;
    private String path;
    private long duration;
    private Object obj;
    private boolean flag;

    public MediaItem(String title, String album, String path, long duration) {
        this.title = title;
        this.album = album;
        this.path = path;
        this.duration = duration;
    }

    /**
     * An ad row leaves title, album and path null and duration 0.
     */
    public MediaItem(Object obj, boolean flag) {
        this.obj = obj;
        this.flag = flag;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public Object getObj() {
        return obj;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return title;
    }
}
