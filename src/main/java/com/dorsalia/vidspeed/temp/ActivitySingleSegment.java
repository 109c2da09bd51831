/*
 * Collects a playback speed and an audio choice for one clip range of a video, then starts
 * ServiceVideoCreater with them and closes. Speed comes from five preset buttons or a 0–60 seek
 * bar mapped onto slow (negative) and fast (positive) factors. Audio comes from three radio
 * buttons; a custom track is picked in ActivityAudioGallery and previewed with a MediaPlayer whose
 * start offset is set by a second seek bar. The listeners write to the shared fields speedValue,
 * isOriginal, audioSource and musicPosition, which startServiceOneSegment reads when Done is
 * pressed. onCreate must bind the views through setSpeedPopUp and DoneWithselectAudio before any
 * listener can run.
 */
package com.dorsalia.vidspeed.temp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.vidspeed.ActivityCutMergeVideo;
import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.CheeseDynamicAdapter;
import com.dorsalia.vidspeed.MyResources;
import com.dorsalia.vidspeed.MyTracker;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.ServiceVideoCreater;
import com.dorsalia.vidspeed.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.IOException;

public class ActivitySingleSegment extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Video location passed in through the "videoUri" extra and forwarded unchanged to the
	 * service.
	 */
	String videoPath;

	/**
	 * Seek bar positions for the presets: SEEK_LEFT - 2 gives 0 for slow x4, SEEK_MID - 10 gives
	 * 20 for slow x2, SEEK_MID gives 30 for normal, SEEK_MID + 10 gives 40 for fast x2, and
	 * SEEK_MAX gives 60 for fast x4.
	 */
	private static final int SEEK_LEFT = 2, SEEK_MAX = 60, SEEK_MID = 30,
			SEEK_RIGHT = 4;
	private static final int SEEK_PROGRESS = 30;

	Dialog dialog;

	Button btnDialogSlow4, btnDialogSlow2, btnDialogNormal, btnDialogfast2,
			btnDialogFast4, btnDialogok, btnDialogCancel;
	RadioButton btnRadioOrignalAudio, btnRadioMuteAudio, btnRadioSelectAudio;
	SeekBar dialogSeekbar, musicSeekBar;
	TextView textSeek;

	/**
	 * True only while the original-audio radio button is the last one chosen; it becomes the
	 * service's "isOrignalSound" extra.
	 */
	boolean isOriginal = false;
	/**
	 * File path of the chosen custom track, or null when the audio is muted, original, rejected or
	 * could not be resolved.
	 */
	private String audioSource;

	/**
	 * Preview player for the custom track; it is released and replaced each time a new track is
	 * accepted.
	 */
	MediaPlayer amp;
	/**
	 * Offset in milliseconds where the custom track should begin, sent to the service as
	 * "musicPosition".
	 */
	int musicPosition = 0;
	TextView musicInfo, musicSeekInfo;
	LinearLayout speedCustomLayout, musicInfoLayout, seekSpeedLayout,
			speedlayut, speedIconLayout;

	/**
	 * Negative values mean slowing down by that factor and positive values mean speeding up, so -2
	 * is half speed and 1 is normal.
	 */
	double speedValue = 1;
	int progressValue = SEEK_PROGRESS;

	// Add ad COntrol;
	AdView adView;
	Button dialogCancel, dialogOk;

	RelativeLayout toplayout, primaryLayout;
	View dialogView;

	int startTime, endTime;
	private Settings setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_segment_audio_speed);

		setting = Settings.getSettings(this);
		videoPath = getIntent().getStringExtra("videoUri");

		// If no "endTime" extra arrives, the range defaults to 0 to 1000.
		startTime = getIntent().getIntExtra("startTime", 0);
		endTime = getIntent().getIntExtra("endTime", 1000);

		((MyTracker) getApplication()).getTracker(MyTracker.TrackerName.APP_TRACKER);

		// Each counter is incremented only while it is at or below its cap, so it stops at 100001
		// or 1001 and can't grow without bound.
		if (setting.get_single_segment_activity_interstitial_counter_app() <= 100000) {
			setting.set_single_segment_activity_interstitial_counter_app(setting
					.get_single_segment_activity_interstitial_counter_app() + 1);
		}

		if (setting.get_single_segment_activity_init_interstitial_app() <= 1000) {
			setting.set_single_segment_activity_init_interstitial_app(setting
					.get_single_segment_activity_init_interstitial_app() + 1);
		}

		if (setting.get_single_segment_activity_init_banner_app() <= 1000) {
			setting.set_single_segment_activity_init_banner_app(setting
					.get_single_segment_activity_init_banner_app() + 1);
		}
		// The banner loads only when nothing has been purchased, the banner setting is on, this
		// screen's launch count has reached the threshold in settings, and a network is connected.
		if (!setting.getPurchaseFlag()
				&& setting.get_single_segment_activity_banner()
				&& setting.get_single_segment_activity_init_banner_app() >= setting
						.get_single_segment_activity_init_banner_parse()) {
			if (isOnline()) {
				adView = (AdView) findViewById(R.id.mainadView);
				adView.setVisibility(View.VISIBLE);
				adView.loadAd(new AdRequest.Builder().build());
			}
		}

		speedCustomLayout = (LinearLayout) findViewById(R.id.speedSeekLayout);
		// The speed controls are bound before the audio controls, and both are bound before the
		// cancel button.
		setSpeedPopUp();
		DoneWithselectAudio();

		dialogCancel = (Button) findViewById(R.id.btnCancel);
		dialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				cancelMethod();
			}
		});
	}

	/**
	 * Turns a speed factor into a frame rate: it divides MyResources.frameValue by the factor when
	 * slowing down and multiplies by it when speeding up. If frameValue were 30, -4 would give 7.5
	 * and 4 would give 120. Rates below 1 or above 124 only raise a toast. Otherwise the speed and
	 * seek position are stored in the list entry at CheeseDynamicAdapter.pos. In every case the
	 * method then removes dialogView from primaryLayout.
	 */
	public void setSpeed(final double spdVal, int progressVal) {
		double frmrt;
		if (spdVal < 0) {
			frmrt = MyResources.frameValue / -spdVal;
		} else
			frmrt = MyResources.frameValue * spdVal;

		// Rounds the rate to one decimal by formatting it and parsing it back; if parsing fails,
		// the rate keeps its unrounded value.
		try {
			String sf = String.format("%.1f", frmrt);
			double df = Double.parseDouble(sf);
			frmrt = df;
		} catch (Exception e) {
		}

		if (frmrt < 1) {
			Toast.makeText(
					this,
					"Selected Speed can't be applied to this video! Pl. select a higher Speed.",
					Toast.LENGTH_LONG).show();
		} else if (frmrt > 124.0) {
			Toast.makeText(
					this,
					"Selected Speed can't be applied to this video! Pl. select a lower Speed.",
					Toast.LENGTH_LONG).show();

		} else {

			// It will execute when frame rate& further calculation is ok!
			MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();

			ActivityCutMergeVideo.listinfo.get(CheeseDynamicAdapter.pos)
					.setSpeedVal(spdVal);
			ActivityCutMergeVideo.listinfo.get(CheeseDynamicAdapter.pos)
					.setProgressVal(progressVal);

		}
		primaryLayout.removeView(dialogView);
		dialogView = null;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void buttonEffect(View button) {
		// Tints the background while a finger is down and clears the tint on release. Returning
		// false lets the normal click listener still receive the tap.
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0xe0f47521,
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}

				case MotionEvent.ACTION_UP:
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel; 10 at density 1.5 gives 15.
	 */
	private int convertToDp(int pixValue) {
		float d = getResources().getDisplayMetrics().density;
		int margin = (int) (pixValue * d + 0.5f);
		return margin;
	}

	// 30 selected for normal
	private void setSpeedPopUp() {
		// Each call resets the selection to normal speed. Because of that, only the normal branch
		// of the highlight chain below can match here.
		speedValue = 1;
		progressValue = SEEK_PROGRESS;

		textSeek = (TextView) findViewById(R.id.seekText);
		dialogSeekbar = (SeekBar) findViewById(R.id.speedSeekBar);
		dialogSeekbar.setMax(SEEK_MAX);

		dialogSeekbar.setProgress(SEEK_PROGRESS);

		btnDialogSlow4 = (Button) findViewById(R.id.btnSlow4);
		btnDialogSlow2 = (Button) findViewById(R.id.btnSlow2);
		btnDialogNormal = (Button) findViewById(R.id.btnNormal);
		btnDialogfast2 = (Button) findViewById(R.id.btnFast2);
		btnDialogFast4 = (Button) findViewById(R.id.btnFast4);

		if (speedValue == 1)
			btnDialogNormal.setBackgroundResource(R.drawable.speednormals);
		else if (speedValue == 2)
			btnDialogfast2.setBackgroundResource(R.drawable.speedfasts2);
		else if (speedValue == 4)
			btnDialogFast4.setBackgroundResource(R.drawable.speedfasts4);
		else if (speedValue == -2)
			btnDialogSlow2.setBackgroundResource(R.drawable.speedslows2);
		else if (speedValue == -4)
			btnDialogSlow4.setBackgroundResource(R.drawable.speedslows4);

		buttonEffect(btnDialogSlow4);
		buttonEffect(btnDialogSlow2);
		buttonEffect(btnDialogNormal);
		buttonEffect(btnDialogfast2);
		buttonEffect(btnDialogFast4);

		btnDialogSlow4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				speedValue = -4;
				// Progress 0 maps to 0/10 - 4 = -4.0, matching this preset.
				progressValue = SEEK_LEFT - 2;

				ChangeSpeedIconSpeedChange(speedValue);

				// The custom seek bar and its label are moved only while that layout is showing.
				// Either way, speedValue already holds the preset.
				if (speedCustomLayout.getVisibility() == View.VISIBLE) {
					dialogSeekbar.setProgress(progressValue);

					String s;
					double a;
					// Below 30 the formula is p/10 - 4, and from 30 up it is p/10 - 2. So 0 gives
					// -4.0, 29 gives -1.1, 30 gives 1.0 and 60 gives 4.0. The range between -1 and
					// 1 is never produced.
					if (dialogSeekbar.getProgress() < 30) {
						a = (float) dialogSeekbar.getProgress() / 10 - 4;
						s = String.format("%.1f", a);
					} else {
						a = (float) dialogSeekbar.getProgress() / 10 - 2;
						s = String.format("%.1f", a);
					}
					textSeek.setText(s + "x");
				}
			}
		});

		btnDialogSlow2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				speedValue = -2;
				progressValue = (SEEK_MID - 10);
				ChangeSpeedIconSpeedChange(speedValue);
				if (speedCustomLayout.getVisibility() == View.VISIBLE) {
					dialogSeekbar.setProgress(progressValue);

					String s;
					double a;
					if (dialogSeekbar.getProgress() < 30) {
						a = (float) dialogSeekbar.getProgress() / 10 - 4;
						s = String.format("%.1f", a);
					} else {
						a = (float) dialogSeekbar.getProgress() / 10 - 2;
						s = String.format("%.1f", a);
					}
					textSeek.setText(s + "x");
				}
			}
		});

		btnDialogNormal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				speedValue = 1.0;
				progressValue = SEEK_MID;
				ChangeSpeedIconSpeedChange(speedValue);
				if (speedCustomLayout.getVisibility() == View.VISIBLE) {
					dialogSeekbar.setProgress(progressValue);

					String s;
					double a;
					if (dialogSeekbar.getProgress() < 30) {
						a = (float) dialogSeekbar.getProgress() / 10 - 4;
						s = String.format("%.1f", a);
					} else {
						a = (float) dialogSeekbar.getProgress() / 10 - 2;
						s = String.format("%.1f", a);
					}
					textSeek.setText(s + "x");
				}
			}
		});

		btnDialogfast2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				speedValue = 2;
				progressValue = (SEEK_MID + 10);
				ChangeSpeedIconSpeedChange(speedValue);

				if (speedCustomLayout.getVisibility() == View.VISIBLE) {
					dialogSeekbar.setProgress(progressValue);

					String s;
					double a;
					if (dialogSeekbar.getProgress() < 30) {
						a = (float) dialogSeekbar.getProgress() / 10 - 4;
						s = String.format("%.1f", a);
					} else {
						a = (float) dialogSeekbar.getProgress() / 10 - 2;
						s = String.format("%.1f", a);
					}
					textSeek.setText(s + "x");
				}
			}
		});

		btnDialogFast4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				speedValue = 4;
				progressValue = SEEK_MAX;
				ChangeSpeedIconSpeedChange(speedValue);
				if (speedCustomLayout.getVisibility() == View.VISIBLE) {
					dialogSeekbar.setProgress(progressValue);

					String s;
					double a;
					if (dialogSeekbar.getProgress() < 30) {
						a = (float) dialogSeekbar.getProgress() / 10 - 4;
						s = String.format("%.1f", a);
					} else {
						a = (float) dialogSeekbar.getProgress() / 10 - 2;
						s = String.format("%.1f", a);
					}
					textSeek.setText(s + "x");
				}
			}
		});

		dialogSeekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						// speedValue is committed only when the drag ends, using the same two-part
						// mapping as the label. A position such as 25 gives -1.5, which matches no
						// preset, so no icon is highlighted.
						if (dialogSeekbar.getProgress() < 30)
							speedValue = ((float) dialogSeekbar.getProgress() / 10) - 4;
						else
							speedValue = ((float) dialogSeekbar.getProgress() / 10) - 2;
						progressValue = dialogSeekbar.getProgress();

						ChangeSpeedIconSpeedChange(speedValue);
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						String s;
						double a;
						// Runs for user drags and also for the setProgress calls made by the
						// preset buttons, so the label always follows the bar.
						if (dialogSeekbar.getProgress() < 30) {
							a = (float) dialogSeekbar.getProgress() / 10 - 4;
							s = String.format("%.1f", a);
						} else {
							a = (float) dialogSeekbar.getProgress() / 10 - 2;
							s = String.format("%.1f", a);
						}

						textSeek.setText(s + "x");
					}

				});
	}

	/**
	 * Every button first goes back to its unselected drawable, then at most one is switched to its
	 * selected drawable, and only when spd equals a preset exactly.
	 */
	public void ChangeSpeedIconSpeedChange(double spd) {
		btnDialogSlow4.setBackgroundResource(R.drawable.speedslow4);
		btnDialogSlow2.setBackgroundResource(R.drawable.speedslow2);
		btnDialogNormal.setBackgroundResource(R.drawable.speednormal);
		btnDialogfast2.setBackgroundResource(R.drawable.speedfast2);
		btnDialogFast4.setBackgroundResource(R.drawable.speedfast4);

		if (spd == 1)
			btnDialogNormal.setBackgroundResource(R.drawable.speednormals);
		else if (spd == 2)
			btnDialogfast2.setBackgroundResource(R.drawable.speedfasts2);
		else if (spd == 4)
			btnDialogFast4.setBackgroundResource(R.drawable.speedfasts4);
		else if (spd == -2)
			btnDialogSlow2.setBackgroundResource(R.drawable.speedslows2);
		else if (spd == -4)
			btnDialogSlow4.setBackgroundResource(R.drawable.speedslows4);
	}

	public void DoneWithselectAudio() {

		// Clears any earlier custom track so that the default choice, mute, starts with no audio
		// path.
		audioSource = null;

		musicInfoLayout = (LinearLayout) findViewById(R.id.musicSeekLayout);
		musicSeekBar = (SeekBar) findViewById(R.id.musicSeekBar);
		musicSeekBar.setOnSeekBarChangeListener(this);
		musicInfo = (TextView) findViewById(R.id.musicName);
		musicSeekInfo = (TextView) findViewById(R.id.musicSeekInfo);
		btnRadioMuteAudio = (RadioButton) findViewById(R.id.radio_original);
		btnRadioSelectAudio = (RadioButton) findViewById(R.id.radio_custom);
		btnRadioOrignalAudio = (RadioButton) findViewById(R.id.radio_originalAudio);

		// The original-audio option is shown only on Jelly Bean (API 16) and later; on older
		// devices the choices are mute or a custom track.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnRadioOrignalAudio.setVisibility(View.VISIBLE);
		} else {
			btnRadioOrignalAudio.setVisibility(View.GONE);
		}
		btnRadioMuteAudio.setChecked(true);

		dialogOk = (Button) findViewById(R.id.btnDone);

		btnRadioMuteAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isOriginal = false;
				audioSource = null;
				musicInfoLayout.setVisibility(View.GONE);
			}
		});

		btnRadioOrignalAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isOriginal = true;
				audioSource = null;
				musicInfoLayout.setVisibility(View.GONE);
			}
		});

		btnRadioSelectAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isOriginal = false;

				// The track details are shown again only if a track was accepted before. The
				// gallery is opened with request code 11, which onActivityResult checks.
				if (audioSource != null)
					musicInfoLayout.setVisibility(View.VISIBLE);

				try {
					Intent intent = new Intent(
							ActivitySingleSegment.this,
							ActivityAudioGallery.class);
					startActivityForResult(intent, 11);
				} catch (Exception e) {
				}
			}
		});

		dialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The service is started before finishing, and the caller receives RESULT_OK.
				startServiceOneSegment();
				ActivitySingleSegment.this.setResult(Activity.RESULT_OK);
				finish();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("audio source", "on activity result");
		if (requestCode == 11) {
			// A cancelled pick, an unknown result code or any exception falls back to mute by
			// clearing audioSource, checking the mute button and hiding the track details.
			if (resultCode == Activity.RESULT_CANCELED) {
				audioSource = null;
				btnRadioMuteAudio.setChecked(true);
				musicInfoLayout.setVisibility(View.GONE);
			} else if (resultCode == Activity.RESULT_OK) {
				Log.e("audio source", "result ok");
				try {
					// The gallery returns the track as a "path" extra. It is resolved to a file
					// path through the shared helper, and if that gives null, the path part of the
					// Uri is used.
					Uri selectedAudioLocation = Uri.parse(data
							.getStringExtra("path"));
					Log.e("audio source uri", "" + selectedAudioLocation);

					audioSource = ActivityMainOption.getRealPathFromURI(this,
							selectedAudioLocation);

					Log.e("audio source1", audioSource + "   " + amp);
					if (audioSource == null)
						audioSource = selectedAudioLocation.getPath();

					Log.e("audio source2", audioSource + "   " + amp);

					if (audioSource == null) {
						audioSource = null;
						btnRadioMuteAudio.setChecked(true);
						musicInfoLayout.setVisibility(View.GONE);

					} else {
						Log.e("audio source3", audioSource + "   " + amp);
						// Releases the previous preview player before creating a new one, so only
						// one player holds the media resources.
						if (amp != null) {
							amp.release();
							amp = null;
						}
						// MediaPlayer.create returns null on failure. The following getDuration
						// would then throw, and the outer catch falls back to mute.
						amp = MediaPlayer.create(this, selectedAudioLocation);

						Log.e("audio source4", audioSource + "   " + amp
								+ "   " + amp.getDuration());

						// Tracks of 2000 ms or less are rejected with an info message and the
						// choice goes back to mute.
						if (amp.getDuration() <= 2000) {
							Log.e("if", audioSource + "   " + amp);
							findViewById(R.id.txt_audio_info).setVisibility(
									View.VISIBLE);
							audioSource = null;
							btnRadioMuteAudio.setChecked(true);
							musicInfoLayout.setVisibility(View.GONE);
						} else {
							Log.e("else", audioSource + "   " + amp);
							findViewById(R.id.txt_audio_info).setVisibility(
									View.GONE);
							Log.e("else2", audioSource + "   " + amp + "   "
									+ amp.getDuration());
							// The seek bar maximum is the track length in milliseconds, so each
							// bar position is a millisecond offset into the track.
							musicSeekBar.setMax(amp.getDuration());

							Log.e("else2", audioSource + "   " + amp + "   ");
							musicSeekBar.setProgress(0);

							musicInfoLayout.setVisibility(View.VISIBLE);

							// Right after creation the player sits at the start, so musicPosition
							// is reset to 0 for a new track.
							if (amp != null)
								musicPosition = amp.getCurrentPosition();

							File aFile = new File(audioSource);
							String mName = aFile.getName();
							musicInfo.setText(mName);
							Log.d("name", musicInfo.getText() + "--" + mName);
							musicSeekInfo.setText("Start Position : "
									+ musicSeekBar.getProgress() / 1000
									+ " sec");
							// When playback ends, the player is reset and prepared again from
							// audioSource, so later drags of the seek bar can play it again.
							amp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									try {
										if (mp.isPlaying())
											mp.stop();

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
					}
				} catch (Exception e) {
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

	// seekbar to set the start position of the audio

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags move the player; it seeks to the chosen millisecond and starts playing
		// so the user hears where the track will begin.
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
			// Releasing the bar records the player's actual position as the start offset and
			// pauses the preview.
			musicPosition = amp.getCurrentPosition();
			if (amp.isPlaying()) {
				amp.pause();
			}
			setMusicText();
		}
	}

	private void setMusicText() {
		// Math.round returns a long, so dividing it by 1000000 truncates to whole seconds; 75400
		// ms gives 75, shown as "1 min 15 secs". Exactly 60 s still shows "60 secs" because the
		// test is strictly greater.
		double duration = Math.round(musicSeekBar.getProgress() * 1000.0) / 1000000;

		if (duration > 60) {
			int min = (int) duration / 60;
			int secs = (int) duration % 60;
			musicSeekInfo.setText("Start Position : " + min + " min " + secs
					+ " secs");
		} else {
			musicSeekInfo.setText("Start Position : " + (int) duration
					+ " secs");
		}
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();

		super.onPause();
		// stop() leaves the player needing to be prepared again; onResume does this with reset,
		// setDataSource and prepare.
		if (amp != null && amp.isPlaying()) {
			amp.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (amp != null) {
			try {
				// Reloads the track from audioSource and returns both the seek bar and the player
				// to the saved start offset. Failures are only logged.
				amp.reset();
				if (audioSource != null) {
					amp.setDataSource(audioSource);
				}
				amp.prepare();
				musicSeekBar.setProgress(musicPosition);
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
		if (adView != null)
			adView.resume();

		// Hides the banner if a purchase has happened since it was loaded.
		if (adView != null && setting.getPurchaseFlag()) {
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen straight away; it goes through the same confirmation as
		// the cancel button.
		cancelMethod();
	}

	public void cancelMethod() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Video Speed");

		// set dialog message
		alertDialogBuilder
				.setMessage("Are you sure you want to Remove all selections?");
		// The dialog can only be closed with one of its two buttons. Ok finishes without starting
		// the service and without setting a result.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						ActivitySingleSegment.this.finish();
					}
				});

		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// set icon
		alertDialog.setIcon(R.drawable.ic_launcher);
		// show it
		alertDialog.show();
	}

	/**
	 * All choices travel as extras: speedVal is the signed factor, musicPosition is in
	 * milliseconds, and audioUri is null unless a custom track was accepted.
	 */
	public void startServiceOneSegment() {

		Intent intent = new Intent(this, ServiceVideoCreater.class);
		intent.putExtra("isOrignalSound", isOriginal);
		intent.putExtra("videoUri", videoPath);
		intent.putExtra("audioUri", audioSource);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		intent.putExtra("speedVal", speedValue);
		intent.putExtra("musicPosition", musicPosition);
		intent.putExtra("singleSegment", "singleSegment");
		startService(intent);

	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns true only when there is an active network and it reports a connection.
		return ni != null && ni.isConnected();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop are reported to analytics so that the time spent on this screen is
		// recorded.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();

	}

	@Override
	protected void onDestroy() {

		// Frees the ad view and the preview player when the activity ends.
		if (adView != null) {
			adView.destroy();
		}
		if (amp != null) {
			amp.release();
			amp = null;
		}
		super.onDestroy();
	}
}
