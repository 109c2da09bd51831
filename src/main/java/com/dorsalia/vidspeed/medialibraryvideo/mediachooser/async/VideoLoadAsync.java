/*
 * Hands a video path through a MediaAsync task so that, when it completes, a shared GalleryCache
 * shows that video's thumbnail in the given ImageView. The constructor reuses the cache held by
 * GalleryRetainCache and creates and stores one only when none is retained.
 */
package com.dorsalia.vidspeed.medialibraryvideo.mediachooser.async;

import android.content.Context;
import android.widget.ImageView;

import com.dorsalia.vidspeed.medialibraryvideo.BucketGridAdapterVideo;
import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.GalleryCache;
import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.GalleryRetainCache;

public class VideoLoadAsync extends MediaAsync<String, String, String>  {

	private ImageView mImageView;
	private int mWidth;
	private boolean mIsScrolling;
	public Context context ;
	private BucketGridAdapterVideo bucketVideo;
	
	public VideoLoadAsync(Context mContext , ImageView  imageView,boolean isScrolling,int width,BucketGridAdapterVideo bucketAdapter) {
		this.mImageView = imageView;
		this.context = mContext;
		this.mWidth = width;
		this.mIsScrolling = isScrolling;
		this.bucketVideo = bucketAdapter;

		GalleryRetainCache retainedCache = GalleryRetainCache
				.getOrCreateRetainableCache();

		mCache = retainedCache.mRetainedCache;

		if (mCache == null) {
			// GalleryCache doubles this size, so thumbnails may fill 20 MiB, counted at four bytes
			// per pixel.
			mCache = new GalleryCache(10 * 1024 * 1024,
					mWidth, mWidth, mContext, this.bucketVideo);
			retainedCache.mRetainedCache = mCache;
		}
    }
	private static GalleryCache mCache = null;
	
	
	@Override
	protected String doInBackground(String... p) {
		
		// Only the first path is used; executing with no argument throws at this index.
		return p[0].toString();
		
	}
	
	@Override
	protected void onPostExecute(String resultString) {

		mCache.loadBitmap(context, resultString, mImageView,
				mIsScrolling);
	}

}
