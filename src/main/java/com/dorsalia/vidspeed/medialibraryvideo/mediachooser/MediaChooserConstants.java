package com.dorsalia.vidspeed.medialibraryvideo.mediachooser;

/**
 * The test builds this folder name as a literal, so a rename has to be made there too.
 */
public class MediaChooserConstants {
	/**
	 * The folder the created videos are saved in.
	 */
	public static String folderName = "VidSpeed_Video";
}
