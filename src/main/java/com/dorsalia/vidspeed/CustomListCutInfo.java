/*
 * Holds the data for one video segment: start and end values, a speed, an orientation, a thumbnail
 * bitmap, a name and a progress value. All of them can be changed through paired getters and
 * setters.
 */
package com.dorsalia.vidspeed;

import android.graphics.Bitmap;

public class CustomListCutInfo {
	/**
	 * CheeseDynamicAdapter casts both values to int before it formats them as a cell's time range.
	 */
	private long minvalue, maxvalue;
	private String segmentName;
	/**
	 * The same Bitmap object goes in through the constructor or setter and comes back out of
	 * getThumb.
	 */
	private Bitmap thumbImg;
	private int progress;
	private int orientation;
	private double speedval;
	
	/**
	 * The parameters run minval, maxval, speedval, orientation, thumb, name, progress, so check
	 * the order at each call.
	 */
	public CustomListCutInfo(long minval, long maxval, double speedval, int orientation, Bitmap thumb, String segmentName, int progressval){
		this.minvalue = minval;
		this.maxvalue = maxval;
		this.speedval = speedval;
		this.orientation = orientation;
		this.thumbImg = thumb;
		this.segmentName = segmentName;
		this.progress = progressval;
	}
	
	public long getMinVal(){
		return minvalue;
	}
	public void setMinVal(long minval){
		this.minvalue = minval;
	}
	
	public long getMaxVal(){
		return maxvalue;
	}
	public void setMaxVal(long maxval){
		this.maxvalue = maxval;
	}
	
	public double getSpeedVal(){
		return speedval;
	}
	public void setSpeedVal(double speedval){
		this.speedval = speedval;
	}
	
	public int getorientation(){
		return orientation;
	}
	public void setorientation(int orientation){
		this.orientation = orientation;
	}
	
	public Bitmap getThumb(){
		return thumbImg;
	}
	public void setThumb(Bitmap thumbImg){
		this.thumbImg = thumbImg;
	}
	
	public String getSegmentname(){
		return segmentName;
	}
	public void setSegmentname(String segmentName){
		this.segmentName = segmentName;
	}
	
	public int getProgressVal(){
		return progress;
	}
	public void setProgressVal(int progress){
		this.progress = progress;
	}
}
