/*
 * Holds one media entry, either a URL with a boolean status or an arbitrary object, plus a
 * selection flag.
 */
package com.dorsalia.vidspeed.medialibraryvideo.mediachooser;

public class MediaModel {

	public String url = null;
	public boolean status = false;
	Object obj;
	boolean flag;
	public MediaModel(String url,boolean rotateflag,boolean isSelected) {
		this.url  =  url;
		this.status  = rotateflag;
		this.flag = isSelected;
		
		
	}

	
	/**
	 * Leaves url null and status false, so getObj carries the only payload.
	 */
	public MediaModel(Object obj, boolean isSelected) {
		this.obj = obj;
		this.flag=isSelected;
		
	}


	public boolean getFlag() {
		return flag;
	}


	public Object getObj() {
		return obj;
	}
}
