package com.dorsalia.vidspeed.temp;

/**
 * One created video of the list, or an ad row holding its view when made with an object.
 */
public class VideoMediaItemList {
	private String videoName;
	private String path;
	private long duration;
	private Object obj;

	public VideoMediaItemList(String videoName, String path, long duration) {
		this.videoName = videoName;
		this.path = path;
		this.duration = duration;
	}

	/**
	 * An ad row has a null name and path and a duration of 0.
	 */
	public VideoMediaItemList(Object obj) {
		this.obj = obj;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getPath() {
		return path;
	}

	public long getDuration() {
		return duration;
	}

	public Object getObj() {
		return obj;
	}
}
