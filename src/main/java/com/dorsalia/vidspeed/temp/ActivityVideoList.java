/*
 * Lists the app's saved videos from the external media store, newest first, and lets the user
 * delete them. The list state lives in static fields, so static methods such as deleteVideo and
 * dataSetChanged can reach the screen. onCreate must run first, because it sets activityContext,
 * emptyMsgText and videolist. Every refresh goes through dataSetChanged, which queries again
 * through listOfSongs, builds a new adapter, toggles the empty-list message and adds a native ad
 * if one is loaded. onStart and a confirmed delete both trigger a refresh by messaging the static
 * handler, a delete once more after the media scanner finishes with the removed path. The class
 * also sets up the banner ad, a promotional dialog and native ad view binding.
 */
package com.dorsalia.vidspeed.temp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.MyTracker;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class ActivityVideoList extends Activity
{
	// ListView objects

	static ListView videolist;

	/**
	 * Rebuilt on every refresh and shared with the static methods.
	 */
	static VideoAdapterUsingList videoAdapterUsingList;
	int currentListItemPosition = 0;

	/**
	 * Number of matching videos from the latest query, also saved to Settings.
	 */
	static int count;
	private static Cursor videocursor;
	/**
	 * The most recently created instance. The static methods use it as the Context for queries,
	 * dialogs and display size.
	 */
	public static ActivityVideoList activityContext;

	/**
	 * First visible row saved by deleteVideo, restored once by dataSetChanged and then reset to 0.
	 */
	public static int listFirstPos = 0;

	static TextView emptyMsgText;

	// Reloads the list whenever a message arrives
	static Handler handler = new Handler()
	{
		// Background threads send messages here, so the list is rebuilt on the handler's looper
		// thread rather than on theirs.
		public void handleMessage(Message msg)
		{

			dataSetChanged();
		}
	};

	/*
	 * Columns queried from MediaStore for the list
	 */
	static String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN };

	static Settings setting;

	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		// get the tracker
		MyTracker application = (MyTracker) getApplication();
		application.getTracker(MyTracker.TrackerName.APP_TRACKER);

		// Ads
		setting = Settings.getSettings(this);

		activityContext = this;

		// Each counter stops growing once it passes its limit, topping out at 100001 or 1001.
		if (setting.get_videolist_activity_interstitial_counter_app() <= 100000)
		{
			setting.set_videolist_activity_interstitial_counter_app(setting.get_videolist_activity_interstitial_counter_app() + 1);
		}
		if (setting.get_videolist_activity_init_interstitial_app() <= 1000)
		{
			setting.set_videolist_activity_init_interstitial_app(setting.get_videolist_activity_init_interstitial_app() + 1);
		}
		if (setting.get_videolist_activity_init_banner_app() <= 1000)
			setting.set_videolist_activity_init_banner_app(setting.get_videolist_activity_init_banner_app() + 1);

		if (!setting.getPurchaseFlag())
		{
			if (setting.get_videolist_activity_banner() && setting.get_videolist_activity_init_banner_app() >= setting.get_videolist_activity_init_banner_parse())
			{
				if (isOnline())
				{
					adView = (AdView) ActivityVideoList.this.findViewById(R.id.mainadView);
					adView.setVisibility(View.VISIBLE);
					adView.loadAd(new AdRequest.Builder().build());
				}
			}
		}

		emptyMsgText = (TextView) findViewById(R.id.textVideoList);
		init_phone_video_grid();

		// count was set by init_phone_video_grid, so the message shows only when no matching video
		// exists.
		if (count < 1)
		{
			emptyMsgText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// Reloads the list on every start, so videos saved while the screen was away appear when
		// the user returns.
		new Thread(new Runnable()
		{
			public void run()
			{
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void init_phone_video_grid()
	{
		System.gc(); // run garbage collector

		ArrayList<VideoMediaItemList> listOfSongs = listOfSongs();

		count = listOfSongs.size();

		/* setting the list to Listview */
		videolist = (ListView) findViewById(R.id.simpleListview);

		// With no videos, no adapter is set and only the empty-list message shows.
		if (count > 0)
		{
			videoAdapterUsingList = new VideoAdapterUsingList(this, R.layout.videolist_adaptor, listOfSongs);
			videolist.setAdapter(videoAdapterUsingList);

			// Add ads
			if (ActivityMainOption.ad != null && listOfSongs.size() >= 1)
				videoAdapterUsingList.addNativeAd(ActivityMainOption.ad);
		}

	}

	/**
	 * Creates the list of non-empty videos saved by the app, newest first.
	 */
	public static ArrayList<VideoMediaItemList> listOfSongs()
	{
		System.gc();

		// The filter keeps rows whose path contains "VidSpeed_Video" anywhere and whose size is
		// above zero. Rows are sorted by DATE_TAKEN, newest first.
		CursorLoader cursorLoader = new CursorLoader(activityContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?", new String[] { "%VidSpeed_Video%", "0" }, MediaStore.Video.Media.DATE_TAKEN
				+ " DESC");

		Cursor videocursor = cursorLoader.loadInBackground();

		count = videocursor.getCount();
		setting.setVideoCount(count);

		ArrayList<VideoMediaItemList> listOfSongs = new ArrayList<VideoMediaItemList>();

		if (videocursor.getCount() > 0)
		{
			videocursor.moveToFirst();

			do
			{
				String filePath = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				String fileName = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
				// Despite its name, duration holds the SIZE column, a byte count rather than a
				// time.
				long duration = videocursor.getLong(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

				listOfSongs.add(new VideoMediaItemList(fileName, filePath, duration));

			} while (videocursor.moveToNext());
		}

		// The cursor can be closed here because the list holds copied values.
		videocursor.close();

		return listOfSongs;

	}

	public static void deleteVideo(int pos, final String fileToDelete)
	{

		// The scroll position is saved before the dialog, so the refresh after deletion can return
		// to it.
		listFirstPos = videolist.getFirstVisiblePosition();

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);

		// Setting Dialog Title
		alertDialog.setTitle("Delete");

		// Setting Dialog Message
		alertDialog.setMessage("Do you really want to delete this video?");

		// On pressing OK button
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				// The list is refreshed right after deletion, then again once the scan of the
				// removed path completes.
				deleteFileFromSDCard(fileToDelete);

				dataSetChanged();

				new Thread(new Runnable()
				{

					@Override
					public void run()
					{

						// Rescans the deleted path so the media store reflects that it is gone.
						// The callback arrives off the UI thread, so it only posts to the handler.
						MediaScannerConnection.scanFile(activityContext.getApplicationContext(), new String[] { fileToDelete }, null, new MediaScannerConnection.OnScanCompletedListener()
						{

							@Override
							public void onScanCompleted(String path, Uri uri)
							{
								handler.sendEmptyMessage(0);
							}

						});
					}

				}).start();
			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		// Showing Alert Message
		alertDialog.create().show();

	}

	public static void dataSetChanged()
	{
		// Reloads the videos and rebuilds the list adapter

		ArrayList<VideoMediaItemList> listOfSongs = listOfSongs();

		count = listOfSongs.size();

		// The message's visibility changes only when it disagrees with the new count.
		if (emptyMsgText.isShown() && count > 0)
		{
			emptyMsgText.setVisibility(View.GONE);

		}
		else if (!emptyMsgText.isShown() && count < 1)
		{
			emptyMsgText.setVisibility(View.VISIBLE);
		}

		videoAdapterUsingList = new VideoAdapterUsingList(activityContext, R.layout.videolist_adaptor, listOfSongs);
		videoAdapterUsingList.notifyDataSetChanged();
		videolist.setAdapter(videoAdapterUsingList);
		// Add ads
		if (ActivityMainOption.ad != null && listOfSongs.size() >= 1)
			videoAdapterUsingList.addNativeAd(ActivityMainOption.ad);

		// Puts back the top row saved before a delete, so the list does not jump to the start;
		// the saved row is used once.
		videolist.setSelection(listFirstPos);
		listFirstPos = 0;
	}

	/**
	 * Check the network to verify Online/ offline connectivity.
	 */
	private boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{
		if (videocursor != null && !videocursor.isClosed())
		{
			videocursor.close();
		}

		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
			adView.pause();

		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
			adView.resume();

		// hide the banner if purchased
		if ((adView != null) && setting.getPurchaseFlag() == true)
		{
			adView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStop()
	{

		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		super.onStop();

	}

	static void deleteFileFromSDCard(String fileToDelete)
	{
		String where = MediaStore.Video.Media.DATA + "=?";
		// The media store row is removed first, then the file itself on disk.
		activityContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[] { fileToDelete });
		new java.io.File(fileToDelete).delete();
	}

	// ADS SECTION

	Button btnAppDownload;
	Dialog dialog;

	/**
	 * Opens a full-screen dialog. Its button records the download choice in Settings, so
	 * DorsaLiaAppAdsPlan stops offering it, then opens the store listing and falls back to the web
	 * page if no store app handles the market link.
	 */
	public void adsPopUp()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.dialog_ads_popup);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.show();

		btnAppDownload = (Button) dialog.findViewById(R.id.btn_Appdownload);

		btnAppDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				setting.setAdsAppDownload(true);

				try
				{

					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.filetransfer")));
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorsalia.filetransfer")));
				}

				dialog.dismiss();

			}
		});

	}

	public void DorsaLiaAppAdsPlan()
	{
		// Every call counts. The popup appears only on multiples of 15 (15, 30, …), when there is
		// no purchase, no earlier download choice, and the main-screen counter is not itself a
		// multiple of 15. For example, list count 30 with main count 14 shows the popup, but main
		// count 15 skips it.
		setting.setAdsCounterListScreen(setting.getAdsCounterListScreen() + 1);

		if (setting.getAdsCounterListScreen() % 15 == 0)
		{
			if (setting.getPurchaseFlag() == false && !setting.getAdsAppDownload() && setting.getAdsCounterMainScreen() % 15 != 0)
			{
				adsPopUp();
			}
		}
	}

	// Native Ad
	public static void inflateAd(NativeAd nativeAd, View adView, Context context)
	{
		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		// adView must contain the native ad layout's icon, title, body and call-to-action views.
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
		// shows the Call to Action Button on the Ad
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);

		// Setting the Text.
		nativeAdTitle.setText(nativeAd.getAdTitle());

		nativeAdBody.setText(nativeAd.getAdBody());

		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
		// The icon is a third of the shorter screen side minus 5 px, so a 1080x1920 display gives
		// 355.
		nativeAdIcon.getLayoutParams().width = (getDimension() / 3) - 5;
		nativeAdIcon.getLayoutParams().height = (getDimension() / 3) - 5;

		// Wire up the View with the native ad
		nativeAd.registerViewForInteraction(adView);
	}

	private static int getDimension()
	{
		int mWidth = 0, mHeight = 0;
		// Depends on activityContext being set, and returns the shorter side of the default
		// display in pixels.
		Display display = activityContext.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		mWidth = size.x;
		mHeight = size.y;

		if (mWidth > mHeight)
		{
			// landscape mode
			mWidth = mHeight;

		}
		return mWidth;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

	}

}
