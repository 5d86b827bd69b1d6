package com.gamealive;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.garlevel.multiplyer.WebSocketClientHelper;
import com.garlevel.util.GameActivity;
import com.server.ServerConstant;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's client of its server: each call posts a JSON body (with this player's ids) to a path of
 * the server's REST service and hands the JSON answer to ok, or the error to err. Where the server is
 * comes from the system property "mancala.server" (default http://127.0.0.1:8765, this machine), its
 * WebSocket relay from "mancala.realtime" (default ws://127.0.0.1:8766/ws).
 */
public class RestHelper {
    private static RestHelper instance;
    public static String BASE_URL = System.getProperty("mancala.server", "http://127.0.0.1:8765");
    public static String REAL_TIME_SERVER_WS_URL = System.getProperty("mancala.realtime", "ws://127.0.0.1:8766/ws");

    private RequestQueue queue;

    public static synchronized RestHelper getInst() {
        if (instance == null) {
            instance = new RestHelper();
        }
        return instance;
    }

    /** The body every call carries: the socket's client id and the player's profile id and token. */
    private JSONObject body() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("clientId", WebSocketClientHelper.REAL_TIME_CLIENT_ID);
        if (ServerConstant.USER_PROFILE != null && ServerConstant.USER_PROFILE.getDeviceid() != null) {
            body.put("userId", ServerConstant.USER_PROFILE.getDeviceid());
        }
        if (ServerConstant.AUTH_TOKEN != null) {
            body.put("authToken", ServerConstant.AUTH_TOKEN);
        }
        return body;
    }

    private void post(String path, JSONObject body, final GameAliveResponce ok, final GameAliveResponce err) {
        if (queue == null) {
            queue = Volley.newRequestQueue(GameActivity.getInstance().getApplicationContext());
        }
        queue.add(new JsonObjectRequest(Request.Method.POST, BASE_URL + path, body,
                response -> ok.handleResponce(response, null),
                error -> err.handleResponce(null, error)));
    }

    private void post(String path, GameAliveResponce ok, GameAliveResponce err, Object... keysAndValues) {
        try {
            JSONObject body = body();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            post(path, body, ok, err);
        } catch (JSONException e) {
            err.handleResponce(null, new com.android.volley.VolleyError(e));
        }
    }

    /** A new guest profile: the answer holds its userId, authToken, secretKeyDataDeletion and name. */
    public void createProfile(GameAliveResponce ok, GameAliveResponce err) {
        post("/profile/create", ok, err);
    }

    /** The server's settings: Data.SERVER_MAINTAINCE and Data.MULTIPLAYER_VERSION. */
    public void gameConfig(GameAliveResponce ok, GameAliveResponce err) {
        post("/config", ok, err);
    }

    /** The player's country and the server's Time. */
    public void getCountry(GameAliveResponce ok, GameAliveResponce err) {
        post("/country", ok, err);
    }

    /** Puts this socket in the open room that fits best, or a new one: "Default Room" names it. */
    public void joinClosest(GameAliveResponce ok, GameAliveResponce err, int chefHats, int mode) {
        post("/room/joinClosest", ok, err, "chefHats", chefHats, "mode", mode);
    }

    /** Puts this socket in the named room, made if there is none. */
    public void JoinOrCreateRoom(GameAliveResponce ok, GameAliveResponce err, String room, int maxPlayers, int chefHats) {
        post("/room/joinOrCreate", ok, err, "room", room, "maxPlayers", maxPlayers, "chefHats", chefHats);
    }

    /** The named room: Result "OK" with Data.name, or "Error" when there is none. */
    public void fetchRoomDetails(GameAliveResponce ok, GameAliveResponce err, String room) {
        post("/room/details", ok, err, "room", room);
    }

    /** The room this socket is in: Data.name. */
    public void fetchRoomDetailsFromId(GameAliveResponce ok, GameAliveResponce err) {
        post("/room/detailsFromId", ok, err);
    }

    /** Whether others may still join the room and find it. */
    public void updateRoomDetails(GameAliveResponce ok, GameAliveResponce err, boolean isOpen, boolean isVisible, String room) {
        post("/room/update", ok, err, "isOpen", isOpen, "isVisible", isVisible, "room", room);
    }

    /** Takes this socket out of its room. */
    public void LeaveGame(GameAliveResponce ok, GameAliveResponce err) {
        post("/room/leave", ok, err);
    }

    /** Deletes the profile ServerConstant.delete_user_id. */
    public void deleteProfile(GameAliveResponce ok, GameAliveResponce err) {
        post("/profile/delete", ok, err, "deleteUserId", ServerConstant.delete_user_id);
    }
}
