/*
 * Callback interface with one notification carrying an Effect and one carrying an int time frame.
 */
package com.garlevel.effectengine;

public interface EffectListener{

	public void effectOver(Effect effect);
	public void effectTimeFrameChanged(int timeFrame);
	
}
