/*
 * Holds either a media bucket's id, name and URL or a single arbitrary object, and treats two
 * entries as equal when their bucket ids match.
 */
package com.dorsalia.outputlist.medialibraryvideo;

public class OutPutBucketEntry {
    public int bucketId;
    public String bucketName;
    public String bucketUrl = null;

    public OutPutBucketEntry(int bId, String bName, String mBucketUrl) {
        bucketId = bId;
        // A null name is stored as an empty string.
        bucketName = ensureNotNull(bName);

        this.bucketUrl = mBucketUrl;

    }

    public Object obj;

    public OutPutBucketEntry(Object obj) {
        this.obj = obj;

    }

    @Override
    public int hashCode() {

        return bucketId;

    }

    public Object getObj() {
        return obj;
    }

    /**
     * Equality and hashCode both use only bucketId, so two entries with the same id but different
     * names or URLs collapse into one key in a HashSet or HashMap.
     */
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof OutPutBucketEntry))
            return false;
        OutPutBucketEntry thatEntry = (OutPutBucketEntry) that;
        return bucketId == thatEntry.bucketId;
    }

    public static String ensureNotNull(String value) {

        return value == null ? "" : value;

    }

}
