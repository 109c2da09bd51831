package com.dorsalia.vidspeed;

/**
 * Holds a counter, a speed value and a path for one audio entry.
 */
public class CustomListAudioInfo {

	private int counter;
	private String segmentName;
	private double speedval;
	
	public CustomListAudioInfo(int counter, double speedval, String segmentName){
		this.speedval = speedval;
		this.segmentName = segmentName;
		this.counter = counter;
	}
	
	public int getCounter(){
		return counter;
	}
	public void setCounter(int counter){
		this.counter = counter;
	}
	
	
	
	/**
	 * The audio path is stored in the segmentName field; getAudioPath and setAudioPath read and
	 * write that same field.
	 */
	public String getAudioPath(){
		return segmentName;
	}
	public void setAudioPath(String audioPath){
		this.segmentName = audioPath;
	}
	
	public double getSpeedVal(){
		return speedval;
	}
	public void setSpeedVal(double speedval){
		this.speedval = speedval;
	}
}
