/*
 * Drives a pulse animation: after reset the scale rises linearly from 1 to max over half of
 * zoomEffectTime, then falls back to 1 and pauses.
 */
package com.garlevel.multiplyer;

public class ZoomEffect {
 
	
	int zoomEffectTime;
	double max;
	double currentScale;
	boolean isHalfFinshed;
	boolean isPaused;
	
	long timeUpdator = 0;
	
	public ZoomEffect() {
		zoomEffectTime = 500;
		max = 1.1;
		currentScale = 1;
		isHalfFinshed = false;
		// Starts paused; only reset unpauses it and sets the timing base.
		isPaused=true;
	}
	public ZoomEffect(float maxScale,int zoomeEffectTime) {
		currentScale = 1;
		isHalfFinshed = false;
		isPaused=true;
		max = maxScale;
		this.zoomEffectTime = zoomeEffectTime;
	}
	
	public double getCurrentScale(){
		return currentScale;
	}
	
	public boolean isPaused() {
		return isPaused;
	}
	
	public void reset(){
		timeUpdator = System.currentTimeMillis();
		currentScale = 1;
		isHalfFinshed = false;
		isPaused=false;
	}
	
	
	/**
	 * Does not check isPaused, so the scale keeps changing on every call.
	 */
	public  void update(){
		long time = System.currentTimeMillis();
		// The delta is measured from the previous frame, so the scale changes linearly over time.
		double delta = time - timeUpdator ;
		timeUpdator = time;
		if(isHalfFinshed){
			// zoomEffectTime/2 is integer division; with max 1.1 and 500 ms, a 25 ms frame changes
			// the scale by 0.01.
			currentScale-=(max-1)*delta/(zoomEffectTime/2);//currentScale start from maxscale after half incrementing
			if(currentScale<1){
				currentScale = 1;
				isHalfFinshed = false;
				isPaused=true;
			}
		}else{
			currentScale+=(max-1)*delta/(zoomEffectTime/2);
			if(currentScale>max){
				currentScale = max;
				isHalfFinshed = true;
			}
		}
	}
	
	
	
	
}
