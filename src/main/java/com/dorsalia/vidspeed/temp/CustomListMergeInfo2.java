/*
 * Holds a single mutable video path, set by the constructor and by setVideoPath.
 */
package com.dorsalia.vidspeed.temp;

public class CustomListMergeInfo2 {
	
	private String videopath;
	public CustomListMergeInfo2(String vid_path)
	{
		this.videopath=vid_path;
	}
	public String getVideoPath()
	{
		return videopath;
	}
	public void setVideoPath(String vidpath)
	{
		this.videopath=vidpath;
	}

}
