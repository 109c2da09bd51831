package com.dorsalia.vidspeed.medialibraryvideo.mediachooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.dorsalia.vidspeed.medialibraryvideo.BucketGridAdapterVideo;
import com.dorsalia.vidspeed.medialibraryvideo.GridViewAdapterVideo;
import com.dorsalia.vidspeed.medialibraryvideo.GridViewAdapterVideo_Ads;
import com.dorsalia.vidspeed.medialibraryvideo.NavigationActivity;

import java.util.ArrayList;

public class GalleryCache {
    private LruCache<String, Bitmap> mBitmapCache;
    private ArrayList<String> mCurrentTasks;
    private int mMaxWidth;
    Context mainActivity;
    BucketGridAdapterVideo bucketVideo;
    public GalleryCache(int memCacheSize, int maxWidth,
                        int memcacheSizePercent, Context context, BucketGridAdapterVideo bucket) {
        mMaxWidth = maxWidth;
        mainActivity = context;
        bucketVideo = bucket;
        mBitmapCache = new LruCache<String, Bitmap>(memCacheSize * 2) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes
                return bitmap.getHeight() * bitmap.getWidth() * 4;
            }
        };

        mCurrentTasks = new ArrayList<String>();
    }

    /**
     * Adds a Bitmap to the cache.
     *
     * @param key    A unique String key used to identify the cached entry
     * @param bitmap The resized Bitmap to cache
     */
    private void addBitmapToCache(String key, Bitmap bitmap) {

        if (getBitmapFromCache(key) == null) {
            mBitmapCache.put(key, bitmap);
        }
    }

    /**
     * Returns a cached bitmap for this key if it exists, or null otherwise.
     *
     * @param key
     * @return bitmap or null
     */
    private Bitmap getBitmapFromCache(String key) {
        return mBitmapCache.get(key);
    }

    /**
     * Attempts to set the bitmap from the cache to the given ImageView.
     * Otherwise it starts an AsyncTask that will load the bitmap.
     *
     * @param context     current context of the app
     * @param key         The unique image url used as a cache key
     * @param imageView   The ImageView to use
     * @param isScrolling If true, don't process the request, just display a default image
     *                    and return
     */
    public void loadBitmap(Context context, String key, ImageView imageView,
                           boolean isScrolling) {
        Bitmap bitmap = getBitmapFromCache(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.backgroundvideo);

            ActivityMainOption mMainActivity = null;
            NavigationActivity navigationActivity = null;
            if (!isScrolling && !mCurrentTasks.contains(key)) {
                if (context instanceof NavigationActivity) {
                    navigationActivity = ((NavigationActivity) context);
                    if (navigationActivity.flag_isshowallbucekets == 1) {
                        new BitmapLoaderTask(key, navigationActivity.mBucketAdaptervideo)
                                .execute();
                    } else {
                        if (Settings.getSettings(context).get_navigation_native_ads_Inside_Bucket() && !Settings.getSettings(context).getPurchaseFlag())
                            new BitmapLoaderTask(key, navigationActivity.mGridAdapterVideo_ads).execute();
                        else
                            new BitmapLoaderTask(key, navigationActivity.mGridAdapterVideo).execute();
                    }
                } else {
                    mMainActivity = ((ActivityMainOption) context);
                    if (mMainActivity.flag_isshowallbucekets == 1) {
                        new BitmapLoaderTask(key, mMainActivity.mBucketAdaptervideo)
                                .execute();
                    } else {
                        new BitmapLoaderTask(key, mMainActivity.mGridAdapterVideo)
                                .execute();
                    }
                }

            }
        }
    }

    public void clear() {
        mBitmapCache.evictAll();
    }

    /**
     * The actual AsyncTask that will asynchronously load the bitmaps.
     */
    private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {
        private GridViewAdapterVideo mAdapter;
        private GridViewAdapterVideo_Ads mAdapterAds;
        private BucketGridAdapterVideo mBucketGridAdapter;

        private String mImageKey;

        public BitmapLoaderTask(String s, GridViewAdapterVideo adapter) {
            this.mAdapter = adapter;
            mImageKey = s;
        }

        public BitmapLoaderTask(String s, GridViewAdapterVideo_Ads adapter) {
            this.mAdapterAds = adapter;
            mImageKey = s;
        }

        public BitmapLoaderTask(String s, BucketGridAdapterVideo bucketAdapter) {
            this.mBucketGridAdapter = bucketAdapter;
            mImageKey = s;
        }

        @Override
        protected void onPreExecute() {
            mCurrentTasks.add(mImageKey);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;

            try {
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mImageKey,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                bitmap = ThumbnailUtils.extractThumbnail(thumb, mMaxWidth,
                        mMaxWidth);

                if (bitmap != null) {
                    addBitmapToCache(mImageKey, bitmap);
                    return bitmap;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            mCurrentTasks.remove(mImageKey);
            if (bitmap != null) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else if (mAdapterAds != null) {
                    mAdapterAds.notifyDataSetChanged();
                } else {
                    try {
                        mBucketGridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }

        }
    }
}
