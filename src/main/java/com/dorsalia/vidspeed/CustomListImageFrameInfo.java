/*
 * Pairs an OpenCV IplImage frame with a long timestamp. Both are stored by reference, and the
 * setters can replace them.
 */
package com.dorsalia.vidspeed;

import org.bytedeco.opencv.opencv_core.IplImage;

public class CustomListImageFrameInfo {

	private IplImage iplImg;
	private long timestamp;
	
	public CustomListImageFrameInfo(IplImage img, long timestamp){
		this.iplImg = img;
		this.timestamp = timestamp;
	}
	
	public IplImage getIPLImage(){
		return iplImg;
	}
	public void setIPLImage(IplImage iplImg){
		this.iplImg = iplImg;
	}
	
	public long getTimeStamp(){
		return timestamp;
	}
	public void setTimeStamp(long time){
		this.timestamp = time;
	}
	
}
