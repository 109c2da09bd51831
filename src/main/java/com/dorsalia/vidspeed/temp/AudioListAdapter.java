/*
 * Binds one list row per row of main's audio cursor, filling name, album and size from arrays held
 * by ActivityAudioGallery and marking the row whose index equals main.pos as selected. getView
 * reuses recycled rows through a ViewHolder2 stored as the view tag, then calls setBitmap.
 * setBitmap scales a fixed drawable to 50x50 on a background AsyncTask and puts it into the row's
 * icon. When the icon already shows a drawable, recycleImge swaps in the new bitmap and recycles
 * the old one. The row count comes from the cursor but row data comes from the arrays, so each
 * array must be at least as long as the cursor.
 */
package com.dorsalia.vidspeed.temp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.vidspeed.R;

public class AudioListAdapter extends BaseAdapter {

	/**
	 * Gallery activity whose cursor, arrays and pos are read on every call; it also supplies the
	 * inflater and resources.
	 */
	ActivityAudioGallery main;
	TextView total_select_info,audio_select_info;
	private LayoutInflater mInflater;
	public AudioListAdapter(ActivityAudioGallery main){
		this.main=main;
	    mInflater = (LayoutInflater) main.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    
	}

	@Override
	public int getCount() {
		// getView indexes name, album, size and ids by the same position, so those arrays must
		// hold at least this many entries or binding throws.
		return main.audioCursor.getCount()   ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		ViewHolder2 holder;
		 LinearLayout linearv;
		    // A null convertView means a fresh row: inflate it and cache its child views in the
		    // tag; otherwise the cached holder is read back from the tag.
		    if (convertView == null) {

		    	holder = new ViewHolder2();
		        convertView = mInflater.inflate(R.layout.audio_list_adaptor, null);
		       
		        holder.imageview = (ImageView)convertView.findViewById(R.id.icon);
		        holder.imagecheck = (ImageView)convertView.findViewById(R.id.checkicon);
		        holder.imageuncheck = (ImageView)convertView.findViewById(R.id.uncheckicon);
		        holder.textView = (TextView)convertView.findViewById(R.id.videoname);
		        holder.texttype = (TextView)convertView.findViewById(R.id.videostype);
		        holder.textsize = (TextView)convertView.findViewById(R.id.videosize);
		       
		        convertView.setTag(holder);
		       
		        // linearv is the layout that contains the check icon, and its background colour is
		        // what shows selection.
		        linearv=(LinearLayout)holder.imagecheck.getParent();
		       
		        LinearLayout linear=(LinearLayout)convertView.findViewById(R.id.adapterlinear);
			    
		        System.gc();
		    }
		    else {
		        holder = (ViewHolder2) convertView.getTag();
		        
		    	 LinearLayout linear=(LinearLayout)convertView.findViewById(R.id.adapterlinear);
			    
		        linearv=(LinearLayout)holder.imagecheck.getParent();
			      
		       
		    }
		    
		    
		    // setId replaces these views' layout ids with the position, so later access goes
		    // through the holder rather than findViewById with the original ids.
		    holder.imagecheck.setId(position);
		    holder.imageview.setId(position);
		    holder.textView.setId(position);
		                         
		     main.audioCursor.moveToPosition(position);
		     linearv.setBackgroundColor(Color.WHITE);
		 
		     holder.textView.setText(main.name[position]);
		
		     // Concatenating with "" turns the element into a String whatever its type.
		     holder.texttype.setText(""+main.album[position]);
		     
		     holder.textsize.setText(main.size[position]);
		     
					 
					 // Catching Throwable means a failed icon load, even an Error, only prints a
					 // trace and the row still renders.
					 try{
						 setBitmap(holder.imageview, (int) main.ids[position]);
					 }catch(Throwable e){
						 e.printStackTrace();
					 }
	 
		     // Both branches set background and icon visibility explicitly because a recycled view
		     // still carries the previous row's state.
		     if(main.pos==position){
					 
					 linearv.setBackgroundColor(Color.parseColor("#cc2485a5"));
					 holder.imagecheck.setVisibility(View.VISIBLE);
					 holder.imageuncheck.setVisibility(View.GONE);
					}
					else
					
					{
					 linearv.setBackgroundColor(Color.WHITE);
				
					 holder.imagecheck.setVisibility(View.GONE);
					 holder.imageuncheck.setVisibility(View.VISIBLE);
					}
		    
		   
		    
		    holder.id=position;
		        
		   
		return convertView;
	}
	
	/**
	 * Decodes the drawable and scales it to 50x50 in doInBackground, off the main thread, then
	 * applies it to iv in onPostExecute on the UI thread.
	 */
	private void setBitmap(final ImageView iv, final int id){
		AsyncTask<Void, Void, Bitmap> task= new AsyncTask<Void, Void, Bitmap>(){
						Bitmap bi=null;
						@Override
						protected Bitmap doInBackground(Void... params) {
						// If decoding throws, bi stays null and null is handed to onPostExecute.
						try{
							bi=ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(main.getResources(),R.drawable.music50), 50, 50);
								
								
						}catch(Exception e){}
							
							return bi;
						}
						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							
							// With a drawable already present, recycleImge replaces it and
							// recycles the old bitmap; any exception from that is swallowed.
							if(iv.getDrawable()!=null){
							try{
								recycleImge(iv,result);
							}catch(Exception e){
								
							}		
							}else{
								iv.setImageBitmap(result);
							}
							
						}
			
		};
		task.execute();
		
	
}
	
	/**
	 * Sets bm before recycling, so the view never draws the recycled bitmap; only the bitmap
	 * inside a BitmapDrawable is recycled.
	 */
	private void recycleImge(ImageView imageView, Bitmap bm) {

	    final Drawable oldDrawable = imageView.getDrawable();
	    imageView.setImageBitmap(bm);
	    if (oldDrawable instanceof BitmapDrawable) {
	        final BitmapDrawable old = (BitmapDrawable) oldDrawable;
	        final Bitmap oldb = old.getBitmap();
	        oldb.recycle();
	    }
	}

}
