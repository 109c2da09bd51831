/*
 * Lets the user pick one audio track from the device's external media store, playing a preview of
 * each tapped row and returning the chosen path to the launching screen. onCreate bumps this
 * screen's ad counters in Settings and shows ads unless a purchase is recorded. AudioView then
 * fills parallel arrays from a MediaStore query and installs the list adapter. A tap stops any
 * running preview, records pos and audioUri, and starts a new MediaPlayer. playflag says whether
 * mediaPlayer holds a live player, and the buttons and lifecycle methods touch the player only
 * when it is set. OK stays hidden until a preview starts, then puts "path" into the launching
 * intent and finishes with RESULT_OK.
 */
package com.dorsalia.vidspeed.temp;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dorsalia.vidspeed.MyResources;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class ActivityAudioGallery extends Activity
{
	AudioListAdapter audioAdapter;

	public ListView videoList;

	Button btnCancel, btnOk;
	Uri audioUri;

	private MediaPlayer mediaPlayer;

	boolean playflag = false;

	/**
	 * Index of the selected row, or -1 when nothing is selected; it decides whether the OK button
	 * is visible.
	 */
	int pos = -1;

	CursorLoader cursorLoader;
	Cursor audioCursor;
	/**
	 * audioCount is the cursor's row count and the length of every per-track array.
	 */
	int iavf, audioCount;

	public int[] ids;

	/**
	 * Parallel arrays indexed by cursor position, so index i in each describes the same track, in
	 * display-name order.
	 */
	String[] arrPath, album, size, name;

	/**
	 * One flag per track, all false as allocated.
	 */
	boolean[] thumbnailsselectionaudio;

	Cursor videoCursor;

	// Ads
	AdView adView;

	static Settings setting;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_list);

		// Ads
		setting = Settings.getSettings(this);

		// Each counter stops growing once it passes its limit, so it tops out at 100001, or 1001
		// for the two below.
		if (setting.get_selectaudio_activity_interstitial_counter_app() <= 100000)
		{
			setting.set_selectaudio_activity_interstitial_counter_app(setting.get_selectaudio_activity_interstitial_counter_app() + 1);
		}
		if (setting.get_selectaudio_activity_init_interstitial_app() <= 1000)
		{
			setting.set_selectaudio_activity_init_interstitial_app(setting.get_selectaudio_activity_init_interstitial_app() + 1);
		}
		if (setting.get_selectaudio_activity_init_banner_app() <= 1000)
			setting.set_selectaudio_activity_init_banner_app(setting.get_selectaudio_activity_init_banner_app() + 1);

		if (!setting.getPurchaseFlag())
		{
			MyResources.adsDisplayFlag(setting.get_selectaudio_activity_interstitial(), setting.get_selectaudio_activity_interstitial_counter_app(), setting.get_selectaudio_activity_interstitial_counter_parse(),
					setting.get_selectaudio_activity_init_interstitial_app(), setting.get_selectaudio_activity_init_interstitial_parse(),
					setting.get_selectaudio_activity_interstitial_app_only_once(), ActivityAudioGallery.this, 111);

			// The banner loads only if it is enabled, its open count has reached the threshold
			// from Settings, and a network is connected.
			if (setting.get_selectaudio_activity_banner() && setting.get_selectaudio_activity_init_banner_app() >= setting.get_selectaudio_activity_init_banner_parse())
			{
				if (isOnline())
				{
					adView = (AdView) this.findViewById(R.id.mainadView);
					adView.setVisibility(View.VISIBLE);
					adView.loadAd(new AdRequest.Builder().build());
				}
			}
		}

		videoList = (ListView) findViewById(R.id.galleryListview);

		AudioView();

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnOk = (Button) findViewById(R.id.btnDone);

		buttonEffect(btnOk);
		buttonEffect(btnCancel);

		// No row can have been tapped yet, so pos is still -1 here and OK starts hidden.
		if (pos == -1)
			btnOk.setVisibility(View.GONE);
		else
			btnOk.setVisibility(View.VISIBLE);

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				pos = -1;
				// The player is stopped and released only while playflag is set, because otherwise
				// it may be null or already released.
				if (playflag)
				{
					mediaPlayer.stop();
					mediaPlayer.release();
					playflag = false;
				}
				finish();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				if (playflag)
				{
					mediaPlayer.stop();
					mediaPlayer.release();
					playflag = false;
				}

				// The launching intent is reused as the result. OK is only visible after a preview
				// started, so audioUri is set by then.
				Intent data = getIntent();
				data.putExtra("path", audioUri.toString());
				setResult(RESULT_OK, data);
				finish();

			}
		});

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		 
		if (MyResources.activity) {
			MyResources.setQueryFireTime(this);
			MyResources.activity = false;
		}
	}

	/**
	 * Tints the button background while pressed and clears the tint on
	 * release.
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void buttonEffect(View view)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
						v.invalidate();
						break;
					}

					case MotionEvent.ACTION_UP:
					{
						v.getBackground().clearColorFilter();
						v.invalidate();
						break;
					}
				}
				// Returning false leaves the touch unconsumed, so the button's click listener
				// still runs after the tint changes.
				return false;
			}
		});

	}

	public void AudioView()
	{
		iavf = 2;
		String[] proj = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM };

		cursorLoader = new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Audio.Media.DISPLAY_NAME);

		// Called directly, loadInBackground runs the query on the calling thread, here the UI
		// thread, before the list is built.
		audioCursor = cursorLoader.loadInBackground();
		int idColumnIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media._ID);
		int dataColumnIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		// The Images constants name the same shared size and display-name columns that the audio
		// query projects.
		int sizeColumnIndex = audioCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
		int displayColumnIndex = audioCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
		int albumColumnIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);

		audioCount = audioCursor.getCount();

		arrPath = new String[audioCount];
		ids = new int[audioCount];
		size = new String[audioCount];
		album = new String[audioCount];
		name = new String[audioCount];
		thumbnailsselectionaudio = new boolean[audioCount];

		DecimalFormat df = new DecimalFormat("0.00");

		for (int i = 0; i < audioCount; i++)
		{

			audioCursor.moveToPosition(i);
			ids[i] = audioCursor.getInt(idColumnIndex);
			arrPath[i] = audioCursor.getString(dataColumnIndex);
			size[i] = setBytes(audioCursor.getLong(sizeColumnIndex));

			album[i] = audioCursor.getString(albumColumnIndex);
			name[i] = audioCursor.getString(displayColumnIndex);

			if (name[i] != null)
			{
				// Shorten long names, keeping the start and the extension
				if (name[i].length() > 27)
				{
					// Names over 27 characters become the first 20, "..." and the last 7, so a
					// 40-character name ends up 30 characters long.
					name[i] = name[i].substring(0, 20) + "..." + name[i].substring(name[i].length() - 7);
				}
			}

		}

		audioAdapter = new AudioListAdapter(this);

		videoList.setAdapter(audioAdapter);

		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The previous preview is released before a new player is created. playflag is set
				// again below or cleared in the catch.
				if (playflag)
				{
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				pos = position;
				audioUri = Uri.parse(arrPath[pos]);
				audioAdapter.notifyDataSetChanged();
				try
				{
					// MediaPlayer.create returns null when the file cannot be opened, so start()
					// then throws and the catch below handles the track.
					mediaPlayer = MediaPlayer.create(ActivityAudioGallery.this, audioUri);
					mediaPlayer.start();

					// pos was just set to the tapped position and cannot be -1 here, so OK becomes
					// visible.
					if (pos == -1)
						btnOk.setVisibility(View.GONE);
					else
						btnOk.setVisibility(View.VISIBLE);

					playflag = true;

				}
				catch (Exception e)
				{
					Toast.makeText(ActivityAudioGallery.this, "This Audio seems to be corrupted. Pl. select another Audio.", Toast.LENGTH_LONG).show();
					playflag = false;
					// Clearing the selection hides OK and refreshes the list so no row stays
					// marked.
					pos = -1;
					if (pos == -1)
						btnOk.setVisibility(View.GONE);
					else
						btnOk.setVisibility(View.VISIBLE);
					audioAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * Formats a byte count using powers of 1024 with two decimals: 500 gives "500 Byte", 1536
	 * gives "1.50 KB", and exactly 1024, 1048576 or 1073741824 gives "1 KB", "1 MB" or "1 GB".
	 */
	public String setBytes(long size_file)
	{
		String ret_str;
		DecimalFormat df = new DecimalFormat("0.00");

		if (size_file < 1024)
		{
			String s = String.valueOf(size_file);
			ret_str = s + " Byte";
		}

		else if (size_file < 1048576)
		{
			if (size_file == 1024)
			{
				ret_str = "1 KB";
			}
			else
			{
				float x = (float) (size_file / 1024.0);
				String s = String.valueOf(df.format(x));
				ret_str = s + " KB";
			}
		}

		else if (size_file < 1073741824)
		{
			if (size_file == 1048576)
			{
				ret_str = "1 MB";
			}
			else
			{
				float c = (float) (size_file / 1048576.000000000000);
				String s = String.valueOf(df.format(c));
				ret_str = s + " MB";
			}
		}

		else
		{
			if (size_file == 1073741824)
			{
				ret_str = "1 GB";
			}
			else
			{
				float c = (float) (size_file / 1073741824.000000000000);
				String s = String.valueOf(df.format(c));
				ret_str = s + " GB";
			}
		}

		return ret_str;
	}

	protected void onPause()
	{
		// The preview pauses with the screen, and onResume restarts it while playflag is still
		// set.
		if (playflag)
			mediaPlayer.pause();

		if (adView != null)
			adView.pause();

		super.onPause();

	}

	public void onResume()
	{
		super.onResume();
		if (playflag)
			mediaPlayer.start();

		if (adView != null)
			adView.resume();

	}

	@Override
	protected void onDestroy()
	{

		if (adView != null)
			adView.destroy();

		// Releases the player and closes the query cursor that AudioView kept open.
		if (playflag)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			playflag = false;
		}
		if (audioCursor != null)
			audioCursor.close();
		super.onDestroy();
	}

	/**
	 * Check the network to verify Online/ offline connectivity.
	 */
	private boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Online only when an active network exists and reports itself connected.
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		return false;
	}

}
