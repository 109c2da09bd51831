/*
 * Lets the user mark up to three time ranges of one video, give each its own speed, choose a
 * soundtrack, and then pass the work to ServiceVideoCreater. In onCreate,
 * prepareMediaForOreantation probes the file for its duration and shape, and VideoSeekBar then
 * loads the preview and starts a worker that estimates the frame rate into MyResources.frameValue.
 * Each cut becomes a CustomListCutInfo in the static listinfo, shown in a draggable grid.
 * CheeseDynamicAdapter.pos marks the selected segment, which speed, delete and preview act on.
 * Done checks free storage and opens the audio dialog, whose OK starts the service and closes the
 * screen.
 */
package com.dorsalia.vidspeed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.vidspeed.audiogallery.ActivityAudioGalleryNew;
import com.dorsalia.vidspeed.ui.RangePlaySeekBar;
import com.dorsalia.vidspeed.ui.RangeSeekBar;
import com.dorsalia.vidspeed.ui.dynamicgrid.DynamicGridView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.OpenCVFrameConverter;

/**
 * Acts as the VideoView's prepared listener, and as the listener of the music start-position bar
 * in the audio dialog; the speed bar in the speed dialog has its own listener.
 */
public class ActivityCutMergeVideo extends Activity implements
		OnPreparedListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * MP_DURATION is the video length in ms, set once the media is prepared. FRAME_RATE_TIME
	 * (microseconds) and NUMBER_OF_SEC (seconds) describe the same frame-counting window and are
	 * always assigned as a pair in VideoSeekBar.
	 */
	public static int MP_DURATION, FRAME_RATE_TIME = 1000000, NUMBER_OF_SEC = 1;
	/**
	 * The speed bar runs from 0 to SEEK_MAX, with SEEK_PROGRESS as normal speed. Progress p of 30
	 * or more maps to p/10-2 (30 gives 1.0, 60 gives 4.0); below 30 it maps to p/10-4 (0 gives
	 * -4.0, 29 gives -1.1), so no speed between -1 and 1 other than 1.0 can be chosen.
	 */
	private static final int SEEK_MAX = 60;
	private static final int SEEK_PROGRESS = 30;
	private static final int SEEK_LEFT = 2;
	private static final int SEEK_RIGHT = 4;
	private static final int SEEK_MID = 30;
	/**
	 * Numbers the "Segment n" labels. It is reset in onCreate and incremented on each cut but
	 * never decremented on delete, so labels can skip numbers.
	 */
	static int segNum = 1;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static ActivityCutMergeVideo con;
	/**
	 * Output of checkMemory, read right after each call in the Done handler.
	 */
	private boolean isMemoryAvailable = false;
	Button btnRotation, btnDelete, btnSpeed, btnDialogCancel, btnDialogok,
			btnDialogIcon, btnDialogNormal, btnDialogCustom, btnDialogfast4,
			btnDialogSlow4, btnDialogfast2, btnDialogSlow2;

	LinearLayout btnCutVideo, btnDone, speedIconLayout, speedCustomLayout;

	Thread GetFrameTh, closeProgressThread;
	private String audioSource;
	private String viewSource;

	private LinearLayout seekBarlayout;
	Intent intent = null;
	/**
	 * Shown by GetFrame while frames are counted. It is dismissed either by GetFrame when counting
	 * ends or by CloseProgress after 60 s, whichever comes first.
	 */
	public static ProgressDialog prgDialog;
	private Settings setting;

	/**
	 * Pending choice in the speed dialog; setSpeed copies it into the selected segment only on OK.
	 * A negative speed is a slow-down factor, so -2 means half speed.
	 */
	double speedValue = 1.0;
	SeekBar dialogSeekbar;
	/**
	 * Taken from the video's width and height, flipped by the rotation button, and copied into
	 * every segment at the moment it is cut.
	 */
	int progressValue = 30, orientation;
	Dialog dialog;
	String audioPath = null, videoPath;
	TextView musicInfo, textSeek, musicSeekInfo;
	LinearLayout musicInfoLayout, segmentOptionLayout;
	SeekBar musicSeekBar;
	RadioButton btnRadioMuteAudio, btnRadioSelectAudio, btnRadioOrignalAudio;
	/**
	 * flag is true while the segment option bar is hidden, so initGrid plays the slide-in only
	 * when the first segment appears. setCountFrameStatus goes false once frame counting has
	 * finished.
	 */
	boolean flag = true, setCountFrameStatus = true;
	String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN, };
	Button dialogOk;
	private DynamicGridView gridView;
	CheeseDynamicAdapter gridAdaptor;
	/**
	 * The segments in output order. Grid drags reorder this list in place, and the cut button
	 * keeps it at no more than three entries.
	 */
	public static List<CustomListCutInfo> listinfo;
	/**
	 * Sum of the lengths of all segments in ms. Cut adds to it, delete subtracts from it, and cut
	 * compares it with maxLimit.
	 */
	public static long totalVideoDuration;
	boolean isOriginal = false;
	int musicPosition = 0;
	/**
	 * One hour in ms: the cap on a single range and on the total of all segments.
	 */
	private long maxLimit = 3600000;
	private VideoView videoView;
	int videoViewPos;
	/**
	 * Polls playback so the preview stops at the end of the selected range.
	 */
	private StateObserver videoStateObserver = new StateObserver();
	public View videoPlayBtn;
	ViewGroup layout;
	/**
	 * seekBarMain holds the user's range. seekBarInvisible is disabled and only mirrors that range
	 * plus the current play position.
	 */
	RangeSeekBar<Integer> seekBarMain;
	RangePlaySeekBar<Integer> seekBarInvisible;
	/**
	 * The current selection in ms, updated by the range bar listener and read when a segment is
	 * cut.
	 */
	long mintime;
	long maxtime;
	TextView textViewLeft, textViewRight, textViewMid;
	RelativeLayout primaryLayout;
	View dialogView;
	/**
	 * True when every segment keeps speed 1.0, which triggers the "no speed applied" confirmation.
	 */
	boolean sameSpeed = false;
	private int maxtimeAlert = 300000;
	/**
	 * Static and reset in onCreate. Once the user has acknowledged the preview-speed notice, it
	 * stays hidden for the rest of this screen.
	 */
	private static boolean videoAlertflag = true;
	/**
	 * A dim-screen lock acquired in onCreate. It is released when the audio dialog's OK is pressed
	 * or in onDestroy, whichever comes first.
	 */
	PowerManager.WakeLock wakeLock;
	AdView adView;
    int seekMaxVal;
    int seekMinVal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_segments);
		setting = Settings.getSettings(this);
		// These statics outlive the activity within the process, so each opening resets them
		// before use.
		videoAlertflag = true;
		con = this;
		MyResources.vidOutPutPath = null;
		setCountFrameStatus = true;
		totalVideoDuration = 0;
		// Open counters grow once per opening but stop once past the cap. At 100000 the check
		// still passes and the value becomes 100001, after which it no longer changes.
		if (setting.get_createsegment_activity_interstitial_counter_app() <= 100000) {
			setting.set_createsegment_activity_interstitial_counter_app(setting
					.get_createsegment_activity_interstitial_counter_app() + 1);
		}
		if (setting.get_createsegment_activity_init_interstitial_app() <= 1000) {
			setting.set_createsegment_activity_init_interstitial_app(setting
					.get_createsegment_activity_init_interstitial_app() + 1);
		}
		if (setting.get_createsegment_activity_init_banner_app() <= 1000) {
			setting.set_createsegment_activity_init_banner_app(setting
					.get_createsegment_activity_init_banner_app() + 1);
		}
		if (setting.get_createsegment_activity_done_interstitial_counter_app() <= 100000) {
			setting.set_createsegment_activity_done_interstitial_counter_app(setting
					.get_createsegment_activity_done_interstitial_counter_app() + 1);
		}
		if (setting.get_createsegment_activity_done_init_interstitial_app() <= 1000) {
			setting.set_createsegment_activity_done_init_interstitial_app(setting
					.get_createsegment_activity_done_init_interstitial_app() + 1);
		}
		adView = (AdView) findViewById(R.id.mainadView);
		// Ads are skipped for purchasers. Request code 106 marks this screen's opening
		// interstitial, and 107 is used when the screen finishes.
		if (!setting.getPurchaseFlag()) {
			if (setting.get_AdsTypeInterstitial()) {
				MyResources.adsDisplayFlag(
						setting.get_createsegment_activity_interstitial(),
						setting.get_createsegment_activity_interstitial_counter_app(),
						setting.get_createsegment_activity_interstitial_counter_parse(),
						setting.get_createsegment_activity_init_interstitial_app(),
						setting.get_createsegment_activity_init_interstitial_parse(),
						setting.get_createsegment_activity_interstitial_app_only_once(),
						this, 106);
			} else {
				MyResourcesFacebook
						.adsDisplayFlagfacebook(
								setting.get_createsegment_activity_interstitial(),
								setting.get_createsegment_activity_interstitial_counter_app(),
								setting.get_createsegment_activity_interstitial_counter_parse(),
								setting.get_createsegment_activity_init_interstitial_app(),
								setting.get_createsegment_activity_init_interstitial_parse(),
								setting.get_createsegment_activity_interstitial_app_only_once(),
								this, 106);
			}
			// The banner needs the feature enabled, an opening count at or above the configured
			// threshold, and an active network; otherwise it is hidden.
			if (setting.get_createsegment_activity_banner()
					&& setting.get_createsegment_activity_init_banner_app() >= setting
							.get_createsegment_activity_init_banner_parse()) {
				if (isOnline()) {
					adView.setVisibility(View.VISIBLE);
					// The listed IDs are registered as test devices for the request.
					AdRequest request = new AdRequest.Builder()
							.addTestDevice(
									"1A3851A38A6841EFC823B301FF9F78F7")
							.addTestDevice(
									"DEE00F8790F8FAC5DEF8D3C497C66524")
							.addTestDevice(
									"2B56F2D079F4EEEFF464AF3F1493CB2C")
							.addTestDevice(
									"3E09C43E542FF6FA8BBAFE98E6103102")
							.addTestDevice(
									"C8533F854D86A3A2BB32DA30EFCC7EA0")
							.addTestDevice(
									"67AE53595546F2FE4A8BF9C168DE03FE")
							.addTestDevice(
									"109CA65F7C847B1B40B5F26E8F25E754")
							.addTestDevice(
									"6743B884CCAE2DB0C0F8B03E6D644CD8")
							.addTestDevice(
							"55F87A3BC83C119340C7EA0CF13A8271")
							.addTestDevice("B89A745DE4981D080A39B260887885DB")
							.addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
							.build();
					adView.loadAd(request);
					// Load failures are ignored, and the view keeps the visibility it already had.
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int error) {
						}
					});
				} else {
					adView.setVisibility(View.GONE);
				}
			} else {
				adView.setVisibility(View.GONE);
			}
		} else {
			adView.setVisibility(View.GONE);
		}
		// Keeps the screen on through the long frame count and the editing that follows.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoSpeed");
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// Each opening starts with an empty list and the first slot selected.
		segNum = 1;
		CheeseDynamicAdapter.pos = 0;
		listinfo = new ArrayList<CustomListCutInfo>();

		videoView = (VideoView) findViewById(R.id.addcutsvideoview);
		seekBarlayout = (LinearLayout) findViewById(R.id.seekBarLayout);

		Intent i = getIntent();
		// This one path feeds the VideoView, MediaMetadataRetriever and the FFmpeg grabbers.
		viewSource = i.getStringExtra("videouripath");
		videoPath = viewSource;

		btnRotation = (Button) findViewById(R.id.btnRotation);
		buttonEffect(btnRotation);
		btnSpeed = (Button) findViewById(R.id.btnSpeedSeg);
		btnDelete = (Button) findViewById(R.id.btnDeleteSeg);
		buttonEffect(btnSpeed);
		buttonEffect(btnDelete);
		btnCutVideo = (LinearLayout) findViewById(R.id.btnCutvideo);
		btnDone = (LinearLayout) findViewById(R.id.btnDone);
		buttonEffect(btnCutVideo);
		buttonEffect(btnDone);
		segmentOptionLayout = (LinearLayout) findViewById(R.id.segBtnLayout);
		// listinfo was just created empty, so Done always starts hidden.
		if (listinfo.size() < 1) {
			btnDone.setVisibility(View.GONE);
		} else {
			btnDone.setVisibility(View.VISIBLE);
		}
		prepareMediaForOreantation();
		// The change applies only to segments cut after it, because each segment stores the
		// orientation at creation time.
		btnRotation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityCutMergeVideo.this);
				builder.setTitle("Warning!");
				builder.setMessage("Are you sure, you want to change the orientation?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
									orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
									btnRotation.setText("Portrait");
								} else {
									orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
									btnRotation.setText("Landscape");
								}
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		btnCutVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long min = mintime;
				long max = maxtime;
				// With three segments already present, a fourth is refused.
				if (listinfo.size() > 2)
					Toast.makeText(
							ActivityCutMergeVideo.this,
							"Video segments limit reached.You can make maximum of 3 segments.",
							Toast.LENGTH_LONG).show();
				else if ((totalVideoDuration + (max - min) > maxLimit)
						|| (maxtime - mintime > maxLimit))
					Toast.makeText(
							ActivityCutMergeVideo.this,
							"Video limit reached. You have selected more than 1 hr. Pl. reselect.",
							Toast.LENGTH_LONG).show();
				else {
					// Takes a thumbnail for the grid. getFrameAtTime takes microseconds, hence the
					// ms value times 1000.
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(videoPath);
					// Ranges shorter than 1000 ms are refused.
					if ((maxtime - mintime) >= 1000) {
						// A new segment starts at speed 1.0 with the speed bar at its normal
						// point.
						listinfo
								.add(new CustomListCutInfo(
										mintime,
										maxtime,
										1.0,
										orientation,
										retriever
												.getFrameAtTime(mintime * 1000),
										"Segment " + segNum, SEEK_PROGRESS));
						segNum++;
						// The segment just added becomes the selected one.
						CheeseDynamicAdapter.pos = listinfo.size() - 1;
						initGrid();
						totalVideoDuration += (maxtime - mintime);
					} else
						Toast.makeText(ActivityCutMergeVideo.this,
								"Video segment is less than 1 seconds., Pl. reselect.",
								Toast.LENGTH_LONG).show();
					// The release call is wrapped because it is declared to throw IOException.
					try {
						retriever.release();
					} catch (IOException e) {
					}
				}
				if (listinfo.size() < 1) {
					btnDone.setVisibility(View.GONE);
				} else {
					btnDone.setVisibility(View.VISIBLE);
				}
			}
		});

		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sameSpeed = false;
				if (dialogView != null) {
					primaryLayout.removeView(dialogView);
					dialogView = null;
					seekBarlayout.setVisibility(View.VISIBLE);
				}
				// The estimate is rebuilt from zero on every press, so deleted or changed segments
				// are not counted twice.
				ActivityMainOption.sizeNeeded = 0;
				for (int i = 0; i < listinfo.size(); i++) {
                    double minValue = listinfo.get(i).getMinVal();
                    double maxValue = listinfo.get(i).getMaxVal();
                    double spaceNeeded = ActivityMainOption.spaceNeeded;
					// The estimated output size in MB grows in proportion to each segment's share of
					// the full duration; the factor 1000 turns spaceNeeded (GB) into MB. For example,
					// a segment from 0 to 10000 in a 40000 ms video adds a quarter of it. Before
					// onPrepared sets MP_DURATION, the value is 0 and the division yields infinity
					// or NaN.
					ActivityMainOption.sizeNeeded = ActivityMainOption.sizeNeeded
							+ spaceNeeded * ((maxValue * 1000 - minValue * 1000) / MP_DURATION);
                    Log.e("SIZE","" + ActivityMainOption.sizeNeeded + ActivityMainOption.spaceNeeded);
				}
				// A negative sum falls back to the estimate for the whole video.
				if (ActivityMainOption.sizeNeeded < 0) {
					ActivityMainOption.sizeNeeded = ActivityMainOption.spaceNeeded;
				}
				// When space is short, checkMemory opens its own dialog, whose "Continue Anyway"
				// calls actionDone directly and skips the same-speed check below.
				checkMemory();
				if (isMemoryAvailable) {
					// Only exact 1.0 on every segment counts. For example, speeds 1.0 and 2.0 go
					// straight to actionDone. With no segments no branch matches, and actionDone
					// shows its info dialog.
					if ((listinfo.size() == 1)
							&& (listinfo.get(0).getSpeedVal() == 1.0))
						sameSpeed = true;
					else if ((listinfo.size() == 2)
							&& (listinfo.get(0).getSpeedVal() == 1.0)
							&& (listinfo.get(1).getSpeedVal() == 1.0))
						sameSpeed = true;
					else if ((listinfo.size() == 3)
							&& (listinfo.get(0).getSpeedVal() == 1.0)
							&& (listinfo.get(1).getSpeedVal() == 1.0)
							&& (listinfo.get(2).getSpeedVal() == 1.0))
						sameSpeed = true;
					if (sameSpeed)
						segmentSpeedAlertNew();
					else
						actionDone();
				}
			}
		});

		btnSpeed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                setSpeedPopUp();

			}
		});

		// Removes the selected segment and takes its length off the running total.
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialogView != null) {
					primaryLayout.removeView(dialogView);
					dialogView = null;
					seekBarlayout.setVisibility(View.VISIBLE);
				}

				if (listinfo.size() > 0) {
					totalVideoDuration -= listinfo.get(CheeseDynamicAdapter.pos)
							.getMaxVal()
							- listinfo.get(CheeseDynamicAdapter.pos)
									.getMinVal();
					listinfo.remove(CheeseDynamicAdapter.pos);
				}
				// Repairs the selection after removal. With three segments and pos 2, size becomes
				// 2, which equals pos, so pos steps back to 1. Deleting pos 0 keeps 0, which now
				// points at the former second item.
				if (listinfo.size() == 1)
					CheeseDynamicAdapter.pos = 0;
				else if (listinfo.size() == CheeseDynamicAdapter.pos)
					CheeseDynamicAdapter.pos--;
				if (listinfo.size() == 0)
					CheeseDynamicAdapter.pos = 0;
				// The grid is rebuilt so labels, selection and the visibility of Done follow the
				// new list.
				initGrid();

			}
		});
		findViewById(R.id.videoViewlayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialogView != null) {
					primaryLayout.removeView(dialogView);
					dialogView = null;
					seekBarlayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	
    /**
     * Darkens the background on touch down and clears it on touch up. Returning false lets the
     * view's click listener still run.
     */
    private void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground()
							.setColorFilter(0xe0999999, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Runs once the duration is known. It loads the preview, wires the play button, picks the
	 * frame-count window and starts frame counting.
	 */
	public void VideoSeekBar() {
		textViewLeft = (TextView) findViewById(R.id.left_pointer);
		textViewRight = (TextView) findViewById(R.id.right_pointer);
		textViewMid = (TextView) findViewById(R.id.mid_pointer);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(this);
		videoPlayBtn = findViewById(R.id.video_control_btn);
		videoPlayBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialogView != null) {
					primaryLayout.removeView(dialogView);
					dialogView = null;
					seekBarlayout.setVisibility(View.VISIBLE);
				}
				// The notice shows when the selected segment has a speed other than 1.0 and the
				// range bar still matches its exact bounds, because the preview always plays at
				// normal speed.
				if (videoAlertflag && listinfo.size() > 0
						&& listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal() != 1.0
						&& (listinfo.get(CheeseDynamicAdapter.pos).getMinVal() == seekBarMain
								.getSelectedMinValue())
						&& (listinfo.get(CheeseDynamicAdapter.pos).getMaxVal() == seekBarMain
								.getSelectedMaxValue()))
					videoSpeedAlert();
				else
					performVideoViewClick();
			}
		});
		// The window is kept no longer than a short clip. Up to 3000 ms counts for 1 s, up to 6000
		// ms for 3 s, and anything longer for 5 s; for example, a 4500 ms clip counts for 3 s.
		if (MP_DURATION <= 3000) {
			FRAME_RATE_TIME = 1000000;
			NUMBER_OF_SEC = 1;
		} else if (MP_DURATION <= 6000) {
			FRAME_RATE_TIME = 3000000;
			NUMBER_OF_SEC = 3;
		} else if (MP_DURATION <= 8000) {
			FRAME_RATE_TIME = 5000000;
			NUMBER_OF_SEC = 5;
		} else {
			FRAME_RATE_TIME = 5000000;
			NUMBER_OF_SEC = 5;
		}
		// Counting decodes many frames, so it runs off the UI thread. GetFrame itself posts the
		// dialog and button changes back to the UI thread.
		GetFrameTh = new Thread(new GetFrame());
		GetFrameTh.start();
	}

	/**
	 * Formats ms as minutes and seconds, with seconds always two digits. For example, 125000 gives
	 * "02:05". Minutes do not roll over into hours, so 3700000 gives "61:40".
	 */
	public static String getTimeForTrackFormat(int timeInMilis,
			boolean padMinutes) {
		int minutes = timeInMilis / (60 * 1000);
		int seconds = (timeInMilis - (minutes * (60 * 1000))) / 1000;

		String result = (padMinutes && minutes < 10 ? "0" : "") + minutes + ":";
		return seconds < 10 ? result + "0" + seconds : result + seconds;
	}

	/**
	 * Pausing rewinds to the range start. Playing always starts from the range start, and the
	 * observer stops it at the range end.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoView.seekTo(seekBarMain.getSelectedMinValue());
			videoPlayBtn.setBackgroundResource(R.drawable.play);
		} else {
			videoView.seekTo(seekBarMain.getSelectedMinValue());
			videoView.start();
			seekBarInvisible.setSelectedMinValue(videoView
					.getCurrentPosition());
			videoStateObserver.startVideoProgressObserving();
			videoPlayBtn.setBackgroundResource(R.drawable.pausevideo);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Resets the selection to the whole video when the VideoView reports ready.
		mintime = 0;
		videoViewPos = 0;
		maxtime = mp.getDuration();
		MP_DURATION = mp.getDuration();
		// Build the range seek bars over the whole video
		seekLayout(0, MP_DURATION);

		textViewLeft.setText(getTimeForTrackFormat((int) mintime, true));
		textViewRight.setText(getTimeForTrackFormat((int) maxtime, true));
		textViewMid.setText(getTimeForTrackFormat(
				(int) (maxtime - mintime), true));
		
		// Start, pause and seek leave the player paused at 350 ms.
		videoView.start();
		videoView.pause();
		videoView.seekTo(350);
	}
	
	/**
	 * Rebuilds the adapter over the shared listinfo on every call, so any change to the list is
	 * reflected by calling this method.
	 */
	public void initGrid() {
		if (gridView != null)
			gridView=null;
		// The option bar slides in only when the first segment is added and slides out when the
		// list becomes empty.
		if ((listinfo.size() == 1) && (flag)) {
			segmentOptionLayout.setVisibility(View.VISIBLE);
			Animation myAnim = AnimationUtils.loadAnimation(this,
					R.anim.rightleft);
			myAnim.setDuration(500);
			segmentOptionLayout.startAnimation(myAnim);
			flag = false;
		} else if (listinfo.size() == 0) {
			Animation myAnim = AnimationUtils
					.loadAnimation(this, R.anim.leftright);
			myAnim.setDuration(500);
			segmentOptionLayout.startAnimation(myAnim);
			segmentOptionLayout.setVisibility(View.GONE);
			flag = true;
		}
		if (listinfo.size() < 1) {
			btnDone.setVisibility(View.GONE);
		} else {
			btnDone.setVisibility(View.VISIBLE);
		}
		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);

		gridAdaptor = new CheeseDynamicAdapter(ActivityCutMergeVideo.this,
				listinfo, getResources().getInteger(R.integer.column_count));
		gridView.setAdapter(gridAdaptor);

		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				gridView.stopEditMode();
			}
		});

		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
				// Moves the dragged item with adjacent swaps so listinfo follows the grid order.
				// For example, moving from 0 to 2 swaps (0,1) and then (1,2), so the item lands at
				// 2 and the others shift left.
				if (oldPosition < newPosition) {
					for (int i = oldPosition; i < newPosition; i++)
						Collections.swap(listinfo, i, i + 1);
				} else {
					for (int i = oldPosition; i > newPosition; i--)
						Collections.swap(listinfo, i, i - 1);
				}
			}

		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				gridView.startEditMode(position);
				return true;
			}
		});

		// Selecting a segment stops any preview, rebuilds the range bar at that segment's bounds
		// and moves playback to its start.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (dialogView != null) {
					primaryLayout.removeView(dialogView);
					dialogView = null;
					seekBarlayout.setVisibility(View.VISIBLE);
				}
				CheeseDynamicAdapter.pos = pos;
				gridAdaptor.notifyDataSetChanged();
				videoView.seekTo((int) listinfo.get(pos).getMinVal());
				if (videoView.isPlaying()) {
					videoView.pause();
					videoView.seekTo((int) listinfo.get(pos)
							.getMinVal());
					videoPlayBtn.setBackgroundResource(R.drawable.play);
				}
				seekLayout((int) listinfo.get(pos).getMinVal(),
						(int) listinfo.get(pos).getMaxVal());
				videoView.seekTo(seekBarMain.getSelectedMinValue());
				textViewLeft.setText(getTimeForTrackFormat((int) listinfo
						.get(pos).getMinVal(), true));
				textViewRight.setText(getTimeForTrackFormat((int) listinfo
						.get(pos).getMaxVal(), true));
				textViewMid.setText(getTimeForTrackFormat((int) (listinfo
						.get(pos).getMaxVal() - listinfo.get(pos)
						.getMinVal()), true));
			}
		});

	}

	/**
	 * Validates the frame rate a speed would produce. The measured fps is multiplied by a positive
	 * speed or divided by the size of a negative one. For example, at 30 fps, 4 gives 120 and is
	 * accepted, -4 gives 7.5 and is accepted, while at 60 fps, 4 gives 240 and is refused.
	 */
	public void setSpeed(double speed, int progressValue) {
		double finalFrameValue;
		if (speed < 0)
			finalFrameValue = (float) MyResources.frameValue / (-speed);
		else
			finalFrameValue = MyResources.frameValue * speed;
		try {
			// Rounds to one decimal through text. If parsing fails, the unrounded value is kept.
			finalFrameValue = Double.parseDouble(String.format("%.1f",
					finalFrameValue));
		} catch (Exception ex) {
		}
		// Only results from 1 to 124 frames per second are accepted.
		if (finalFrameValue < 1)
			Toast.makeText(this,
					"Selected Speed can't be applied to this video! Pl. select a higher Speed.",
					Toast.LENGTH_LONG).show();
		else if (finalFrameValue > 124)
			Toast.makeText(this,
					"Selected Speed can't be applied to this video! Pl. select a lower Speed.",
					Toast.LENGTH_LONG).show();
		else {
			try {
				MediaMetadataRetriever av = new MediaMetadataRetriever();
				av.setDataSource(videoPath);
				av.release();
			} catch (Exception e) {
			}
			// An empty list makes get throw, which is swallowed, so nothing changes.
			try {
				listinfo.get(CheeseDynamicAdapter.pos).setSpeedVal(speed);
				listinfo.get(CheeseDynamicAdapter.pos).setProgressVal(progressValue);
			} catch (Exception e) {
			}

		}
		// The grid is refreshed whether or not the speed was accepted.
		initGrid();
		if (primaryLayout != null) {
			primaryLayout.removeView(dialogView);
			dialogView = null;
		}
		seekBarlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts a background FFmpeg open and close, then prepares a MediaPlayer on the calling thread
	 * to learn the duration and frame shape. Any setup exception is swallowed, and then
	 * VideoSeekBar is not reached from here.
	 */
	public void prepareMediaForOreantation() {

		new PrepareMedia().execute();
		final MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(videoPath);

			mp.prepare();
			mp.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer playerIn) {
					// Records the duration, releases the probe player and continues to
					// VideoSeekBar on the posted runnable.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							mintime = 0;
							videoViewPos = 0;
							maxtime = mp.getDuration();
							MP_DURATION = mp.getDuration();
                            if (mp != null) {
                                mp.release();
                            }
							VideoSeekBar();
						}
					});
				}
			});
			mp.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width,
						int height) {
					// A taller-than-wide frame is portrait; anything else, including square, is
					// landscape. For example, 1280x720 is landscape.
					if (width < height) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					} else {
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}

					// The rotation button is only made visible below API 17.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						btnRotation.setVisibility(View.VISIBLE);
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							btnRotation.setText("Landscape");
						} else {
							btnRotation.setText("Portrait");
						}
					}
				}
			});
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Opens and closes the FFmpeg grabber on the source path without keeping any result, and
	 * swallows every failure.
	 */
	private class PrepareMedia extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			FFmpegFrameGrabber fFmpegFrameGrabber;
			try {
				fFmpegFrameGrabber = new FFmpegFrameGrabber(viewSource);
				try {
					fFmpegFrameGrabber.start();
					fFmpegFrameGrabber.stop();
					fFmpegFrameGrabber.release();
				} catch (FrameGrabber.Exception e) {
				}
			} catch (Exception e1) {
			}
			return null;
		}

	}

	private int convertToDp(int value) {
		Resources r = getResources();
		float px = value * r.getDisplayMetrics().density + 0.5f;
		return (int) px;
	}

	/**
	 * Refreshes native ads for non-purchasers who are online with the feature enabled, then
	 * performs the normal back action.
	 */
	@Override
	public void onBackPressed() {
		if (!setting.getPurchaseFlag() && isOnline()
				&& setting.get_dialog_exitApp_native_ads()) {
			NativeAdsManagerDorsalia.reloadNativeAdsInList(this);
		}
		super.onBackPressed();
	}
	
	
	/**
	 * Opens the full-screen audio dialog. Mute is preselected; "original" is offered only on API
	 * 16 and up; "custom" opens the audio gallery with request code 11.
	 */
	public void DoneWithselectAudio() {
		if (dialogView != null) {
			primaryLayout.removeView(dialogView);
			dialogView = null;
		}
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.audio_dialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();

		// Cleared so a track chosen in an earlier dialog is not reused.
		audioSource = null;

		musicInfoLayout = (LinearLayout) dialog
				.findViewById(R.id.musicSeekLayout);
		musicSeekBar = (SeekBar) dialog.findViewById(R.id.musicSeekBar);
		musicSeekBar.setOnSeekBarChangeListener(this);

		musicInfo = (TextView) dialog.findViewById(R.id.musicName);
		musicSeekInfo = (TextView) dialog.findViewById(R.id.musicSeekInfo);

		btnRadioMuteAudio = (RadioButton) dialog.findViewById(R.id.radio_original);
		btnRadioSelectAudio = (RadioButton) dialog.findViewById(R.id.radio_custom);
		btnRadioOrignalAudio = (RadioButton) dialog.findViewById(R.id.radio_originalAudio);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnRadioOrignalAudio.setVisibility(View.VISIBLE);
		} else {
			btnRadioOrignalAudio.setVisibility(View.GONE);
		}

		btnRadioMuteAudio.setChecked(true);
		dialogOk = (Button) dialog.findViewById(R.id.btn_ok);

		btnRadioMuteAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isOriginal = false;
				audioSource = null;
				musicInfoLayout.setVisibility(View.GONE);
			}
		});

		btnRadioOrignalAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isOriginal = true;
				audioSource = null;
				musicInfoLayout.setVisibility(View.GONE);
			}
		});
		btnRadioSelectAudio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOriginal = false;
				// The track info row reappears only if a track was already chosen, but the gallery
				// opens either way.
				if (audioSource != null) {
					musicInfoLayout.setVisibility(View.VISIBLE);
				}
				try {
					Intent intent = new Intent(ActivityCutMergeVideo.this,
							ActivityAudioGalleryNew.class);
					startActivityForResult(intent, 11);
				} catch (Exception ex) {
				}
			}
		});

		dialogOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen is about to close, so the lock is no longer needed.
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				// The intent carries the source path and the audio choice. The segments are not in
				// it; they stay in the static listinfo.
				intent = new Intent(ActivityCutMergeVideo.this,
						ServiceVideoCreater.class);
				intent.putExtra("isOrignalSound", isOriginal);
				intent.putExtra("videoUri", videoPath);
				intent.putExtra("audioUri", audioSource);
				intent.putExtra("musicPosition", musicPosition);
				// API 26 and up requires starting the service as a foreground service when this
				// call is used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(intent);
				} else {
					startService(intent);
				}
				dialog.dismiss();
				setResult(RESULT_OK);
				if (!setting.getPurchaseFlag()) {
					if (setting.get_AdsTypeInterstitial()) {
						MyResources.adsDisplayFlag(
								setting.get_createsegment_activity_done_interstitial(),
								setting.get_createsegment_activity_done_interstitial_counter_app(),
								setting.get_createsegment_activity_done_interstitial_counter_parse(),
								setting.get_createsegment_activity_done_init_interstitial_app(),
								setting.get_createsegment_activity_done_init_interstitial_parse(),
								setting.get_createsegment_activity_done_interstitial_app_only_once(),
								ActivityCutMergeVideo.this, 107);
					} else {
						MyResourcesFacebook
								.adsDisplayFlagfacebook(
										setting.get_createsegment_activity_done_interstitial(),
										setting.get_createsegment_activity_done_interstitial_counter_app(),
										setting.get_createsegment_activity_done_interstitial_counter_parse(),
										setting.get_createsegment_activity_done_init_interstitial_app(),
										setting.get_createsegment_activity_done_init_interstitial_parse(),
										setting.get_createsegment_activity_done_interstitial_app_only_once(),
										ActivityCutMergeVideo.this, 107);
					}
				}
				finish();
			}
		});
	}

	/**
	 * Handles only the gallery (request 11). A cancel, an unknown result or any failure falls back
	 * to mute and hides the track row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			if (resultCode == RESULT_CANCELED) {
				audioSource = null;
				btnRadioMuteAudio.setChecked(true);
				musicInfoLayout.setVisibility(View.GONE);
			} else if (resultCode == RESULT_OK) {
				try {
					// Prefers the resolved file path and falls back to the Uri's own path.
					Uri uri = Uri.parse(data.getStringExtra("path"));
					audioSource = ActivityMainOption.getRealPathFromURI(
							ActivityCutMergeVideo.this, uri);
					if (audioSource == null) {
						audioSource = uri.getPath();
					}
					if (audioSource == null) {
						audioSource = null;
						btnRadioMuteAudio.setChecked(true);
						musicInfoLayout.setVisibility(View.GONE);
						return;
					}
					// Releases the previous preview player before creating one for the new track.
					if (amp != null) {
						amp.release();
						amp = null;
					}
					amp = MediaPlayer.create(ActivityCutMergeVideo.this,
							uri);
					// Tracks of 2000 ms or shorter are refused, and an info line is shown in the
					// dialog.
					if (amp.getDuration() <= 2000) {
						dialog.findViewById(R.id.txt_audio_info)
								.setVisibility(View.VISIBLE);
						audioSource = null;
						btnRadioMuteAudio.setChecked(true);
						musicInfoLayout.setVisibility(View.GONE);

					} else {
						dialog.findViewById(R.id.txt_audio_info)
								.setVisibility(View.GONE);
						musicSeekBar.setMax(amp.getDuration());
						musicSeekBar.setProgress(0);
						musicInfoLayout.setVisibility(View.VISIBLE);
						if (amp != null) {
							// The player was just created, so this records position 0 as the
							// starting point.
							musicPosition = amp.getCurrentPosition();
						}
						File file = new File(audioSource);
						musicInfo.setText(file.getName());
						musicSeekInfo
								.setText("Start Position : " + musicSeekBar.getProgress()/
										1000 + " sec");
						// After the track plays to its end, the player is reset and prepared again
						// so later seeks and starts from the start-position bar still work.
						amp.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								try {
									if (mp.isPlaying()) {
										mp.stop();
									}
									mp.reset();
									mp.setDataSource(audioSource);
									mp.prepare();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception ex) {
					// A track that can't be played falls back to mute.
					audioSource = null;
					btnRadioMuteAudio.setChecked(true);
					musicInfoLayout.setVisibility(View.GONE);
				}
			} else {
				audioSource = null;
				btnRadioMuteAudio.setChecked(true);
				musicInfoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Preview player for the chosen track. It is created in onActivityResult, re-prepared in
	 * onResume and released in onDestroy.
	 */
	MediaPlayer amp;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags trigger preview playback; programmatic setProgress calls do not.
		if (fromUser) {
			if (amp != null) {
				amp.seekTo(progress);
				if (!amp.isPlaying()) {
					amp.start();
				}
			}
			setMusicText();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (amp != null) {
			// Saves the player's position rather than the bar's progress, because the track has
			// been playing since the last seek.
			musicPosition = amp.getCurrentPosition();
			if (amp.isPlaying()) {
				amp.pause();
			}
			setMusicText();
		}
	}

	private void setMusicText() {
		// The product is rounded to a long and divided as one, so this yields whole seconds,
		// truncated. For example, progress 65432 ms gives 65, which is shown as 1 min 5 secs.
		double seconds = Math.round(musicSeekBar.getProgress() * 1000.0) / 1000000;
		// The test is strictly greater, so exactly 60 shows as "60 secs", while 61 shows as "1 min
		// 1 secs".
		if (seconds > 60) {
			int minute = (int) (seconds / 60);
			seconds = seconds % 60;
			musicSeekInfo.setText("Start Position : " + minute + " min "
					+ (int) seconds + " secs");
		} else
			musicSeekInfo.setText("Start Position : " + (int) seconds + " secs");
	}

	@Override
	protected void onPause() {

		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// A stopped player has to be prepared again, which onResume does.
		if (amp != null && amp.isPlaying()) {
			amp.stop();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		if (adView != null && setting.getPurchaseFlag()) {
			adView.setVisibility(View.GONE);
		}

		// Rebuilds the player from audioSource and restores the saved start position on both the
		// bar and the player. Failures are only printed.
		if (amp != null) {
			try {
				amp.reset();
				if (audioSource != null) {
					amp.setDataSource(audioSource);
				}
				amp.prepare();
				if (musicSeekBar != null) {
					musicSeekBar.setProgress(musicPosition);
				}
				amp.seekTo(musicPosition);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * True only when an active network exists and reports connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Clears the static total and the instance handle, and releases the lock, the ad and the
	 * preview player.
	 */
	@Override
	protected void onDestroy() {
		totalVideoDuration = 0;
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (adView != null) {
			adView.destroy();
		}
		if (amp != null) {
			amp.release();
			amp = null;
		}
		con = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A one-shot flag: only the first start after it is set calls setQueryFireTime.
		if (MyResources.activity) {
			MyResources.setQueryFireTime(this);
			MyResources.activity = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * With no segments it shows an info dialog; otherwise it moves on to audio selection.
	 */
	public void actionDone() {
		if (listinfo.size() == 0) {
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setTitle("Info");
			alt_bld.setMessage("You have not created any segments. Pl. create one or more segments.");
			alt_bld.setCancelable(false);
			alt_bld.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = alt_bld.create();
			alert.setIcon(R.drawable.info);
			alert.show();
		} else {
			DoneWithselectAudio();
		}
	}

	private void checkMemory() {
		isMemoryAvailable = false;
		// Before KitKat, with a secondary card present, enough room on the card decides the
		// result. Otherwise the primary external storage is measured in MB against 200 plus the
		// estimated size.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null) {
			String sdCardPath = System.getenv("SECONDARY_STORAGE")
					+ "/VidSpeed_Video";
			File f = new File(sdCardPath);
			File sdCardFile = new File(System.getenv("SECONDARY_STORAGE"));
			long sdCardFreeSpace = sdCardFile.getFreeSpace();
			// On pre-KitKat devices with a secondary card, more than 200,000,000 bytes free on
			// the card is enough without checking internal storage.
			if (sdCardFreeSpace > 200000000L)
				isMemoryAvailable = true;
			else {
				try {
					StatFs extStatFs = new StatFs(Environment
							.getExternalStorageDirectory().getPath());
					// Widening to long before multiplying keeps large volumes from overflowing
					// int.
					long freeSpace = ((long) extStatFs.getAvailableBlocks() * (long) extStatFs
							.getBlockSize()) / (1024 * 1024);
					Log.e("SIZE", "" + ActivityMainOption.sizeNeeded);
					// For example, with sizeNeeded 250.4, the need is 450.4 MB: 500 MB free
					// passes, while 400 MB free shows the alert with 450 MB required, truncated by
					// the cast.
					if (freeSpace > (200 + ActivityMainOption.sizeNeeded))
						isMemoryAvailable = true;
					else {
						isMemoryAvailable = false;
						memoryAlert(freeSpace,
                                    (long) (200 + ActivityMainOption.sizeNeeded));
					}
				} catch (Exception e) {
					// A StatFs failure leaves the flag false without showing any alert.
					isMemoryAvailable = false;
				}
			}
		} else {
			try {
				StatFs extStatFs = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				long freeSpace = ((long) extStatFs.getAvailableBlocks() * (long) extStatFs
						.getBlockSize()) / (1024 * 1024);
                Log.e("SIZE","" + ActivityMainOption.sizeNeeded);
				if (freeSpace > (200 + ActivityMainOption.sizeNeeded))
					isMemoryAvailable = true;
				else {
					isMemoryAvailable = false;
					memoryAlert(freeSpace, (long) (200 + ActivityMainOption.sizeNeeded));
				}
			} catch (Exception e) {
				isMemoryAvailable = false;
			}
		}
	}

	/**
	 * "Continue Anyway" goes straight to actionDone and does not ask the same-speed question.
	 */
	public void memoryAlert(long freeSpace, long requiredSpace) {
		String messag = "Free Space : " + freeSpace + " MB";
		messag += "\nApprox. Space Required : " + requiredSpace + " MB";
		messag += "\n\nPlease create more space in your device OR Select a smaller Video segment and then retry.";

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setTitle(getString(R.string.low_memory_text));
		alt_bld.setIcon(R.drawable.ic_launcher_inner);
		alt_bld.setCancelable(false);
		alt_bld.setMessage(messag);
		alt_bld.setPositiveButton("Continue Anyway",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						actionDone();
						dialog.dismiss();
					}
				});
		alt_bld.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}

	/**
	 * Estimates the frame rate. It counts frames decoded in the first window, divides by the
	 * window's seconds, and compares the result with the container's reported rate. If the two
	 * differ by 3 or less, the reported rate is used; otherwise the count minus 1 is used. For
	 * example, 148 frames in 5 s gives 29 against a reported 30, so 30 is used.
	 */
	public void GetNoOfFrame() {
		OpenCVFrameConverter.ToIplImage converterToIpl = new OpenCVFrameConverter.ToIplImage();
		FFmpegFrameGrabber fFmpegFrameGrabber = null;
		try {
			fFmpegFrameGrabber = new FFmpegFrameGrabber(viewSource);
			fFmpegFrameGrabber.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int frameCount = 0;
		int elapsed = 0;
		double finalValue, fps1;
		int firstTime = 0;
		long firstTimeInternal = 0;
		// Count decoded frames over the first FRAME_RATE_TIME microseconds
		while (elapsed < FRAME_RATE_TIME) {
			// The count ends early when the clip ends, or the grabber fails, within the window.
			try {
				Frame img = fFmpegFrameGrabber.grab();
				if (img == null) {
					break;
				}
				// Frames with no image, such as audio frames, convert to null and are not counted.
				if (converterToIpl.convert(img) != null) {
					frameCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} catch (Error e) {
			}
			// Timestamps are in microseconds. Measuring from the first frame's timestamp makes a
			// nonzero start time irrelevant.
			int t = (int) fFmpegFrameGrabber.getTimestamp();
			if (firstTime == 0) {
				firstTimeInternal = t;
				firstTime++;
			}
			elapsed = (int) (t - firstTimeInternal);
		}
		// Integer division drops the fraction: 148 / 5 gives 29.
		finalValue = frameCount / NUMBER_OF_SEC;
		fps1 = (int) fFmpegFrameGrabber.getFrameRate();
		if (finalValue < 0)
			finalValue = finalValue * (-1);
		if (fps1 < 0)
			fps1 = fps1 * (-1);
		if ((finalValue > fps1 ? finalValue - fps1 : fps1 - finalValue) <= 3.0) {
			MyResources.frameValue = fps1;
		} else {
			MyResources.frameValue = finalValue - 1;
		}
		// Marks counting as finished.
		setCountFrameStatus = false;
		try {
			fFmpegFrameGrabber.stop();
			fFmpegFrameGrabber.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	/**
	 * Runs on the worker thread. The play button is hidden while counting so preview can't start,
	 * and a progress dialog covers the wait. Counting blocks this thread until it finishes.
	 */
	class GetFrame implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (videoPlayBtn != null) {
						videoPlayBtn.setVisibility(View.GONE);
					}
					prgDialog = ProgressDialog.show(ActivityCutMergeVideo.this,
							"", "Loading...", true);
				}
			});
			// Start the thread that closes the dialog after a timeout
			closeProgressThread = new Thread(new CloseProgress());
			closeProgressThread.start();

			GetNoOfFrame();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (prgDialog != null && prgDialog.isShowing())
						prgDialog.dismiss();
					videoPlayBtn.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * A 60-second fallback that dismisses the progress dialog even if counting has not finished.
	 */
	class CloseProgress implements Runnable {

		public void run() {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {

			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (prgDialog != null) {
						prgDialog.dismiss();
						System.gc();
					}
				}
			});
		}
	}

	/**
	 * A non-cancellable confirmation; OK continues to actionDone and Cancel just closes.
	 */
	public void segmentSpeedAlertNew() {
		final Dialog dialogNew = new Dialog(this);
		dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNew.setCancelable(false);
		dialogNew.setContentView(R.layout.dialog_speed_alert);
		TextView txt = ((TextView) dialogNew.findViewById(R.id.textmsg_alert));

		if (listinfo.size() == 1)
			txt.setText("You have not applied Speed. Do you want to continue?");
		else if (listinfo.size() > 1)
			txt.setText("You have not applied speed to any of the segments. Do you want to continue?");

		Button btnCancel = (Button) dialogNew.findViewById(R.id.cancel_button);
		Button btnokbutton = (Button) dialogNew.findViewById(R.id.ok_button);

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNew.dismiss();
			}
		});

		btnokbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDone();
				dialogNew.dismiss();
			}
		});
		dialogNew.show();
	}

	/**
	 * Created with the activity on the main thread, so its messages run there. Each pass updates
	 * the position marker and reschedules itself every 50 ms until playback stops or passes the
	 * range end. Then it pauses and rewinds to the range start.
	 */
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		/**
		 * alreadyStarted blocks a second message chain. It is set when a message is sent and
		 * cleared when the message is handled, so repeated play taps don't multiply the polling.
		 */
		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		public void handleMessage(Message message) {
			alreadyStarted = false;
			seekBarInvisible.setSelectedMinValue(videoView
					.getCurrentPosition());
			if ((videoView.isPlaying()
					&& (videoView.getCurrentPosition() < seekBarMain
							.getSelectedMaxValue()))) {
				postDelayed(observerWork, 50);
			} else {
				if (videoView.isPlaying()) {
					videoView.pause();
					videoPlayBtn.setBackgroundResource(R.drawable.play);
					videoView.seekTo(seekBarMain.getSelectedMinValue());
					seekBarInvisible.setSelectedMinValue(seekBarMain
							.getSelectedMinValue());
				}
				if (!videoView.isPlaying()) {
					videoPlayBtn.setBackgroundResource(R.drawable.play);
				}
			}
		}
	}

	/**
	 * Discards any previous bars and builds new ones spanning the whole video, with the selection
	 * set to min..max.
	 */
	public void seekLayout(int min, int max) {
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
			seekBarMain = null;
			seekBarInvisible = null;
		}
		layout = (ViewGroup) findViewById(R.id.seekBarLayout2);

		seekBarMain = new RangeSeekBar<Integer>(0, MP_DURATION, this);
		seekBarInvisible = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);
		
		seekBarMain
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						if (videoView.isPlaying()) {
							videoView.pause();
							videoPlayBtn.setBackgroundResource(R.drawable.play);
						}
						textViewLeft.setText(getTimeForTrackFormat(
								minValue, true));
						textViewRight.setText(getTimeForTrackFormat(
								maxValue, true));
						textViewMid.setText(getTimeForTrackFormat(
								(maxValue - minValue), true));
						// If the max is unchanged, the min thumb moved, so playback shows the new
						// start; otherwise it shows the new end. For example, with range 2000 to
						// 8000, dragging the max to 9000 seeks to 9000.
						if (maxtime == maxValue) {
							videoView.seekTo(minValue);
						} else
							videoView.seekTo(maxValue);
						mintime = minValue;
						maxtime = maxValue;
						seekBarInvisible.setSelectedMinValue(minValue);
						seekBarInvisible.setSelectedMaxValue(maxValue);
					}
				});
		// The disabled mirror is added before seekBarMain, and both receive the same bounds.
		layout.addView(seekBarInvisible);
		layout.addView(seekBarMain);
		seekBarMain.setSelectedMinValue(min);
		seekBarMain.setSelectedMaxValue(max);
		seekBarInvisible.setSelectedMinValue(min);
		seekBarInvisible.setSelectedMaxValue(max);
		seekBarInvisible.setEnabled(false);
	}

	public void videoSpeedAlert() {

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setTitle("IMPORTANT INFO!");
		alt_bld.setMessage("Pl. note that Video Preview shows the Video in Normal speed.\n\nYou would need to generate the Video for seeing the Video with Fast/Slow Speed!");
		alt_bld.setCancelable(false);
		alt_bld.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Hides the notice for the rest of this screen, then starts the preview.
						videoAlertflag = false;
						performVideoViewClick();
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setIcon(R.drawable.info);
		alert.show();
	}
	/**
	 * Opens the speed dialog loaded with the selected segment's speed and bar position,
	 * highlighting the matching preset. The presets pair with bar positions that map back to the
	 * same speed: -4 with 0, -2 with 20, 1 with 30, 2 with 40, 4 with 60.
	 */
	private void setSpeedPopUp() {
		speedValue = 1;
		progressValue = SEEK_PROGRESS;
		final Dialog settingsDialog = new Dialog(this, R.style.PauseDialog);
		settingsDialog.setContentView(R.layout.newspeedpopup);
		ViewGroup.LayoutParams params = settingsDialog.getWindow()
				.getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		settingsDialog.setCanceledOnTouchOutside(false);

		speedIconLayout = (LinearLayout) settingsDialog
				.findViewById(R.id.speedIconLayout);
		speedCustomLayout = (LinearLayout) settingsDialog
				.findViewById(R.id.speedCustomLayout);

		btnDialogSlow4 = (Button) settingsDialog.findViewById(R.id.btnSlow4);
		btnDialogSlow2 = (Button) settingsDialog.findViewById(R.id.btnSlow2);
		btnDialogNormal = (Button) settingsDialog.findViewById(R.id.btnNormal);
		btnDialogfast2 = (Button) settingsDialog.findViewById(R.id.btnFast2);
		btnDialogfast4 = (Button) settingsDialog.findViewById(R.id.btnFast4);
		btnDialogCustom = (Button) settingsDialog.findViewById(R.id.btnMore);
		btnDialogIcon = (Button) settingsDialog.findViewById(R.id.btnMoreOld);

		if (listinfo.size() > 0) {
			speedValue = listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal();
			progressValue = listinfo.get(CheeseDynamicAdapter.pos)
					.getProgressVal();
			if (listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal() == 1)
				btnDialogNormal.setBackgroundResource(R.drawable.speednormals);
			else if (listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal() == 2)
				btnDialogfast2.setBackgroundResource(R.drawable.speedfasts2);
			else if (listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal() == 4)
				btnDialogfast4.setBackgroundResource(R.drawable.speedfasts4);
			else if (listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal() == -2)
				btnDialogSlow2.setBackgroundResource(R.drawable.speedslows2);
			else if (listinfo.get(CheeseDynamicAdapter.pos).getSpeedVal() == -4)
				btnDialogSlow4.setBackgroundResource(R.drawable.speedslows4);
		}

		buttonEffect(btnDialogSlow4);
		buttonEffect(btnDialogSlow2);
		buttonEffect(btnDialogNormal);
		buttonEffect(btnDialogfast2);
		buttonEffect(btnDialogfast4);
		buttonEffect(btnDialogCustom);

		btnDialogSlow4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedValue = -4;
				progressValue = 0;
				ChangeSpeedIconSpeedChange(speedValue);
			}
		});
		btnDialogSlow2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedValue = -2;
				progressValue = SEEK_PROGRESS - 10;
				ChangeSpeedIconSpeedChange(speedValue);
			}
		});
		btnDialogNormal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedValue = 1;
				progressValue = SEEK_PROGRESS;
				ChangeSpeedIconSpeedChange(speedValue);
			}
		});
		btnDialogfast2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedValue = 2;
				progressValue = SEEK_PROGRESS + 10;
				ChangeSpeedIconSpeedChange(speedValue);
			}
		});
		btnDialogfast4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedValue = 4;
				progressValue = SEEK_PROGRESS + 30;
				ChangeSpeedIconSpeedChange(speedValue);
			}
		});

		textSeek = (TextView) settingsDialog.findViewById(R.id.seekText);
		dialogSeekbar = (SeekBar) settingsDialog
				.findViewById(R.id.speedSeekBar);
		dialogSeekbar.setMax(SEEK_MAX);
		// The bar starts at the normal point. The custom button moves it to the pending
		// progressValue.
		dialogSeekbar.setProgress(SEEK_PROGRESS);

		btnDialogCustom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedIconLayout.setVisibility(View.GONE);
				speedCustomLayout.setVisibility(View.VISIBLE);
				dialogSeekbar.setProgress(progressValue);
				// Applies the same split mapping as the bar listener. For example, 25 shows -1.5x
				// and 35 shows 1.5x.
				float val = (float) dialogSeekbar.getProgress() / 10 - 2;
				if (dialogSeekbar.getProgress() < SEEK_PROGRESS)
					val = (float) dialogSeekbar.getProgress() / 10 - 4;
				String strnew = String.format("%.1f", val);
				textSeek.setText(strnew + "x");
			}
		});
		btnDialogIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                try {
                    speedIconLayout.setVisibility(View.VISIBLE);
                    speedCustomLayout.setVisibility(View.GONE);
                    ChangeSpeedIconSpeedChange(speedValue);
                } catch (Exception ex) {

                }
			}
		});

		btnDialogok = (Button) settingsDialog.findViewById(R.id.btnDone);
		btnDialogCancel = (Button) settingsDialog.findViewById(R.id.btnCancel);
		buttonEffect(btnDialogok);
		buttonEffect(btnDialogCancel);
		btnDialogok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only OK applies the pending values; Cancel leaves the segment unchanged.
				setSpeed(speedValue, progressValue);
				settingsDialog.cancel();
			}
		});
		btnDialogCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.cancel();
			}
		});

		dialogSeekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// speedValue changes only when a drag ends. While dragging, only the label
						// text updates.
						if (dialogSeekbar.getProgress() < SEEK_PROGRESS) {
							float val = (float) dialogSeekbar.getProgress()
									/ 10 - 4;
							speedValue = val;
						} else {
							float val = (float) dialogSeekbar.getProgress()
									/ 10 - 2;
							speedValue = val;
						}
						progressValue = dialogSeekbar.getProgress();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						float val = (float) dialogSeekbar.getProgress() / 10 - 2;
						if (dialogSeekbar.getProgress() < SEEK_PROGRESS)
							val = (float) dialogSeekbar.getProgress() / 10 - 4;
						String strnew = String.format("%.1f", val);
						textSeek.setText(strnew + "x");
					}
				});

		settingsDialog.show();
	}

	/**
	 * Resets all five presets to their plain look, then highlights the one equal to speed. A
	 * custom value such as 1.5 highlights none of them, and nothing is highlighted while the list
	 * is empty.
	 */
	public void ChangeSpeedIconSpeedChange(double speed) {
		btnDialogSlow4.setBackgroundResource(R.drawable.speedslow4);
		btnDialogSlow2.setBackgroundResource(R.drawable.speedslow2);
		btnDialogNormal.setBackgroundResource(R.drawable.speednormal);
		btnDialogfast2.setBackgroundResource(R.drawable.speedfast2);
		btnDialogfast4.setBackgroundResource(R.drawable.speedfast4);
		if (listinfo.size() > 0) {
			if (speed == 1)
				btnDialogNormal.setBackgroundResource(R.drawable.speednormals);
			else if (speed == 2)
				btnDialogfast2.setBackgroundResource(R.drawable.speedfasts2);
			else if (speed == 4)
				btnDialogfast4.setBackgroundResource(R.drawable.speedfasts4);
			else if (speed == -2)
				btnDialogSlow2.setBackgroundResource(R.drawable.speedslows2);
			else if (speed == -4)
				btnDialogSlow4.setBackgroundResource(R.drawable.speedslows4);
		}
	}
	/**
	 * Shows the finishing interstitial (request 107) to non-purchasers, then returns RESULT_OK and
	 * closes the screen.
	 */
	public void finishAct() {
		if (!setting.getPurchaseFlag()) {
			if (setting.get_AdsTypeInterstitial()) {
				MyResources.adsDisplayFlag(
						setting.get_createsegment_activity_done_interstitial(),
						setting.get_createsegment_activity_done_interstitial_counter_app(),
						setting.get_createsegment_activity_done_interstitial_counter_parse(),
						setting.get_createsegment_activity_done_init_interstitial_app(),
						setting.get_createsegment_activity_done_init_interstitial_parse(),
						setting.get_createsegment_activity_done_interstitial_app_only_once(),
						this, 107);
			} else {
				MyResourcesFacebook
						.adsDisplayFlagfacebook(
								setting.get_createsegment_activity_done_interstitial(),
								setting.get_createsegment_activity_done_interstitial_counter_app(),
								setting.get_createsegment_activity_done_interstitial_counter_parse(),
								setting.get_createsegment_activity_done_init_interstitial_app(),
								setting.get_createsegment_activity_done_init_interstitial_parse(),
								setting.get_createsegment_activity_done_interstitial_app_only_once(),
								this, 107);
			}
		}
		setResult(RESULT_OK);
		finish();
	}
}
