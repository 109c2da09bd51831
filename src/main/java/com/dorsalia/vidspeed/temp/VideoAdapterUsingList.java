/*
 * Feeds a list view with video rows and at most one native ad row. The constructor measures the
 * screen's shorter side and picks an ad slot. getView either returns the ad item's prebuilt view
 * at that slot or fills a row whose three thumbnails load in a background task, and whose play,
 * share and delete buttons read the file path stored in their tags. addNativeAd replaces any
 * earlier ad item in the shared list at AD_INDEX. shareVideo turns the path saved by the share
 * button into a media store content URI before sending it.
 */
package com.dorsalia.vidspeed.temp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.vidspeed.ActivityViewVideo;
import com.dorsalia.vidspeed.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class VideoAdapterUsingList extends ArrayAdapter<VideoMediaItemList> {
	ArrayList<VideoMediaItemList> listOfSong;
	Context con;
	String shareFileName;
	/**
	 * Static, so a slot chosen by one adapter carries over to the next one built; it is both where
	 * the ad item is inserted and the position getView treats as the ad.
	 */
	public static int AD_INDEX = 2;

	LayoutInflater inflator;
	/**
	 * Shorter screen side in pixels; each thumbnail is a square a third of it wide, so a 1080-wide
	 * portrait screen gives 360-pixel thumbnails.
	 */
	int dimension;
	private NativeAd ad;
	private AdChoicesView adChoicesView;

	public VideoAdapterUsingList(Context context, int resource,
			ArrayList<VideoMediaItemList> listOfSongs) {
		super(context, resource, listOfSongs);
		listOfSong = listOfSongs; // Arraylist
		con = context; // context of main activity
		inflator = LayoutInflater.from(context); // Layout inflator for custom
													// layout

		dimension = getDimension();

		// On an empty list the previous AD_INDEX stays in effect; addNativeAd brings it within the
		// list.
		if (listOfSong.size() >= 1)
			AD_INDEX = setIndex();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The position counts as the ad only while an ad is held; otherwise it is drawn as an
		// ordinary video row.
		if (position == AD_INDEX && ad != null) {
			// The ad item carries its inflated ad view, which is returned as is and convertView is
			// ignored.
			convertView = (View) listOfSong.get(position).getObj();

		} else {
			System.gc();
			ViewHolder holder;
			// Only a LinearLayout is reused as a video row; any other recycled view is replaced by
			// a freshly inflated row rather than having its tag cast to ViewHolder.
			if (convertView == null || !(convertView instanceof LinearLayout)) {

				convertView = inflator.inflate(R.layout.videolist_adaptor,
						parent, false);
				holder = new ViewHolder();
				holder.videoName = (TextView) convertView
						.findViewById(R.id.videoName);
				holder.videoSize = (TextView) convertView
						.findViewById(R.id.videoSize);
				holder.iv = new imageViews();
				holder.vi1 = (ImageView) convertView
						.findViewById(R.id.imageView1);

				holder.vi2 = (ImageView) convertView
						.findViewById(R.id.imageView2);

				holder.vi3 = (ImageView) convertView
						.findViewById(R.id.imageView3);

				// All three thumbnails are squares a third of the shorter screen side, so they fit
				// side by side in either orientation.
				holder.vi1.getLayoutParams().width = dimension / 3;
				holder.vi1.getLayoutParams().height = dimension / 3;
				holder.vi2.getLayoutParams().width = dimension / 3;
				holder.vi2.getLayoutParams().height = dimension / 3;
				holder.vi3.getLayoutParams().width = dimension / 3;
				holder.vi3.getLayoutParams().height = dimension / 3;
				holder.iv.im1 = holder.vi1;
				holder.iv.im2 = holder.vi2;
				holder.iv.im3 = holder.vi3;

				holder.imgDelete = (Button) convertView
						.findViewById(R.id.delete_img);
				holder.imgShare = (Button) convertView
						.findViewById(R.id.share_img);
				holder.imgPlay = (Button) convertView
						.findViewById(R.id.play_img);
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();

			if (listOfSong.size() > 0) {

				String fileName = listOfSong.get(position).getPath();
				// setBitmap tags im1 with this path first, so a late result for a video this row
				// no longer shows is dropped.
				setBitmap(fileName, holder.iv);
				holder.imgDelete.setTag(fileName);
				holder.imgShare.setTag(fileName);
				holder.imgPlay.setTag(fileName);

				buttonEffect(holder.imgPlay);
				buttonEffect(holder.imgShare);
				buttonEffect(holder.imgDelete);

				holder.imgDelete.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The path is read back from the share button's tag, which holds the same
						// path as this button; position is the one captured when getView last set
						// this listener.
						Button tv = (Button) ((View) v.getParent())
								.findViewById(R.id.share_img);
						String path = tv.getTag().toString();
						ActivityVideoList.deleteVideo(position, path);

					}
				});

				holder.imgPlay.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Button imgPlay = (Button) ((View) v.getParent())
								.findViewById(R.id.play_img);
						String path = imgPlay.getTag().toString();

						// Opened from the activity's static context, with the path passed in the
						// videofilename extra.
						Intent i = new Intent(ActivityVideoList.activityContext,
								ActivityViewVideo.class);

						i.putExtra("videofilename", path);
						ActivityVideoList.activityContext.startActivity(i);
					}
				});

				holder.imgShare.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Button tv = (Button) ((View) v.getParent())
								.findViewById(R.id.share_img);
						// Kept in a field because shareVideo reads it later, from inside a posted
						// Runnable.
						shareFileName = tv.getTag().toString();
						shareVideo();

					}
				});

				holder.videoName.setText(listOfSong.get(position).getVideoName());

				long d = listOfSong.get(position).getDuration();
				// The list keeps the file size in bytes under this name (see
				// ActivityVideoList.listOfSongs), so the byte-size helper formats it.
				String size = setBytes(d);

				holder.videoSize.setText(size);
			}
			System.gc();
		}
		return convertView;

	}

	private class ViewHolder {
		TextView videoName;
		TextView videoSize;
		imageViews iv;
		ImageView vi1, vi2, vi3;
		Button imgDelete, imgPlay, imgShare;

	}

	/**
	 * Loads three frames off the UI thread; a recycled row that shows another video by then keeps
	 * its own bitmaps.
	 */
	private void setBitmap(final String path, final imageViews iv) {
		iv.im1.setTag(path);
		AsyncTask<Void, Void, Bitmap[]> myTask = new AsyncTask<Void, Void, Bitmap[]>() {

			@Override
			protected Bitmap[] doInBackground(Void... params) {
				Bitmap[] bi = new Bitmap[3];

				MediaMetadataRetriever media = new MediaMetadataRetriever();
				// Fall back to earlier frame times when the video is too short
				try {
					media.setDataSource(path);
					// Frame times are in microseconds: 0.75, 2 and 3.5 seconds here, then earlier
					// times in each fallback.
					bi[0] = media.getFrameAtTime(750000);
					bi[1] = media.getFrameAtTime(2000000);
					bi[2] = media.getFrameAtTime(3500000);
				} catch (Exception e) {
					// Each retry sets the data source again. If every attempt throws, frames
					// already fetched are kept and the rest stay null.
					try {
						media.setDataSource(path);

						bi[0] = media.getFrameAtTime(550000);
						bi[1] = media.getFrameAtTime(1200000);
						bi[2] = media.getFrameAtTime(1400000);
					} catch (Exception e2) {
						try {
							media.setDataSource(path);

							bi[0] = media.getFrameAtTime(500000);
							bi[1] = media.getFrameAtTime(550000);
							bi[2] = media.getFrameAtTime(600000);
						} catch (Exception e3) {

						}

					}

				}

				try {
					// Released whatever the outcome; a failing release is ignored so the frames
					// are still returned.
					media.release();
				} catch (Exception e) {
				}
				return bi;
			}

			protected void onPostExecute(Bitmap[] result) {
				super.onPostExecute(result);
				// Only a row whose first image still carries this path is updated.
				if (!path.equals(iv.im1.getTag())) {
					return;
				}
				iv.im1.setImageBitmap(ThumbnailUtils.extractThumbnail(
						result[0], dimension / 3, dimension / 3));
				iv.im2.setImageBitmap(ThumbnailUtils.extractThumbnail(
						result[1], dimension / 3, dimension / 3));
				iv.im3.setImageBitmap(ThumbnailUtils.extractThumbnail(
						result[2], dimension / 3, dimension / 3));
			}

		};

		myTask.execute();
	}

	class imageViews {
		public ImageView im1;
		public ImageView im2;
		public ImageView im3;
	}

	/**
	 * Finds the media store row whose DATA column equals the file path and appends its id to the
	 * external video URI, so id 42 gives that URI followed by /42. Returns null when no row
	 * matches or the query gives no cursor.
	 */
	public static String getVideoContentUriFromFilePath(Context ctx,
			String filePath) {
		ContentResolver contentResolver = ctx.getContentResolver();

		String videoUriStr = null;
		Uri videosUri = MediaStore.Video.Media
				.getContentUri(MediaStore.VOLUME_EXTERNAL);
		String[] projection = new String[] { MediaStore.Video.Media._ID };
		Cursor c = contentResolver
				.query(videosUri, projection,
						MediaStore.Video.Media.DATA + " = ?",
						new String[] { filePath }, null);
		long videoId = -1;
		if (c != null && c.moveToFirst()) {
			int columnIndex = c.getColumnIndex(projection[0]);
			videoId = c.getLong(columnIndex);
		}
		if (c != null) {
			c.close();
		}
		if (videoId != -1) {
			videoUriStr = videosUri.toString() + "/" + videoId;
		}

		return videoUriStr;
	}

	public void shareVideo() {
		// The Handler binds to the calling thread's looper, the UI thread when called from the
		// click listener, so the lookup and chooser run just after the click returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				String newPath = getVideoContentUriFromFilePath(
						ActivityVideoList.activityContext, shareFileName);
				// A file the media store has no row for is not shared, and nothing is shown.
				if (newPath == null) {
					return;
				}

				android.content.Intent share = new android.content.Intent(
						Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_SUBJECT, "VideoMotion");
				share.setType("video/mp4");

				share.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.parse(newPath));
				try {
					ActivityVideoList.activityContext.startActivity(Intent
							.createChooser(share, "Upload video via:"));
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}

	private void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tints the button while pressed and clears the tint on release or any movement;
				// returning false lets the click listener still fire.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0xe0f47521,
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});

	}

	private int getDimension() {
		Display display = ((Activity) con).getWindowManager()
				.getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		int dimen = 0;

		// Keeps the smaller side, so 1920x1080 gives 1080.
		if (width > height) {
			dimen = height;
		} else
			dimen = width;
		return dimen;
	}

	/**
	 * Formats a byte count in 1024-based units with two decimals: 1536 gives 1.50 KB and 5242880
	 * gives 5.00 MB. Exactly 1024, 1024² and 1024³ print as 1 KB, 1 MB and 1 GB.
	 */
	public String setBytes(long size_file) {
		String ret_str = null;
		DecimalFormat df = new DecimalFormat("0.00");
		if (size_file < 1024) { // 2 ^ 10
			ret_str = String.valueOf(size_file) + " Byte";
		} else if (size_file < 1024 * 1024) { // 2 ^ 20
			if (size_file == 1024)
				ret_str = "1 KB";
			else {
				float x = (float) (size_file / 1024.00);
				ret_str = String.valueOf(df.format(x)) + " KB";
			}

		} else if (size_file < 1024 * 1024 * 1024) { // 2 ^ 30
			if (size_file == 1024 * 1024)
				ret_str = "1 MB";
			else {
				float c = (float) (size_file / (1024 * 1024.00));
				ret_str = String.valueOf(df.format(c)) + " MB";
			}
		} else {
			if (size_file == 1024 * 1024 * 1024)
				ret_str = "1 GB";
			else {
				float c = (float) (size_file / (1024 * 1024 * 1024.00));
				ret_str = String.valueOf(df.format(c)) + " GB";
			}
		}
		return ret_str;
	}

	public synchronized void addNativeAd(final NativeAd ad) {

		// An ad with neither a title nor a call to action is ignored, and any current ad stays.
		if (null == ad
				|| (ad.getAdTitle() == null && ad.getAdCallToAction() == null))
			return;
		// Only one ad item is kept: the earlier one is unregistered and removed from AD_INDEX
		// before the new one goes in.
		if (this.ad != null) {
			this.ad.unregisterView();
			listOfSong.remove(AD_INDEX);
			this.ad = null;
			notifyDataSetChanged();
		}
		this.ad = ad;

		View adView = inflator.inflate(R.layout.ad_unit_list, null);

		RelativeLayout adChoiceLayout = (RelativeLayout) adView
				.findViewById(R.id.adChoiceView);
		// The AdChoices view is created only once, for the first ad, and is added only to that
		// ad's layout.
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(con, ad);
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			adChoiceLayout.addView(adChoicesView, layoutParam);

		}

		ActivityVideoList.inflateAd(ad, adView, con);

		VideoMediaItemList adItem = new VideoMediaItemList(adView);
		// Clamped to the list size so the insert stays in range: AD_INDEX 2 on a one-item list
		// puts the ad at 1, the end.
		AD_INDEX = Math.min(AD_INDEX, listOfSong.size());
		listOfSong.add(AD_INDEX, adItem);

		notifyDataSetChanged();

	}

	/**
	 * Draws 1 or 2 at random and redraws while the draw exceeds the list size, so a one-item list
	 * always ends with 1. The constructor calls it only for a non-empty list, since an empty list
	 * would make every draw too large.
	 */
	public int setIndex() {
		int answer = 0;

		do {
			Random r = new Random();
			answer = r.nextInt(2) + 1;

		} while (listOfSong.size() < answer);
		return answer;

	}

}
