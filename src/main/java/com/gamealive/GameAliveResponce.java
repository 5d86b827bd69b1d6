package com.gamealive;

import com.android.volley.VolleyError;
import org.json.JSONObject;

/** Told of the answer of a call to the game's server: the JSON it sent, or the error. */
public interface GameAliveResponce {
    void handleResponce(JSONObject response, VolleyError error);
}
