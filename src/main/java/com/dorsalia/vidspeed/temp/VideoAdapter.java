/*
 * Lists videos from a MediaStore cursor, each row showing three frame thumbnails, the display
 * name, a formatted size, and play, share and delete buttons. getView reads the DATA, DISPLAY_NAME
 * and SIZE columns at the row position, starts setBitmap to grab frames in the background, and
 * stores the file path in each button's tag for the click listeners. Thumbnails are squares of
 * side h/3, where h is the shorter screen side, measured once in the constructor. Sharing goes
 * through the shareFileName field into shareVideo, which maps the path to a MediaStore content URI
 * before opening a chooser. Play and delete go through ActivityVideoList's static members.
 */
package com.dorsalia.vidspeed.temp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.vidspeed.ActivityViewVideo;
import com.dorsalia.vidspeed.R;

import java.text.DecimalFormat;

/**
 * class VideoAdapter is to show Video Thumbnails and related info in the Video gallery of App
 */

public class VideoAdapter extends BaseAdapter {

	/**
	 * Source of every row; getView moves its position on each call, so all rows share this one
	 * cursor position.
	 */
	private Cursor videocursor;
	/**
	 * Scratch column index, reassigned before each column read.
	 */
	private int video_column_index;
	Context con;
	/**
	 * Path of the row whose share button was tapped last; shareVideo's posted runnable reads it
	 * when it runs.
	 */
	String shareFileName;

	/**
	 * CONSTRUCTOR
	 * */
	int h;
	/**
	 * h is set here by getDimension, which casts c to Activity, so the Context passed must be an
	 * Activity.
	 */
	public VideoAdapter(Context c, Cursor vcursor) {
		this.videocursor = vcursor;
		con = c;
		
		 h=getDimension();
		 
	}

	/**
	 * BaseAdapter methods:
	 * getCount() : which returns the count of images ,videos or Text
	 * getItem() 	: which returns the item at the position
	 * getItemId() : which return the item id at the specific position
	 * getView()	: which return the view on each item by position wise
	 */
	@Override
	public int getCount() {
		return videocursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		System.gc();

		View rowView = convertView;

		// Only a null convertView is inflated; a recycled row keeps its views, but sizes, tags and
		// listeners are all set again below on every call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) con

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.videolist_adaptor, parent, false);}

			// A new holder is built on each call, not cached, and setBitmap ties its background
			// result to these three views.
			imageViews iv=new imageViews();
			ImageView vi1=(ImageView) rowView.findViewById(R.id.imageView1);
			ImageView vi2=(ImageView) rowView.findViewById(R.id.imageView2);
			ImageView vi3=(ImageView) rowView.findViewById(R.id.imageView3);
			
			// Each thumbnail is an h/3 square; with h of 1080 pixels each side is 360.
			vi1.getLayoutParams().width=h/3;
			vi1.getLayoutParams().height=h/3;
			
			vi2.getLayoutParams().width=h/3;
			vi2.getLayoutParams().height=h/3;
			
			vi3.getLayoutParams().width=h/3;
			vi3.getLayoutParams().height=h/3;
			
			
			iv.im1=vi1;
			iv.im2=vi2;
			iv.im3=vi3;
			
			// Row content and listeners are filled only when the cursor has rows.
			if(videocursor.getCount()>0){
			video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
			videocursor.moveToPosition(position);
			video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			videocursor.moveToPosition(position);
			// The DATA column holds the file path, which is the key for the thumbnails, play,
			// share and delete.
			final String fileName=videocursor.getString(video_column_index);
			
			// SET THUMBNAIL IMAGE
			setBitmap(fileName, iv);
			Button imgDelete = (Button) rowView.findViewById(R.id.delete_img);
			Button imgShare = (Button) rowView.findViewById(R.id.share_img);
			Button imgPlay= (Button) rowView.findViewById(R.id.play_img);

			//set button File path for Button Onclick
			imgDelete.setTag(fileName);
			imgShare.setTag(fileName);
			imgPlay.setTag(fileName);
			buttonEffect(imgPlay);
			buttonEffect(imgShare);
			buttonEffect(imgDelete);
			

			// call on delete button click event  
			imgDelete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The share button in the same parent row holds the same path as this button,
					// and that path goes to deleteVideo together with the position captured when
					// the row was bound.
					View parentRow = (View) v.getParent();
					Button imgShare = (Button) parentRow.findViewById(R.id.share_img);
					final String tv= imgShare.getTag().toString();

					// call deleteVideo() to delete the selected video file
					ActivityVideoList.deleteVideo(position,tv);
				}
			});
			
			// call on view button click event  
			imgPlay.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					View parentRow = (View) v.getParent();
					Button imgPlay = (Button) parentRow.findViewById(R.id.play_img);
					final String FileName= imgPlay.getTag().toString();
					// The play screen starts from ActivityVideoList's static activityContext
					// rather than from con.
					Intent i=new Intent(ActivityVideoList.activityContext,ActivityViewVideo.class);

					//send video file path to videoView class 
					i.putExtra("videofilename",FileName);

					//calling videoview class on button click
					ActivityVideoList.activityContext.startActivity(i);
				}
			});
			
			// call on share button click event  
			imgShare.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					View parentRow = (View) v.getParent();
					Button imgShare = (Button) parentRow.findViewById(R.id.share_img);
					// The path goes into a field because shareVideo's runnable reads the field
					// later instead of receiving a parameter.
					shareFileName = imgShare.getTag().toString();
					shareVideo();
					}
				});
		
			// SET VIDEO NAME 
			TextView videoName = (TextView) rowView.findViewById(R.id.videoName);
			// Each column read repositions the cursor first, because other rows' getView calls
			// move the shared cursor.
			video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);

			videocursor.moveToPosition(position);

			videoName.setText(videocursor.getString(video_column_index));
			// SET VIDEO SIZE

			TextView videoSize = (TextView) rowView.findViewById(R.id.videoSize);

			video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
			videocursor.moveToPosition(position);

			// The raw byte count is turned into a readable string by setBytes.
			long videoSizeInBytes = videocursor.getLong(video_column_index);

			videoSize.setText(setBytes(videoSizeInBytes));
			}
		System.gc();
	
		return rowView;
	}
	
	
//	 Async task to load the Thumnail images
	private void setBitmap(final String path,final imageViews iv){
		// Grabs three frames from the video in the background and scales them into the three image
		// views, unless the row shows another video by then.
		iv.im1.setTag(path);
		// im1's tag was set to path just before the task starts; onPostExecute compares against it
		// to detect a row that has since been rebound.
		AsyncTask<Void, Void, Bitmap[]> task= new AsyncTask<Void, Void, Bitmap[]>(){

					@Override
					protected Bitmap[] doInBackground(Void... params) {

						

					// Slots stay null for any frame that was not obtained.
					Bitmap[] bi=new Bitmap[3];
						 MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
						 try{
	 		  

	 			         // getFrameAtTime takes microseconds, so this asks for 0.75 s, 2 s and 3.5
	 			         // s. If anything throws, the next block retries at 0.55, 1.2 and 1.4 s,
	 			         // then at 0.5, 0.55 and 0.6 s, and a failure in the last block is
	 			         // ignored. Frames already stored by a failed attempt remain unless a
	 			         // later attempt overwrites them.
	 			         mediaMetadataRetriever.setDataSource(path);
	 			         bi[0]=mediaMetadataRetriever.getFrameAtTime(750000);
	 			         bi[1]=mediaMetadataRetriever.getFrameAtTime(2000000);
	 			        bi[2]=mediaMetadataRetriever.getFrameAtTime(3500000);

						 }catch(Exception e){
							 try{

					        	  mediaMetadataRetriever.setDataSource(path);
			 			         bi[0]=mediaMetadataRetriever.getFrameAtTime(550000);
			 			         bi[1]=mediaMetadataRetriever.getFrameAtTime(1200000);
			 			         bi[2]=mediaMetadataRetriever.getFrameAtTime(1400000);

					           }catch(Exception ee){
					        	   try{
					        		   mediaMetadataRetriever.setDataSource(path);
					        		   bi[0]=mediaMetadataRetriever.getFrameAtTime(500000);
					        		   bi[1]=mediaMetadataRetriever.getFrameAtTime(550000);
					        		   bi[2]=mediaMetadataRetriever.getFrameAtTime(600000);
					        		   }catch(Exception eee){}
							 
						
					           }}

						try {
							// A failing release is swallowed so the frames are still returned.
							mediaMetadataRetriever.release();
						} catch (Exception e) {
						}
						return bi;
					}
					@Override
					protected void onPostExecute(Bitmap[] result) {
						super.onPostExecute(result);
						// If the row now shows a different path, these frames are stale and are
						// dropped.
						if (!path.equals(iv.im1.getTag())) {
							return;
						}
						
						// extractThumbnail scales and center-crops each frame to the same h/3
						// square used for the view sizes.
						iv.im1.setImageBitmap(ThumbnailUtils.extractThumbnail(result[0], h/3,  h/3));
						iv.im2.setImageBitmap(ThumbnailUtils.extractThumbnail(result[1], h/3,  h/3));
						iv.im3.setImageBitmap(ThumbnailUtils.extractThumbnail(result[2], h/3,  h/3));
					}

		};
			task.execute();
	
}

	
	/**
	 * SHARE VIDEO METHOD 
	 * */
	
	public static String getVideoContentUriFromFilePath(Context ctx, String filePath) {
	    ContentResolver contentResolver = ctx.getContentResolver();
	    Cursor cursor = contentResolver.query(
	            MediaStore.Video.Media.getContentUri("external"),
	            new String[] { MediaStore.Video.Media._ID },
	            MediaStore.Video.Media.DATA + " = ?",
	            new String[] { filePath }, null);
	    long videoId = -1;
	    if (cursor != null && cursor.moveToFirst()) {
	        // Images.Media._ID and Video.Media._ID are the same "_id" column name, so this reads
	        // the video id.
	        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
	        videoId = cursor.getLong(columnIndex);
	    }
	    if (cursor != null) {
	        cursor.close();
	    }
	    Uri mediaUri = MediaStore.Video.Media.getContentUri("external");
	    return videoId != -1 ? mediaUri.toString() + "/" + videoId : null;
	}
	/**
	 * Posting to a new Handler on the current thread's looper runs the lookup and the chooser
	 * after the current click callback returns.
	 */
	public void shareVideo(){
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {


					String newpath=getVideoContentUriFromFilePath(ActivityVideoList.activityContext, shareFileName);
					// With no matching media row nothing is shared.
					if (newpath == null) {
						return;
					}

					Intent videoShareIntent;
					videoShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					videoShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "VideoMotion");
					videoShareIntent.setType("video/mp4");
					videoShareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(newpath));
					try {
						// If no activity can take the chooser intent, the
						// ActivityNotFoundException is caught and nothing else happens.
						ActivityVideoList.activityContext.startActivity(Intent.createChooser(videoShareIntent, "Upload video via:"));

					} catch (ActivityNotFoundException ex) {

					}}
				});
				
		}


	
	/**
	 * Tints the background on press and clears the tint on release or on any move, so the tint
	 * lasts only until the finger moves. Returning false lets the normal click handling still
	 * receive the events.
	 */
	private void buttonEffect(View button){
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0xe0f47521,PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP:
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
	


	/**
	 * Returns the smaller of the display's width and height in pixels; for 1920x1080 it returns
	 * 1080.
	 */
	private int getDimension(){
			Display display = ((Activity) con).getWindowManager().getDefaultDisplay(); 
			Point size = new Point();
			int width;
			int height;
				display.getSize(size);
			    width = size.x;
			    height = size.y; 
			 
			 if(width>height)
			 {
				 
				 width=height;
				 
			 }
			 
			 return width;
	}
	 
	
	/**
	 * Picks the unit by powers of 1024: under 1024 gives a whole number of bytes, under 1 MiB
	 * gives KB, under 1 GiB gives MB, and anything larger gives GB. Exactly 1024, 1048576 and
	 * 1073741824 give "1 KB", "1 MB" and "1 GB". Other values get two decimals in the default
	 * locale's format, for example 1536 gives "1.50 KB".
	 */
	public String setBytes(long size_file){
		String ret_str;
		String s;
		DecimalFormat df=new DecimalFormat("0.00");
		 if(size_file<1024){
			 s=String.valueOf(size_file);
			 ret_str=s+" Byte";
			
		 }
		 else if(size_file<(1024*1024)){
			 if(size_file==(1024)){
			 ret_str="1 KB";
			 }
			 else{
					float x;
					// Dividing by 1024.0 keeps the fraction; integer division would truncate 1536
					// to 1.
					x=(float) (size_file/1024.0);
				 s=String.valueOf(df.format(x));
				 ret_str=s+" KB";
			}
		 }
		 else if(size_file<(1024*1024*1024)){
			 if(size_file==(1024*1024)){
				 ret_str="1 MB";
				 }
			 else{
				 float c;
				 c=(float) (size_file/(1024.0*1024.0));
				 s=String.valueOf(df.format(c));
				 ret_str=s+" MB";
				 }
			}
		 else{
			 if(size_file==(1024*1024*1024)){
				 s="1";
				 ret_str=s+" GB";
				 }
			 else{
				 float c;
			 c=(float) (size_file/(1024.0*1024.0*1024.0));
			 s=String.valueOf(df.format(c));
			 ret_str=s+" GB";
				}}
		
		return ret_str;
		
	}
	 /**
	  * Groups one row's three thumbnail views so the background task can update them together and
	  * check the row through im1's tag.
	  */
	 class imageViews{
		 public ImageView im1;
		 public ImageView im2;
		 public ImageView im3;
		 
		 
	 }

}
