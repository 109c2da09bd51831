/*
 * Renders a speed-changed video from the cuts in ActivityCutMergeVideo.listinfo, running as a
 * foreground IntentService. onHandleIntent reads the source frame size and opens an MP4 recorder.
 * A producer thread (ImageGrabber) then decodes, resizes and rotates each cut's frames into a
 * bounded queue, while the worker thread takes them and records them at speed-adjusted timestamps.
 * Audio is appended afterwards, either from per-cut tracks extracted by helper threads and trimmed
 * through SoundFile, or from a separate music file skipped to a start offset. Progress reaches a
 * notification thread through static fields (inc, prevProgress, processingFrame), and MyResources
 * flags carry the cancel request and the running state between threads. releaseResource finalizes
 * the recorder, deletes the temporary audio and resets those flags.
 */
package com.dorsalia.vidspeed;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.dorsalia.outputlist.medialibraryvideo.OutputVideoActivity;
import com.dorsalia.vidspeed.soundfile.SoundFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

import org.bytedeco.opencv.opencv_core.IplImage;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FFmpegLogCallback;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.FrameRecorder;
import org.bytedeco.javacv.OpenCVFrameConverter;

import static org.bytedeco.opencv.global.opencv_core.cvFlip;
import static org.bytedeco.opencv.global.opencv_core.cvTranspose;

/**
 * Each intent handled on the IntentService worker thread renders one output video. Many fields are
 * static and shared with the UI and with helper threads, so the constructor resets them.
 */
public class ServiceVideoCreater extends IntentService {

	/**
	 * There are two channels: the first carries the foreground notification posted in
	 * onStartCommand, the second the progress notification built by createNotification.
	 */
	public static final String NOTIFICATION_CHANNEL_ID = "440004";
	public static final String NOTIFICATION_CHANNEL_ID2 = "22002";
	String inputVideoFile;
	File dir, dirAudio;
	public FFmpegFrameRecorder recorder;
	public FFmpegFrameGrabber soundGrabber, soundGrabberAudio;
	/**
	 * Rotation in degrees, read per cut and then from the container metadata. 0 and 180 keep the
	 * frame's width and height; other values swap them.
	 */
	int orientation;
	PowerManager.WakeLock wakeLock;
	/**
	 * Offset into the external music file, in milliseconds, skipped before its audio is appended.
	 */
	int musicPosition = 0;
	/**
	 * Bound to the thread that constructs the service, which for an Android service is the main
	 * thread, so the end-of-render UI work posted to it runs there.
	 */
	Handler handler = new Handler();
	double maxSpeed = 1;
	private NotificationManager mNotificationManager;
	
	private String mCaption = "";
	public String mFilename;
	 public File mFile;
	 Thread grabberThread;

	 boolean b=false;
	 
	 
	/**
	 * Set by loadFromFile and read by saveRingtone and secondsToFrames.
	 */
	public static SoundFile mSoundFile;	
	 public String outputAudioFile;
	 /**
	  * Source frame size from the first decoded frame, and the output size after downscaling. When
	  * the two differ, every frame is resized before use.
	  */
	 int oldH=0,oldW=0,newH=0,newW=0;
	int imageHeight, imageWidth;
	
	/**
	 * The static counters outlive a single render, so they are reset here. servceobj lets
	 * serviceClose reach this instance.
	 */
	public ServiceVideoCreater() {
		super("ServiceVideoCreater");
		processingFrame = 0;
		totalVideoTime = 0;
		totalTime = 0;
		servceobj = this;
		inc=0;
		MyResources.vidProcess=0;
	}

	/**
	 * Bounded hand-off between the ImageGrabber thread and the recording loop. With 12 slots, put
	 * blocks once the producer is 12 items ahead, which caps how many native images are alive at
	 * once.
	 */
	private class IPLBuffer {

		private static final int BUFFER_SIZE = 12;

		private ArrayBlockingQueue<IplImageWithInfo> queue;

		public IPLBuffer() {
			queue = new ArrayBlockingQueue<IplImageWithInfo>(BUFFER_SIZE);
		}

		public void put(IplImageWithInfo j) throws InterruptedException {
			queue.put(j);
		}

		public IplImageWithInfo get() throws InterruptedException {
			return queue.take();
		}

		/**
		 * Drains only the items queued at the time of the call and frees their native images. take
		 * does not wait here, since those items are already present.
		 */
		public void releaseQueue() {
			for (short i = 0, count = (short) queue.size(); i < count; i++) {
				try {
					IplImageWithInfo j = queue.take();
					if (j.iplImages != null)
						j.iplImages.release();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * When true, each cut's own audio is extracted and appended, and the external music file is
	 * then ignored.
	 */
	boolean	isOrignalSound=false;
	/**
	 * Promotes the service to the foreground before the intent is queued. super then hands the
	 * intent to onHandleIntent on the worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent notificationIntent = new Intent(this, OutputVideoActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		mNotificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Video Creation Service", NotificationManager.IMPORTANCE_HIGH);

			// Configure the notification channel.
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			mNotificationManager.createNotificationChannel(notificationChannel);
		}
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
		builder.setAutoCancel(false);
		builder.setContentTitle("Video Speed Notification");
		builder.setContentText("Video is in Process.");
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentIntent(pendingIntent);
		android.app.Notification notificationBuild = builder.build();

 		startForeground(4531, notificationBuild);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// The wake lock is held for the whole render; releaseResource lets it go.
		PowerManager pow = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pow.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoSpeed");
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		listAudioinfo = new ArrayList<>();
		listfinalAudioUrl = new ArrayList<>();
		MyResources.isVideoConversionProgress = true;
		MyResources.isVideoDeleteConversionProgress = false;
		inputVideoFile = intent.getStringExtra("videoUri");
		inputAudioFile = intent.getStringExtra("audioUri");
		musicPosition = intent.getIntExtra("musicPosition", 0);
		isOrignalSound=intent.getBooleanExtra("isOrignalSound",false);
		final OpenCVFrameConverter.ToIplImage converter = new OpenCVFrameConverter.ToIplImage();

		try
		{
			// Decodes up to 11 frames to learn the source size, skipping frames that convert to
			// null, such as audio frames. If none converts, oldW and oldH stay 0, so the sizes
			// match and no resizing happens.
			FFmpegFrameGrabber probeGrabber=new FFmpegFrameGrabber(inputVideoFile);
			probeGrabber.start();
			int emptyGrabs=0;
			while (true){
				IplImage probeImage=converter.convert(probeGrabber.grab());
				if (probeImage!=null)
				{
					oldH=probeImage.height();
					oldW=probeImage.width();
					break;
				}
				emptyGrabs++;
				if (emptyGrabs>10)
					break;
			}
			try {
				probeGrabber.stop();
				probeGrabber.release();
			} catch (FrameGrabber.Exception e) {
				e.printStackTrace();

			}

			System.gc();
		} catch (FrameGrabber.Exception e) {
			e.printStackTrace();
		}

		System.gc();

		newH=oldH;
		newW=oldW;
		// Only sources whose short side is at least 720 are downscaled, to a short side of 540,
		// keeping the aspect ratio in integer maths. For example, 1080x1920 becomes 540x960 and
		// 1920x1080 becomes 960x540. Square frames keep their size.
		if (oldH>oldW && oldW>=720)
		{
			newW=540;
			newH=oldH*newW/oldW;
		}
		else if (oldW>oldH && oldH>=720)
		{
			newH=540;
			newW=oldW*newH/oldH;
		}
		if (ActivityCutMergeVideo.listinfo != null) {
			if (ActivityCutMergeVideo.listinfo.size() > 0) {
				maxSpeed = ActivityCutMergeVideo.listinfo.get(0).getSpeedVal();
				for (int j = 1; j < ActivityCutMergeVideo.listinfo.size(); j++) {
					if (maxSpeed < ActivityCutMergeVideo.listinfo.get(j).getSpeedVal()) {
						maxSpeed = ActivityCutMergeVideo.listinfo.get(j).getSpeedVal();
					}
				}
			}
		}

		if (inputAudioFile != null)
			prepareSoundGrabber();


		// Must run before the cut loop, because it reads the rotation and sets the cancel flag if
		// the recorder cannot start.
		prepareRecorder();
		for (int i = 0; i < ActivityCutMergeVideo.listinfo.size()
				&& !MyResources.isVideoDeleteConversionProgress; i++) {
			// Cut bounds are in milliseconds. Multiplying by 1000 gives the microseconds used by
			// the FFmpeg grabbers.
			getCutInfo = ActivityCutMergeVideo.listinfo.get(i);
			orientation=getCutInfo.getorientation();
			min = getCutInfo.getMinVal();
			max = getCutInfo.getMaxVal();
			min *= 1000;
			max *= 1000;
			double speed = getCutInfo.getSpeedVal();
			try{
				// Rounds the speed to one decimal, written with a decimal point whatever the
				// device's locale. The grabber thread rounds the same way, so both agree on timing.
				speed = Double.parseDouble(String.format(Locale.US, "%.1f", speed));}
			catch (Exception e){
				speed = (int)speed;}
			// Starts one background extraction per cut. These run while the frames are recorded
			// and are joined before their audio is used.
			if(isOrignalSound) {
				String fname = "aud" + i;
				getAudio(min, max, i, fname, speed);

			}
			// Sums the expected output length for the progress bar: a positive speed divides the
			// cut length and a negative one multiplies it. A 3,000,000 µs cut gives 1,500,000 at
			// speed 2 and 6,000,000 at speed -2.
			if (speed < 0)
				totalTime += (max - min) * -speed;
			else
				totalTime += (max - min) / speed;
		}
		totalVideoTime = totalTime;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
				metaRetriever.setDataSource(inputVideoFile);
				// The cut loop overwrote orientation with each cut's value. Reading the rotation
				// tag again restores the value the recorder size was chosen from, and the grabber
				// thread applies it to every cut.
				orientation = Short.parseShort(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			} catch (Exception e) { }
		}


		// From here the grabber thread produces frames while this thread consumes them. Both walk
		// the cuts in the same order and stop on the same cancel flag.
		iplBuffer = new IPLBuffer();
		grabberThread = new Thread(new ImageGrabber(iplBuffer));
		grabberThread.start();

		createNotification();

		// Record Frames.
		IplImageWithInfo iplImgInfo_1 = null;
		// Consumer loop. A cut ends when the source position carried with the frames reaches its
		// end, after ten placeholders in a row, or on cancel.
		for (int i = 0; i < ActivityCutMergeVideo.listinfo.size()
				&& !MyResources.isVideoDeleteConversionProgress; i++) { // Read
			// next cut.
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
			long minVal = ActivityCutMergeVideo.listinfo.get(i).getMinVal() * 1000;
			long maxVal = ActivityCutMergeVideo.listinfo.get(i).getMaxVal() * 1000;
			long incCounter = minVal;
			int noImageCount = 0;
			while (incCounter < maxVal
					&& !MyResources.isVideoDeleteConversionProgress) {
				try {
					// Each queued item costs at least 20 ms here, so a 300-frame cut takes at
					// least 6 s.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				try {
					iplImgInfo_1 = iplBuffer.get(); // Get the next image from
					// Queue.
					IplImage img = iplImgInfo_1.iplImages; // Get the image.
					// A placeholder stands for a frame the producer could not decode. Up to nine
					// in a row only advance the position; the tenth ends the cut, which matches
					// the producer stopping after it queues its tenth.
					if (img == null) { // Skip not needed frames
						noImageCount++;
						if (noImageCount < 10) {
							incCounter = iplImgInfo_1.incCounter;
						} else {
							break;
						}
					} else {
						noImageCount = 0;

						incCounter = iplImgInfo_1.incCounter;
						// The timestamp is the speed-adjusted output time in microseconds, worked
						// out by the grabber thread, so the recorder places the frame at that
						// output time.
						recorder.setTimestamp(iplImgInfo_1.timeStamp);
						try{
						recorder.record(converter.convert(iplImgInfo_1.iplImages));}catch (Exception e){}

						// Release the images.
						iplImgInfo_1.iplImages.release();
					
						// Output time reached so far, used for the percentage below.
						processingFrame = iplImgInfo_1.timeStamp;

				}
					// Progress is the share of the expected output length: 1,500,000 of 6,000,000
					// µs gives 25.0. The format uses the default locale; where that writes a
					// decimal comma the parse fails and the catch truncates instead. Either way,
					// inc is truncated to a whole percent.
					double percentageValTemp = ((double)processingFrame * 100)/ totalVideoTime;
					try{
					percentageValTemp = Double.parseDouble(String.format("%.1f", percentageValTemp));}
					catch (Exception e){
					percentageValTemp = (int)percentageValTemp;}
					
					MyResources.vidProcess=0;
					
				
					inc=(int)(percentageValTemp );
					// Every 50 queued items, if both the shown and the real progress are below 8,
					// the shown value steps up by one. This keeps the bar moving through its first
					// points while real progress lags.
					progressTemp++;
					if (progressTemp==50){
						if (prevProgress<8 && inc<8){
							prevProgress++;
							inc=prevProgress;
						}
						progressTemp=0;
					}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.gc();
			} catch (Exception e) {
				// Frees an image taken before the failure so its native memory is not kept.
				if (iplImgInfo_1.iplImages != null)
					iplImgInfo_1.iplImages.release();
				e.printStackTrace();
				System.gc();
			}
			finally {
				if (inc% 10 == 0)
					System.gc();
			}
				
			}

			System.gc();

		}

		// Apply sound, once every cut's audio has been extracted.
		for (Thread audioThread : audioThreads) {
			try {
				// Waiting for every extraction thread ensures listAudioinfo and the files it names
				// are complete before they are read.
				audioThread.join();
			} catch (InterruptedException e) {
			}
		}
		// Cleared so a later intent handled by this instance starts with no stale threads.
		audioThreads.clear();
		if (isOrignalSound){
		if (listAudioinfo.size()>0){
		// Extraction threads add their entries in whatever order they reach prepareRecorderAudio,
		// so sorting by cut counter restores cut order. The pre-KitKat branch does the same
		// comparison by hand.
		Collections.sort(listAudioinfo, new Comparator<CustomListAudioInfo>() {
			public int compare(CustomListAudioInfo emp1, CustomListAudioInfo emp2) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					return Integer.compare(emp1.getCounter(), emp2.getCounter());
				} else {
					return emp1.getCounter()<emp2.getCounter() ? -1 : (emp1.getCounter()>emp2.getCounter() ? 1 : 0);
				}
			}
		});	}
		for(int i=0;i<listAudioinfo.size();i++) {
			val=(float)listAudioinfo.get(i).getSpeedVal();
			
			
			if (val<1) {type=2;}
			else {type=1;}
			final int fc=i;
			 // Each trimming thread is joined right after it starts. The files are therefore made
			 // one at a time in cut order, and orignalaudioFile is read only after saveRingtone
			 // has set it.
			 mSaveSoundFileThread = new Thread() {
				public void run() {
					loadFromFile(listAudioinfo.get(fc).getAudioPath());
					try {
						// Trims the extracted audio to the cut's length. Extraction stops only
						// after the first frame at or past the cut end, so the extracted file can
						// run slightly long.
						saveRingtone("myfile" + fc,ActivityCutMergeVideo.listinfo.get(fc).getMinVal(),ActivityCutMergeVideo.listinfo.get(fc).getMaxVal());
					} catch (Exception pe) {}
				}
			};
			mSaveSoundFileThread.start();
	
			try {
				mSaveSoundFileThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Holds the latest file chosen by saveRingtone; null means no free name was found.
			if (orignalaudioFile!=null)
			{
				listfinalAudioUrl.add(orignalaudioFile);
			}

		}
		if(listfinalAudioUrl.size()>0){
		for (int j=0;j<listfinalAudioUrl.size();j++){
			
			inputAudioFileorignal=listfinalAudioUrl.get(j);
		
			prepareSoundGrabberOrignal(inputAudioFileorignal);
			
			
			if (inputAudioFileorignal != null) {
				try {
					long audioLength;
					long dTime;
					audioLength = soundGrabber.getLengthInTime();
					int noFrameCount = 0;
					// A freshly opened file's timestamp is near zero, so this caps each file's
					// audio at about the recorder's current timestamp.
					dTime = recorder.getTimestamp() + soundGrabber.getTimestamp();
					while (!(soundGrabber.getTimestamp() > dTime)
							&& soundGrabber.getTimestamp() < audioLength
							&& !MyResources.isVideoDeleteConversionProgress) {
						try {
							Frame frame = soundGrabber.grabFrame();
							// Frames with no image are audio; any video in the audio file is
							// skipped. A null frame throws here and is counted by the last catch,
							// and the third such failure ends the loop.
							if (frame.image == null) {
								recorder.record(frame);
								
								double percentageVal = ((double)soundGrabber.getTimestamp() * 100)/ audioLength;
								int maxSize=listfinalAudioUrl.size();
								MyResources.vidProcess=1
								;

								// The bar is split evenly between the files. With 4 files, halfway
								// through file index 2 gives 50/4 = 12 plus 100/4*2 = 50, so 62.
								inc=(int) (percentageVal/maxSize)+(100/listfinalAudioUrl.size()*j);

								// Reset so the notification thread, which only shows values at or
								// above prevProgress, accepts the lower audio-phase values.
								prevProgress=0;
							}
						} catch (FrameRecorder.Exception e) {
							e.printStackTrace();
							if (inputAudioFileorignal != null) {
								soundGrabber.stop();
								soundGrabber.release();
							}
							break;
						} catch (FrameGrabber.Exception e) {
							e.printStackTrace();
							if (inputAudioFileorignal != null) {
								soundGrabber.stop();
								soundGrabber.release();
							}

							break;
						} catch (Exception e) {
							noFrameCount++;
							if (noFrameCount > 2) {
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}

			if (inputAudioFileorignal != null) {
				try {
					soundGrabber.stop();
					soundGrabber.release();
				} catch (FrameGrabber.Exception e) {
					e.printStackTrace();
				}

			}
		
			
		
	}
		}
		// Clearing the music path makes the external music branch below skip when the cuts' own
		// audio was used.
		inputAudioFile=null;
	
}
		if (inputAudioFile != null) {
			
				try {
					if (musicPosition > 0) {
						long dTime = 0;
						int noFrameCount = 0;
						// musicPosition is in milliseconds and grabber timestamps are in
						// microseconds, so 5000 skips about 5 s of music. Eleven null frames in a
						// row stop the skip early.
						while ((musicPosition * 1000) > dTime) {
							Frame frame = soundGrabberAudio.grabFrame();
							dTime = soundGrabberAudio.getTimestamp();
							if (frame != null)
								noFrameCount = 0;
							else {
								noFrameCount++;
								if (noFrameCount > 10)
									break;
							}
						}
					}
					long audioLength;
					long dTime;
					audioLength = soundGrabberAudio.getLengthInTime();
					int noFrameCount = 0;
					// Caps the music at about the recorder's current timestamp, counted from the
					// skip point.
					dTime = recorder.getTimestamp()
							+ soundGrabberAudio.getTimestamp();
					
					while (!(soundGrabberAudio.getTimestamp() > dTime)
							&& soundGrabberAudio.getTimestamp() < audioLength
							&& !MyResources.isVideoDeleteConversionProgress) {
						try {
							Frame frame = soundGrabberAudio.grabFrame();
							if (frame.image == null) {
								recorder.record(frame);
								MyResources.vidProcess=1;
							}
						} catch (FrameRecorder.Exception e) {
							e.printStackTrace();
							releaseResource();
							break;
						} catch (FrameGrabber.Exception e) {
							e.printStackTrace();
							releaseResource();
							break;
						} catch (Exception e) {
							noFrameCount++;
							if (noFrameCount > 2) {
								break;
							}
						}
					}

				} catch (Exception e) {
				}
			
		
		}
		// Captured before releaseResource clears the cancel flag, so the toast below still knows
		// whether the render was cancelled.
		final boolean created = !MyResources.isVideoDeleteConversionProgress;
		if (MyResources.isVideoDeleteConversionProgress) {
			// On cancel the queue may still hold decoded frames, and their native images are freed
			// here.
			iplBuffer.releaseQueue();
		}
		// Stops the recorder, which completes the output file, and resets the shared flags.
		releaseResource();

		handler.post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog and its timer are removed only while the dialog is still
				// showing, and the toast is shown only in that case too.
				if (ActivityMainOption.context.dialogView != null) {
					try {
						ActivityMainOption.context.primaryLayout.removeView(ActivityMainOption.context.dialogView);
						ActivityMainOption.context.dialogView = null;
						if (ActivityMainOption.context.mTimer != null) {
							ActivityMainOption.context.mTimer.cancel();
							ActivityMainOption.context.mTimer = null;
						}
					} catch (Exception e) {
					}

					if (!MyResources.isVideoConversionProgress && created) {
						Toast.makeText(ServiceVideoCreater.this, "Video created!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		MyResources.isVideoConversionProgress = false;
		// Runs after the recorder was stopped, so the scanner sees the finished file. Its callback
		// clears the running flag again.
		scanMediaCard();
		
	}

	/**
	 * Prepare recorder.
	 */
	private void prepareRecorder() {
		// Picks the output folder. From KitKat on, it is always on primary external storage.
		// Before that, the SECONDARY_STORAGE volume is used when it is set, has at least
		// 150,000,000 bytes free, and its folder exists or can be made; otherwise primary storage
		// is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VidSpeed_Video");
			if (dir.exists() == false) {
				dir.mkdirs();
			}
		} else {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				dir = new File(System.getenv("SECONDARY_STORAGE") + "/VidSpeed_Video");
				if (new File(System.getenv("SECONDARY_STORAGE"))
						.getFreeSpace() < 150000000) {
					dir = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/VidSpeed_Video");
					if (dir.exists() == false) {
						dir.mkdirs();
					}
				} else {
					if (dir.exists() == false) {
						if (dir.mkdirs() == false) {
							dir = new File(Environment
									.getExternalStorageDirectory().getAbsolutePath()
									+ "/VidSpeed_Video");
							if (dir.exists() == false) {
								dir.mkdirs();
							}
						}
					}
				}
			} else {
				dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VidSpeed_Video");
				if (dir.exists() == false) {
					dir.mkdirs();
				}
			}

		}
		// The current time in milliseconds keeps each output name distinct, and MyResources
		// publishes the path.
		outputVideoFile = dir.getAbsolutePath() + "/VidSpeed"
				+ System.currentTimeMillis() + ".mp4";
		MyResources.vidOutPutPath=outputVideoFile;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
				metaRetriever.setDataSource(inputVideoFile);
				orientation = Short.parseShort(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			} catch (Exception e) { }
		}
		final OpenCVFrameConverter.ToIplImage converter = new OpenCVFrameConverter.ToIplImage();
		FFmpegFrameGrabber videoGrabber = null;
		try {
			videoGrabber = new FFmpegFrameGrabber(inputVideoFile);
			
			videoGrabber.start();
			IplImage image=null;
			Frame frame;
			// Grabs until a frame converts to an image, or the stream ends. The recorder size is
			// taken from the first decoded frame, after the same downscale the grabber thread
			// applies.
			while (image==null && (frame=videoGrabber.grab())!=null)
				image=converter.convert(frame);
			if (image != null) {
				if (oldH!=newH || oldW!=newW) {
					IplImage newImg = IplImage.create(newW, newH,	image.depth(), image.nChannels());
					opencv_imgproc.cvResize(image, newImg);
					image=newImg;
				}
			}

			// If no frame decoded, image is null here. The resulting NullPointerException is
			// caught below, which cancels the render.
			imageWidth = image.width();
			imageHeight = image.height();
			// Frames at 90 or 270 degrees are transposed by the grabber thread, so the recorder
			// swaps width and height. A 1920x1080 source tagged 90 becomes 960x540 after
			// downscaling and is recorded at 540x960. Audio channels come from the music file when
			// one is given, else from the source.
			if ((orientation == 0) || (orientation == 180)) {
				if (inputAudioFile == null) {
					recorder = new FFmpegFrameRecorder(outputVideoFile,
							imageWidth, imageHeight,
							videoGrabber.getAudioChannels());
				} else {
					recorder = new FFmpegFrameRecorder(outputVideoFile,
							imageWidth, imageHeight,
							soundGrabberAudio.getAudioChannels());
				}



			} else {
				if (inputAudioFile == null) {
					recorder = new FFmpegFrameRecorder(outputVideoFile,
							imageHeight, imageWidth,
							videoGrabber.getAudioChannels());
				} else {
					recorder = new FFmpegFrameRecorder(outputVideoFile,
							imageHeight, imageWidth,
							soundGrabberAudio.getAudioChannels());
				}
			}

			FFmpegLogCallback.set();
			// MPEG-4 video in an MP4 container at 4,000,000 bit/s and 30 frames per second.
			recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
			recorder.setFormat("mp4");
			recorder.setVideoBitrate(4000000);
			recorder.setFrameRate(30);

			recorder.start();
		} catch (FrameRecorder.Exception e) {
			e.printStackTrace();
			// Without a recorder the render stops, as when it is cancelled.
			MyResources.isVideoDeleteConversionProgress = true;
		} catch (Exception e) {
			e.printStackTrace();
			MyResources.isVideoDeleteConversionProgress = true;
		}
		finally {
			try {
				videoGrabber.stop();
				videoGrabber.release();
			} catch (FrameGrabber.Exception e) {
				e.printStackTrace();
			}


		}
	}


	/**
	 * Opens a fresh grabber on the source; the grabber thread calls this once per cut. A start
	 * failure is only printed.
	 */
	private void prepareImageGrabber() {
		try {
			imageGrabber = new FFmpegFrameGrabber(inputVideoFile);
			imageGrabber.start();
		} catch (FrameGrabber.Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Release resources.
	 */
	private void releaseResource() {
		// Order matters: the wake lock goes first, then the music grabber, then the recorder,
		// whose stop completes the output file. Afterwards the temporary Video_Audio folder
		// holding the per-cut audio is deleted.
		try {
			if (wakeLock.isHeld())
				wakeLock.release();
			if (inputAudioFile != null) {
				soundGrabberAudio.stop();
				soundGrabberAudio.release();
			}
			System.gc();

			try{
				if (recorder != null) {
					recorder.stop();
					recorder.release();
				}}
			catch (FrameRecorder.Exception e){}
			String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video_Audio";
			File directory = new File(root);
			try {
				DeleteRecursive(directory);
			} catch (Exception e) {
			}
		} catch (FrameGrabber.Exception e) {
		}
		// Resets the shared state so the UI sees the render as ended and the next one starts
		// clean. Clearing isVideoConversionProgress also ends the notification loop.
		MyResources.isVideoConversionProgress = false;
		MyResources.isVideoDeleteConversionProgress = false;
		MyResources.frameValue = 29;
		MyResources.vidOutPutPath=null;
		MyResources.vidProcess=0;
	}

	/**
	 * Scan the file to media card so that it will be available to the user for
	 * multiple use.
	 */
	private void scanMediaCard() {
		// The scan makes the output visible through the media store; the callback runs when
		// scanning ends.
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { outputVideoFile }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							MyResources.isVideoConversionProgress = false;
						}
					});
		} catch (Exception e) {
		}
	
	}

	/**
	 * The most recently constructed instance, used by serviceClose.
	 */
	public static ServiceVideoCreater servceobj;

	private void prepareSoundGrabber() {
		try {
			// A start failure is only printed, and soundGrabberAudio stays assigned.
			soundGrabberAudio = new FFmpegFrameGrabber(inputAudioFile);
			soundGrabberAudio.start();
		} catch (FrameGrabber.Exception e) {
			e.printStackTrace();
		}

	}
	private void prepareSoundGrabberOrignal(String file) {
		try {
			// A start failure is only printed, and soundGrabber stays assigned.
			soundGrabber = new FFmpegFrameGrabber(file);
			soundGrabber.start();
		} catch (FrameGrabber.Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Highest progress shown so far. Both the recording loop and the notification thread write it.
	 */
	int prevProgress = 0;

	/**
	 * Posts the progress notification and starts a thread that refreshes it every 300 ms until
	 * isVideoConversionProgress turns false. It then turns it into a tappable notification that
	 * opens OutputVideoActivity.
	 */
	public void createNotification() {
		final NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID2, "Video Creation Service", NotificationManager.IMPORTANCE_MIN);

			// Configure the notification channel.
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			mNotifyMgr.createNotificationChannel(notificationChannel);
		}

		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID2)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Video Speed").setContentText("Converting Video...");
		mNotifyMgr.notify(1, mBuilder.build());
		new Thread(new Runnable() {
			public void run() {

				int incr;
				for (incr = 1; (MyResources.isVideoConversionProgress) ; incr++) {
					String loadingText = "";
					// The dot count cycles 1, 2, 3, 0 with each refresh.
					int n = incr % 4;
					for (; n > 0; n--) {
						loadingText += ".";
					}
					// A value is shown only when it is not below the last one, so the bar never
					// moves back. The audio phase resets prevProgress to 0 so it can start its own
					// scale.
					if (prevProgress<=inc) {
						mBuilder.setProgress(100, inc, false);
						if (ActivityMainOption.pbarH!=null)
						ActivityMainOption.pbarH.setProgress(inc);

						prevProgress = inc;}

					// vidProcess 0 marks the video phase and 1 marks the audio phase.
					if (MyResources.vidProcess==0)
						mBuilder.setContentText("Converting Video"+ loadingText);
					else if (MyResources.vidProcess==1)
						mBuilder.setContentText("Filling Audio"+ loadingText);
					mNotifyMgr.notify(1, mBuilder.build());
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
				// When the loop is finished, updates the notification
				mBuilder.setContentText("Video Speed Video Created")
						.setProgress(0, 0, false);
				mBuilder.setAutoCancel(true);

				Intent intent = new Intent(ServiceVideoCreater.this, OutputVideoActivity.class);
				TaskStackBuilder resultIntent = TaskStackBuilder.create(ServiceVideoCreater.this);
				// The back stack built here returns from OutputVideoActivity to
				// ActivityMainOption.
				resultIntent.addParentStack(ActivityMainOption.class);
				resultIntent.addNextIntent(intent);
				PendingIntent resultPendingIntent = resultIntent.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				mNotifyMgr.notify(1, mBuilder.build());
			}
		}).start();
	}

	public static void serviceClose() {
		// Stops the instance the constructor stored in servceobj.
		servceobj.stopSelf();
	}
	public static int type=1;
	public static List<String> listfinalAudioUrl;
	public Thread mSaveSoundFileThread;
	public static List<CustomListAudioInfo> listAudioinfo;
	public static float val=1;
	/**
	 * Progress percent shown by the notification. It is static and read from the notification
	 * thread without locking.
	 */
	static int inc = 0;
	/**
	 * Counts queued items since the last early-progress step, and is reset at 50.
	 */
	int progressTemp = 0;
	CustomListCutInfo getCutInfo;
	/**
	 * Current cut bounds in microseconds.
	 */
	long min, max;
	/**
	 * Decodes the audio file into the static mSoundFile. On failure mSoundFile becomes null, and
	 * saveRingtone's writes then fail into their fallbacks.
	 */
	private void loadFromFile(String m_filename) {
		mFilename = m_filename;
		mFile = new File(mFilename);
			try {
				mSoundFile = SoundFile.create(mFile.getAbsolutePath());
				mCaption = mSoundFile.getFiletype() + ", " + mSoundFile.getSampleRate() + " Hz, " + mSoundFile.getAvgBitrateKbps() + " kbps";
			} catch (Exception e) {
				e.printStackTrace();
				mSoundFile = null;
			}
	
	}
	/**
	 * Converts seconds to SoundFile frames, rounding to the nearest: 2.5 s at 44100 Hz with 1024
	 * samples per frame gives 107.67 + 0.5, so 108. Without a loaded file it assumes 11025 Hz and
	 * 1024 samples, which gives 27 for 2.5 s.
	 */
	public int secondsToFrames(double seconds) {
		try{
			return (int)(1.0 * seconds * mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame() + 0.5);}
		catch (Exception e){
			return (int)(1.0 * seconds * 11025.0 / 1024.0 + 0.5);}
	}
	String orignalaudioFile;
	/**
	 * Writes the piece from frame 0 for the cut's length. endTime holds that length in seconds,
	 * taken from a millisecond difference, so 2500 ms becomes 2.5.
	 */
	private void saveRingtone(CharSequence title, long cutStart, long cutEnd) {
		double endTime=(cutEnd-cutStart)/1000.0;
		double startTime=0.0;
		// startFrame is always 0, because each extracted file already begins at its cut's start.
		int startFrame = secondsToFrames(startTime);
		int endFrame = secondsToFrames(endTime);

		// The path is stored before the null check, so a failed name search leaves
		// orignalaudioFile null for the caller.
		String outPath = makeRingtoneFilename(title, ".m4a");
		orignalaudioFile=outPath;
		if (outPath == null) {
			return;
		}

		File outFile = new File(outPath);
		boolean fallbackToWAV = false;
		// Write the new file
		try {
			// Writes endFrame frames from frame 0. Any failure deletes the partial file and
			// retries as WAV.
			mSoundFile.WriteFile(outFile, startFrame, endFrame - startFrame);
		} catch (Exception e) {
			if (outFile.exists()) {
				outFile.delete();
			}
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));

			fallbackToWAV = true;
		}

	

		// Try again as WAV
		if (fallbackToWAV) {
			outPath = makeRingtoneFilename(title, ".wav");
			orignalaudioFile=outPath;
			if (outPath == null) {
				return;
			}
			outFile = new File(outPath);

			try {
				// If WAV also fails, the partial file is deleted and the method returns.
				mSoundFile.WriteWAVFile(outFile, startFrame, endFrame - startFrame);
			} catch (Exception e) {
				if (outFile.exists()) {
					outFile.delete();
				}
				return;
			}
		}

		// Try to load the new file to make sure it worked
		try {
			// Reopens the written file as a check; a failure is only printed and the file is kept.
			SoundFile.create(outPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a free path in the Video_Audio folder under the external root. Only the letters and
	 * digits of title are kept, so "myfile3" stays as it is. It tries the bare name, then name1 to
	 * name99, and takes the first that cannot be opened for reading. If all 100 open, it returns
	 * null.
	 */
	private String makeRingtoneFilename(CharSequence title, String extension) {
		String subdir;
		String externalRootDir = Environment.getExternalStorageDirectory().getPath();
		if (!externalRootDir.endsWith("/")) {
			externalRootDir += "/";
		}
		subdir = "Video_Audio/";

		String parentDir = externalRootDir + subdir;

		// Create the parent directory
		File parentDirFile = new File(parentDir);
		// mkdir creates only this one level, so the external root must already exist.
		parentDirFile.mkdir();
		String filename = "";
		int charIndex = 0;
		while (charIndex < title.length()) {
			if (Character.isLetterOrDigit(title.charAt(charIndex)))
				filename += title.charAt(charIndex);
			charIndex++;

		}

		String path = null;
		for (int i = 0; i < 100; i++) {
			String testPath;
			if (i > 0)
				testPath = parentDir + filename + i + extension;
			else
				testPath = parentDir + filename + extension;

			try {
				RandomAccessFile f = new RandomAccessFile(new File(testPath),
						"r");
				f.close();
			} catch (Exception e) {
				// Good, the file didn't exist
				path = testPath;
				break;
			}
		}
		return path;
	}

	/**
	 * Synchronized because several extraction threads call it at once, and it writes
	 * outputAudioFile, dirAudio and the shared listAudioinfo. The entry is added before the
	 * recorder starts, so it exists even if recording fails.
	 */
	private synchronized FFmpegFrameRecorder prepareRecorderAudio(FFmpegFrameGrabber grabber, int counter, String fileName, double speed) {
		dirAudio = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Video_Audio");
		if (dirAudio.exists() == false) {
			dirAudio.mkdirs();
		}
		outputAudioFile = dirAudio.getAbsolutePath() + "/" + fileName + ".mp3";
		String audioPath = outputAudioFile.replaceFirst("file://", "").replaceAll("%20", " ");
		listAudioinfo.add(new CustomListAudioInfo(counter, speed, audioPath));
		FFmpegFrameRecorder audioRecorder = null;
		try {
			audioRecorder = new FFmpegFrameRecorder(outputAudioFile, grabber.getAudioChannels());
			// The sample rate is a quarter of the source rate, held between 11025 and 12000. For
			// example, 48000 gives 12000, 44100 gives 11025, 96000 is capped at 12000, and 32000
			// is raised to 11025.
			if (grabber.getSampleRate() / 4 > 12000) {
				audioRecorder.setSampleRate(12000);
			} else if (grabber.getSampleRate() / 4 >= 11000) {
				audioRecorder.setSampleRate(grabber.getSampleRate() / 4);
			} else {
				audioRecorder.setSampleRate(11025);
			}
			audioRecorder.setVideoCodec(13);
			audioRecorder.setFormat("mp4");
			audioRecorder.start();
		} catch (FrameRecorder.Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned as far as it got: null if construction failed, and not started if start failed.
		return audioRecorder;
	}

	/**
	 * Extraction threads started by getAudio; onHandleIntent joins and clears them.
	 */
	private final List<Thread> audioThreads = new ArrayList<>();

	/**
	 * Extracts one cut's audio on its own thread. It seeks to the cut start in microseconds, then
	 * copies audio frames until the grabber passes the end or runs out.
	 */
	public void getAudio(final long audStartTime, final long audEndTime, final int counter, final String fileName, final double speed) {
		Thread audioThread = new Thread() {
			public void run() {
				FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(inputVideoFile);
				try {
					grabber.start();
					// A start of 0 needs no seek, since the grabber begins there.
					if (audStartTime != 0)
						grabber.setTimestamp(audStartTime);
				} catch (FrameGrabber.Exception e) {
					e.printStackTrace();
				}
				FFmpegFrameRecorder audioRecorder = null;
				// A source with no audio channels yields no file and no listAudioinfo entry for
				// this cut.
				if (grabber.getAudioChannels() > 0) {
					audioRecorder = prepareRecorderAudio(grabber, counter, fileName, speed);
					try {
						// The do-while records at least one frame and stops only after the first
						// frame at or past the end, so the file can run a little past the cut.
						do {
							Frame frame = grabber.grabFrame();
							if (frame == null)
								break;
							if (frame.image == null)
								audioRecorder.record(frame);
						} while (grabber.getTimestamp() < audEndTime);
					} catch (FrameGrabber.Exception e) {
						e.printStackTrace();
					} catch (FrameRecorder.Exception e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (audioRecorder != null) {
					try {
						audioRecorder.stop();
						audioRecorder.release();
					} catch (Exception e) {
					}
				}
				try {
					grabber.stop();
					grabber.release();
				} catch (FrameGrabber.Exception e) {
					e.printStackTrace();
				}
				System.gc();
			}
		};
		// Registered before it starts, so onHandleIntent can join it.
		audioThreads.add(audioThread);
		audioThread.start();
	}

	/**
	 * Output time in microseconds of the last recorded frame. The grabber thread keeps its own
	 * local variable of the same name.
	 */
	public static long processingFrame;
	/**
	 * Expected output length in microseconds, used as the denominator of the progress percentage.
	 */
	static long totalVideoTime, totalTime;

	/**
	 * Deletes children before their folder, because a folder must be empty to be deleted. Any
	 * error, including listFiles returning null, is swallowed.
	 */
	void DeleteRecursive(File fileOrDirectory) {
		try {
			if (fileOrDirectory.isDirectory())
				for (File child : fileOrDirectory.listFiles())
					DeleteRecursive(child);

			fileOrDirectory.delete();
		} catch (Exception e) {
		}
	}

	/**
	 * One queue item: either a frame ready to record, or a null placeholder for a frame that could
	 * not be decoded.
	 */
	private class IplImageWithInfo {

		IplImage iplImages;
		/**
		 * Speed-adjusted output time in microseconds.
		 */
		long timeStamp;
		/**
		 * Source position in microseconds, which the consumer uses to tell when the cut's end is
		 * reached.
		 */
		long incCounter;

		public IplImageWithInfo(IplImage iplImages, long timeStamp,
								long incCounter) {

			this.iplImages = iplImages;
			this.timeStamp = timeStamp;
			this.incCounter = incCounter;
		}
	}

	/**
	 * Grab the frames from the stored videos.
	 */
	private class ImageGrabber implements Runnable {
		IPLBuffer iplBuffer;

		public ImageGrabber(IPLBuffer iplBuffer) {
			this.iplBuffer = iplBuffer;
		}

		/**
		 * Producer. For each cut it opens a new grabber, seeks to the cut start, and queues every
		 * video frame with its output time. It stops when the source passes the cut end, ten
		 * frames in a row fail, or the render is cancelled. put blocks while the queue is full.
		 */
		public void run() {
			Runtime.getRuntime().gc();
			Runtime.getRuntime().gc();
			final OpenCVFrameConverter.ToIplImage converter = new OpenCVFrameConverter.ToIplImage();
			Frame img = null;
			long timePassed = 0;
			// Output time at which the current cut starts, the sum of the earlier cuts' output
			// lengths.
			long processingFrame = 0;
			for (int i = 0; i < ActivityCutMergeVideo.listinfo.size()
					&& !MyResources.isVideoDeleteConversionProgress; i++) {
				prepareImageGrabber();

				try {
					Thread.sleep(40);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				try {
					long timeValue = ActivityCutMergeVideo.listinfo.get(i).getMinVal() * 1000;
					// Seeks only for a positive start; a start of 0 is where a fresh grabber
					// already is.
					if (timeValue != 0 && timeValue > 0)
						imageGrabber.setTimestamp(timeValue);
				} catch (Exception e) {
				}
	

				long minVal, maxVal, incCounter;
				minVal = ActivityCutMergeVideo.listinfo.get(i).getMinVal() * 1000;
				maxVal = ActivityCutMergeVideo.listinfo.get(i).getMaxVal() * 1000;
				incCounter = minVal;
				double sp = ActivityCutMergeVideo.listinfo.get(i).getSpeedVal();
				try{
					// Rounded exactly as in onHandleIntent, so the expected total and these
					// timestamps agree.
					sp = Double.parseDouble(String.format(Locale.US, "%.1f", sp));}
				catch (Exception e){
					sp = (int)sp;}
				int noImageCount = 0;
				while (incCounter < maxVal && !MyResources.isVideoDeleteConversionProgress) {
					try {


						try {
							// Retries once after a grab exception. A second failure goes to the
							// catch below that ends the cut.
							img = imageGrabber.grab();
						} catch (FrameGrabber.Exception e1) {
							img = imageGrabber.grab();
						}

						// Audio frames are skipped without queueing anything, while a null frame
						// queues a placeholder.
						if (img == null || img.audioChannels >= 1) {
							if (img == null) {
								noImageCount++;
								iplBuffer.put(new IplImageWithInfo(null, 0, incCounter));
								if (noImageCount >= 10) {
									break;
								}
							}
						} else {
                            IplImage newImg=null;
                            IplImage image=converter.convert(img);
                            if (image != null) {
                                if (oldH!=newH || oldW!=newW) {
                                   newImg = IplImage.create(newW, newH, image.depth(), image.nChannels());
                                    opencv_imgproc.cvResize(image, newImg);
                                    image = newImg;
                                }
                            }

							// timePassed is the output offset within the cut. At speed 2, a frame
							// 1,000,000 µs past the cut start lands 500,000 µs in; at -2 it lands
							// 2,000,000 µs in. Frames decoded before the seek point give negative
							// values, which are clamped to 0.
							incCounter = imageGrabber.getTimestamp();
							if ((sp < 0)) {
								timePassed = (long) ((incCounter - minVal) * -sp);
							} else {
								timePassed = (long) ((incCounter - minVal) / sp);
							}
							if (timePassed < 0)
								timePassed = 0;
							
							if (image != null) {
								noImageCount = 0;
                                
								//Fix rotation
								IplImage transposed = IplImage.create(image.height(),image.width(), image.depth(), image.nChannels());
								cvTranspose(image, transposed);
								if (orientation == 270) {
									cvFlip(transposed, transposed, 0);
								} else
									cvFlip(transposed, transposed, 1);

								if ((orientation != 0) && (orientation != 180)) {
									// Ownership passes to the consumer, which releases the queued
									// image, while the resized copy is released here.
									iplBuffer.put(new IplImageWithInfo(transposed,processingFrame+timePassed,	incCounter));

									if (newImg!=null)
										try {
											newImg.release();
										} catch (Exception e) {
										}}else {
									// for video rotation
									IplImage rotatedImage = IplImage.create(	transposed.height(), transposed.width(),transposed.depth(),	transposed.nChannels());
									cvTranspose(transposed, rotatedImage);

									if (orientation == 180) {
										cvFlip(rotatedImage,rotatedImage, 1);
									} else {
										cvFlip(rotatedImage,rotatedImage, 0);
									}
									

									iplBuffer.put(new IplImageWithInfo(	rotatedImage,processingFrame+timePassed,	incCounter));

									// The intermediate image is freed here, and only rotatedImage
									// goes to the consumer.
									transposed.release();
									transposed = null;
									if (newImg!=null)
										try {
											newImg.release();
										} catch (Exception e) {
										}
								}
							} else {
								noImageCount++;

								iplBuffer.put(new IplImageWithInfo(null, 0, incCounter));

								if (noImageCount >= 10) {
									break;
								}
							}
						}
					} catch (FrameGrabber.Exception e) {
						e.printStackTrace();
						// The cut ends here; the missing frames end it for the consumer too.
						try {
							for (; noImageCount < 10; noImageCount++) {
								iplBuffer.put(new IplImageWithInfo(null, 0, incCounter));
							}
						} catch (InterruptedException e1) {
						}
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The next cut starts where this cut's last frame landed.
				processingFrame += timePassed;

				try {
					imageGrabber.stop();
					imageGrabber.release();
				} catch (FrameGrabber.Exception e) {
					e.printStackTrace();
				}
				Runtime.getRuntime().gc();
			}
		}
	}

	/**
	 * Reassigned for each cut by prepareImageGrabber and used only by the grabber thread.
	 */
	public FFmpegFrameGrabber imageGrabber;
	IPLBuffer iplBuffer;
	/**
	 * inputAudioFile is the external music path, inputAudioFileorignal the per-cut audio file
	 * being appended, and outputVideoFile the render's target.
	 */
	String inputAudioFile,inputAudioFileorignal,outputVideoFile;
	String fname;
}
