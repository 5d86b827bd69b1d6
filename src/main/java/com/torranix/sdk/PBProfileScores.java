/*
 * Play and progression statistics for a profile, read from a JSON object.
 */
package com.torranix.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PBProfileScores implements Serializable{
	private static final long serialVersionUID = 1L;
	public long played = 0;
	public long wins = 0;
	public long losses = 0;
	public int level = 0;
	public double xp = 0;
	public double rp = 0;
	public double hp = 0;
	public double level_completion = 0;
	public PBProfileScores(JSONObject json_obj) throws JSONException {
		populate(json_obj);
	}
	/**
	 * Every key except level_completion is required. A missing one throws JSONException after
	 * earlier fields have been set. When level_completion is absent it keeps its previous value,
	 * which is 0 on a new object.
	 */
	public void populate(JSONObject json_obj) throws JSONException {
		played = json_obj.getLong("played");
		wins = json_obj.getLong("wins");
		losses = json_obj.getLong("losses");
		level = json_obj.getInt("level");
		xp = json_obj.getDouble("xp");
		rp = json_obj.getDouble("rp");
		hp = json_obj.getDouble("hp");
		if(json_obj.has("level_completion")) {
			level_completion = json_obj.getDouble("level_completion");
		}
	}
	@Override
	public String toString() {
		// Builds a line such as "Played = 3, Won = 2, Lost = 1, Level = ..."; 100 is only the
		// starting buffer size.
		StringBuilder s = new StringBuilder(100);
		s.append("Played = ").append(played).append(", Won = ");
		s.append(wins).append(", Lost = "); 
		s.append(losses).append(", Level = ");
		s.append(level).append(", XP = ");
		s.append(xp).append(", RP = ");
		s.append(rp).append(", HP = ");
		s.append(hp).append(", Level completion = ");
		s.append(level_completion);
		return s.toString();
	}
}
