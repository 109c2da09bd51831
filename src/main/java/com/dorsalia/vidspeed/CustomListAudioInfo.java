/*
 * Holds one audio entry: a counter, a speed value and an audio file path, and each can be replaced
 * after construction.
 */
package com.dorsalia.vidspeed;

public class CustomListAudioInfo {

	private int counter;
	private String audioPath;
	private double speedval;
	
	/**
	 * The arguments come in the order counter, speed, path, which is not the order the fields are
	 * declared in.
	 */
	public CustomListAudioInfo(int counter, double speedval, String audioPath){
		this.speedval = speedval;
		this.audioPath = audioPath;
		this.counter = counter;
	}
	
	public int getCounter(){
		return counter;
	}
	public void setCounter(int counter){
		this.counter = counter;
	}
	
	
	
	public String getAudioPath(){
		return audioPath;
	}
	public void setAudioPath(String audioPath){
		this.audioPath = audioPath;
	}
	
	public double getSpeedVal(){
		return speedval;
	}
	public void setSpeedVal(double speedval){
		this.speedval = speedval;
	}
}
