/*
 * Holds either a media bucket (id, name, url) or, through the second constructor, any object with
 * a flag. Equality and hash use only bucketId, so all object-holding entries, whose id is 0, are
 * equal to each other.
 */
package com.dorsalia.vidspeed.medialibraryvideo;

public class BucketEntry {


    public int bucketId;

    public String bucketName;
    public String bucketUrl = null;
    public Object obj;
    boolean flag;

    public BucketEntry(int id, String name, String url, boolean flag) {
        this.bucketId = id;
        this.bucketName = ensureNotNull(name);
        this.bucketUrl = url;
        this.flag = flag;
    }

    public BucketEntry(Object obj, boolean flag) {
        this.obj = obj;
        this.flag = flag;
    }

    public Object getObj() {
        return obj;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BucketEntry)) return false;
        BucketEntry entry = (BucketEntry) object;
        return bucketId == entry.bucketId;
    }

    /**
     * Turns null into an empty string, so the first constructor never stores a null bucketName.
     */
    public static String ensureNotNull(String value) {
        return value == null ? "" : value;
    }
}
