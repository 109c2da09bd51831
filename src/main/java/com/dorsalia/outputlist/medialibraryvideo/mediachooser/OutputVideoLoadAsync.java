/*
 * Loads one file's bitmap into three image views at once through a gallery cache shared by every
 * task. The background step only hands the path on, and the post-execute step asks the cache to
 * load that path into each view in turn. The cache lives in a static field and in a retained
 * holder, so the first task creates it and later tasks reuse it.
 */
package com.dorsalia.outputlist.medialibraryvideo.mediachooser;

import android.content.Context;
import android.widget.ImageView;

public class OutputVideoLoadAsync extends OutputMediaAsync<String, String, String> {
    private ImageView mImageView;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private int mWidth;
    private boolean mIsScrolling;
    /**
     * Static, so all tasks share one cache; each constructor reassigns it from the retained holder
     * rather than keeping its own.
     */
    private static OutPutGalleryCache mCache;
    public Context context;

    public OutputVideoLoadAsync(Context ctx, ImageView imageView, ImageView imageView1, ImageView imageView2, boolean isScrolling, int width) {
        this.mImageView = imageView;
        this.mImageView1 = imageView1;
        this.mImageView2 = imageView2;
        this.context = ctx;
        this.mWidth = width;
        this.mIsScrolling = isScrolling;

        // define cache object to share drawables
        final OutPutGalleryRetainCache retainableCache = OutPutGalleryRetainCache.getOrCreateRetainableCache();

        /*
         * Find cached bitmap. If we don't have a cached object, create it and
         * set it to the retainable fragment for future use.
         */
        mCache = retainableCache.mRetainedCache;
        if (mCache == null) {
            // Budget is 1024 * 1024 * 10 = 10,485,760 bytes, and mWidth is passed for both
            // dimensions; only the width of the task that creates the cache sets this size.
            mCache = new OutPutGalleryCache((1024 * 1024 * 10), mWidth, mWidth, ctx);
            retainableCache.mRetainedCache = mCache;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Uses only the first argument, so executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return params[0].toString();
    }

    @Override
    protected void onPostExecute(String filePath) {
        // The same path and scrolling flag go to all three views, so they all show the same file's
        // bitmap.
        mCache.loadBitmap(context, filePath, mImageView, mIsScrolling);
        mCache.loadBitmap(context, filePath, mImageView1, mIsScrolling);
        mCache.loadBitmap(context, filePath, mImageView2, mIsScrolling);
    }
}
