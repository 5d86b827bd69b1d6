/*
 * Keeps one shared OkHttp WebSocket to the real-time server for online Mancala play and turns each
 * incoming frame into state changes on MultiplayerHandler, MancalaCanvas and Constants. start
 * posts to the UI handler, which spawns a thread that opens the socket with an
 * EchoWebSocketListener holding the caller's success, error and disconnect callbacks. The listener
 * sends every text or binary frame to msg, closures to closeSock and failures to errorSock or a
 * reconnect path. A "clientId" frame marks the connection live and starts a loop calling
 * updateMultiplayer that runs until isConnected turns false. "joined" frames drive matchmaking and
 * reconnection, and unknown frames go to recieveMethod.
 */
package com.garlevel.multiplyer;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.garlevel.adssdk.CustomAnalytics;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaEngine;
import com.garlevel.util.GameActivity;
import com.gamealive.GameAliveResponce;
import com.gamealive.RestHelper;
import com.server.ServerConstant;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class WebSocketClientHelper {

	public static Object syncObj= new Object();

	public static long REAL_TIME_CLIENT_ID_OLD = 0;
	/**
	 * Holds the number parsed from the server's "clientId <n>" frame; msg stores it only when a
	 * success callback was supplied.
	 */
	public static long REAL_TIME_CLIENT_ID = 0;

	/**
	 * Sent as the close code by this class and also compared against the peer's code in closeSock
	 * to tell a normal closure from any other.
	 */
	private static final int NORMAL_CLOSURE_STATUS = 1000;

	static WebSocketClientHelper inst;
	
	public static String currentPlayingRoomName;
	
	/**
	 * Replaced on every start; sendMessage and disconnect act on whichever socket was opened last.
	 */
	WebSocket ws;
    /**
     * Built once per instance, so every socket opened by start shares the same TLS setup.
     */
    OkHttpClient client = createClient(GameActivity.getInstance());

	/**
	 * Lazily creates the single instance on first call, so the socket, client and connection flags
	 * are shared by every caller.
	 */
	public static WebSocketClientHelper getInst() {
		if(inst==null)
		{
			inst= new WebSocketClientHelper();
		}
		return inst;
	}

	/**
	 * Volatile because the update-loop thread reads it while OkHttp callback threads and
	 * disconnect write it.
	 */
	volatile boolean isConnected =false;
	boolean isSocketOpen =false;
	
	long waitingTime = System.currentTimeMillis();
	
	public boolean isConnected()
	{
		return isConnected;
	}

	/**
	 * Clears both flags, runs the error callback, then records the failure and reports
	 * ConnectionError(4).
	 */
	private void errorSock(final Runnable success, final Runnable error, final Runnable onDisconnect) {
		System.out.println("onlineGame: errorSock.....");
		isConnected =false;
		isSocketOpen = false;
		if(error != null) {
			error.run();
		}
		Constants.error_in_socket = true;
		
		CustomAnalytics.OnlineGamePlayNotCompleted("Error in Socket" + error);
		MultiplayerHandler.getInstance().ConnectionError(4);
		
	}

	/**
	 * Runs the disconnect callback before deciding, from the peer's close code and reason, whether
	 * the game ends or a connection error is shown.
	 */
	private void closeSock(final Runnable success, final Runnable error, final Runnable onDisconnect, int code, String reason) {
		System.out.println("onlineGame: closeSock.....");
		isConnected = false;
		if(onDisconnect != null)
			onDisconnect.run();
		Constants.time_out_reconnecting = false;
		
		if(code == NORMAL_CLOSURE_STATUS){
			// a normal close with a reason is treated as a connection error, without one the opponent left
			if(reason != null && !reason.equalsIgnoreCase("")) {
				MultiplayerHandler.getInstance().ConnectionError(5);
			}else{
				MultiplayerHandler.getInstance().isCulPit = true;
				MultiplayerHandler.getInstance().isUserLeftTheGame = true;
				MancalaCanvas.getInstance().getMancalaEngine().goto_EndState();
			}
		}else{
			// Any code other than 1000, for example 1001, reports ConnectionError(5) whatever the
			// reason text is.
			MultiplayerHandler.getInstance().ConnectionError(5);
		}
	}

	/**
	 * Frames are matched by prefix in a fixed order: "clientId ", "error", "left", "joined", then
	 * everything else; each prefix test also requires non-null text.
	 */
	private void msg(final String text, final Runnable success, final Runnable error, final Runnable onDisconnect) {
		
			if(text != null && text.startsWith("clientId ")){
				isConnected =true;
				// drives the multiplayer update loop while the socket stays connected
				new Thread(new Runnable() {			
					@Override
					public void run() {
						System.out.println("onlineGame:thread started "+MultiplayerHandler.state);
						// Sleeps about 1 ms per pass, and each exception is caught inside the
						// loop, so a failing update does not stop it; only a false isConnected
						// does.
						while(isConnected)
						{
							try {
								MultiplayerHandler.getInstance().updateMultiplayer();
								Thread.yield();
								Thread.sleep(1);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						System.out.println("onlineGame:lastthreadwas closed");
					}
				}).start();
				// Takes the second space-separated token, so "clientId 42" yields 42.
				long SERVER_ID = Long.parseLong(text.split(" ")[1]);
				if(success!=null)
				{
					REAL_TIME_CLIENT_ID = SERVER_ID;
					Log.e("gamealive", "id received "+SERVER_ID);
					System.out.println("onlineGame: id received: " + REAL_TIME_CLIENT_ID);
					success.run();
				}
			} else if(text != null && text.startsWith("error")){
				GameActivity.DisplayMsg("Server sent Error!");
				System.out.println("WebSocket : Server send error! - " + text);
				Constants.error_in_socket  = true;
				CustomAnalytics.OnlineGamePlayNotCompleted("SERVER_ERROR");
				MultiplayerHandler.getInstance().ConnectionError(6);
			} else if(text != null && text.startsWith("left")) {
				MultiplayerHandler.getInstance().HostLeft();
			} else if(text != null && text.startsWith("joined")) {
				
				// Set before the bot checks, so it stays true even when the rest of the join
				// handling is skipped.
				Constants.OPPONENT_JOIN = true;
				if(!Constants.IS_BOT)
				{
				// In non-bot mode a join during bot joining stops here; in bot mode the whole
				// block is skipped.
				if(Constants.IS_BOT_JOINING)
				{
					return;
				}

				System.out.println("onlineGame: listning joined : "+MancalaCanvas.getGamestate()+", ReplyBtnClick: "+MultiplayerHandler.isReplayButtonClick);
				System.out.println("onlineGame: listning isReconnting : "+Constants.isReconnting);
				System.out.println("onlineGame: listning isWaiting.... : "+Constants.isWaitingForOpp);
				// When the previous canvas state is 36, the join is answered by closing the socket
				// with code 2002 instead of starting a match.
				if(MancalaCanvas.getInstance().getPrevious_state() == 36) {
					disconnect(2002);
				} else if(Constants.isReconnting && Constants.isWaitingForOpp) {
					MultiplayerHandler.isInsideProcess = false;
					Constants.isReconnting = false;
					Constants.isWaitingForOpp = false;
					MultiplayerHandler.isReconnectDone = false;
					 waitingTime = System.currentTimeMillis();
					 ServerConstant.RECONNECT_COUNT = 0;
					MultiplayerHandler.getInstance().reconnected();
				} else if(Constants.isReconnting) {
					MultiplayerHandler.isInsideProcess = false;
					Constants.isReconnting = false;
					Constants.isWaitingForOpp = false;
					MultiplayerHandler.isReconnectDone = false;
				    ServerConstant.RECONNECT_COUNT = 0;
					MultiplayerHandler.getInstance().reconnected();
				} else if(MancalaCanvas.getGamestate() == 31 && !MultiplayerHandler.isReplayButtonClick) {
					System.out.println("onlineGame: reconnected called");	
				} else {
					 // Holds the local request time until the country response replaces it with an
					 // offset.
					 Constants.serverTime = System.currentTimeMillis();
					 RestHelper.getInst().getCountry(new GameAliveResponce() {
						
						@Override
						public void handleResponce(JSONObject response, VolleyError error) {
							try {
								System.out.println("online country :"+response.toString());
								long serverTime1 = Constants.serverTime;
								System.out.println("online serverTime1: "+ serverTime1);
								serverTime1 = Long.parseLong(response.getString("Time"));
								System.out.println("online serverTime1: "+ serverTime1);
								// Server "Time" minus the local request time, for example 1500
								// minus 1000 gives 500; timeOffset then records when that offset
								// was taken, and on a parse failure or error callback both are set
								// to the current time.
								Constants.serverTime =  serverTime1 - Constants.serverTime;
								System.out.println("online serverTime1: "+ Constants.serverTime);
								Constants.timeOffset = System.currentTimeMillis();
								System.out.println("online serverTime: "+ Constants.serverTime);
								System.out.println("online TimeOffset: "+ Constants.timeOffset);
							} catch (Exception e) {
								Constants.timeOffset = System.currentTimeMillis();
								Constants.serverTime = System.currentTimeMillis();
							}
						}
					}, new GameAliveResponce() {
						
						@Override
						public void handleResponce(JSONObject response, VolleyError error) {
							Constants.timeOffset = System.currentTimeMillis();
							Constants.serverTime = System.currentTimeMillis();
						}
					});
					
					MultiplayerHandler.isReplayButtonClick = false;
					
					// The room name arrives asynchronously, so currentPlayingRoomName keeps its
					// old value until this response is handled.
					RestHelper.getInst().fetchRoomDetailsFromId(new GameAliveResponce() {
						@Override
						public void handleResponce(JSONObject response, VolleyError error) {
							try {
								System.out.println("onlineGame:fetchRoomDetailsFromId onSuccess: "+response.toString());
								if(response.has("Data")) {
									currentPlayingRoomName = response.getJSONObject("Data").getString("name");
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("onlineGame:error while fetching room name: "+e.toString());
								System.out.println("onlineGame: error while fetching room name "+e.toString());
							}
						}
					}, new GameAliveResponce() {
						@Override
						public void handleResponce(JSONObject response, VolleyError error) {
							System.out.println("onlineGame:fetchRoomDetailsFromId onError : "+error);
							if(error!= null)
							System.out.println("onlineGame:fetchRoomDetailsFromId onError : "+error.getMessage());
						}
					});
					MultiplayerHandler.setState(5);
				// Expects at least three space-separated tokens; for "joined 7 true" isHost is
				// true, and any third token other than a case-insensitive "true" gives false.
				boolean isHost = Boolean.parseBoolean(text.split(" ")[2]);
					  Constants.IS_NOT_HOST = !isHost;
					  MultiplayerHandler.getInstance().setHost(isHost);
					  try {
						MultiplayerHandler.getInstance().sendPlayerProfileData(isHost);
					} catch (Exception e) {
						e.printStackTrace();
					}					
				System.out.println("onlineGame:connected called");
				}
				}
			}else {
			    try 
		        {
					// Exceptions from the handler are printed here and do not reach the OkHttp
					// listener.
					MultiplayerHandler.getInstance().recieveMethod(text);
		        }catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

    /**
     * Builds a TLS client from the platform's default trust store, which the null KeyStore
     * selects, and uses the first trust manager it returns.
     */
    public static OkHttpClient createClient(final Context context) {
    	try {
    		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    		trustManagerFactory.init((KeyStore) null);
    		final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

    		SSLContext sslContext = null;
    		try {
    			sslContext = SSLContext.getInstance("TLS");
    			sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
    			// Also replaces the process-wide default socket factory for HttpsURLConnection,
    			// not just this client's.
    			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
    					.getSocketFactory());
    			OkHttpClient client1 = new OkHttpClient.Builder()
    			.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
    			.build();

    			System.out.println("CLIENT: "+client1);
    			return client1;

    		} catch (NoSuchAlgorithmException e) {
    			e.printStackTrace();
    		} catch (KeyManagementException e) {
    			e.printStackTrace();
    		}
    		// Reached after an algorithm or key-management error; the outer catch gives the same
    		// plain OkHttpClient for any other exception.
    		return new OkHttpClient();
		} catch (Exception e) {
			return new OkHttpClient();
		}
    }
    
    /**
     * Nothing is sent before start's background thread has assigned a socket.
     */
    public void sendMessage(String msg) {
        if(ws != null)
        	ws.send(msg);
        
    }
    /**
     * One listener is created per start call, carrying that call's callbacks to msg, closeSock and
     * errorSock.
     */
    private final class EchoWebSocketListener extends WebSocketListener {
		Runnable success;
		Runnable error;
		Runnable onDisconnect;

        public EchoWebSocketListener(final Runnable success, final Runnable error, final Runnable onDisconnect) {
            this.success = success;
            this.error = error;
            this.onDisconnect = onDisconnect;
		}

        @Override
		public void onOpen(WebSocket webSocket, Response response){
			System.out.println("WebSocket :  opened============="+response.toString());
			// Opening does not set isConnected; that waits for the server's clientId frame.
			isSocketOpen  = true;
		}

        @Override
        public void onMessage(WebSocket webSocket, String text) {
        	msg(text, success, error, onDisconnect);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
			System.out.println("WebSocket msg1: " + bytes.toString());
            // Binary frames are decoded as UTF-8 and dispatched exactly like text frames.
            msg(bytes.utf8(), success, error, onDisconnect);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            System.out.println("Online WebSocket onClosing SOCKET: " + code + ":" + reason);
            isConnected = false;
            isSocketOpen  = false;
            // Replies with its own 1000 close, but closeSock judges the peer's code and reason,
            // not this one.
            webSocket.close(NORMAL_CLOSURE_STATUS,"onClosing callback....");
            closeSock(success, error, onDisconnect, code, reason);
        }

        @Override
    	public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    		t.printStackTrace();
            System.out.println("Online WebSocket Failure: socketonFailure: "+ t.getMessage() + " Response: "+response);
			System.out.println("onlineGame: socketonFailure gameState: "+ MancalaCanvas.gamestate);
            // Every failure resets the multiplayer state to 1 before the game state decides what
            // follows.
            MultiplayerHandler.state = 1;
            // In state 33 a failure becomes a reconnect: it marks reconnecting, stamps the time,
            // moves to state 32 and returns without clearing isConnected or calling errorSock, so
            // the update loop keeps running.
            if(MancalaCanvas.gamestate == 33){


				Constants.isReconnting =  true;
				MultiplayerHandler.reconnectTimeHolder = System.currentTimeMillis();
				System.out.println("online update onFailure pause Time Delay......... ");
				System.out.println("RECONNECTING STATE 888888888");
				MancalaCanvas.getInstance().setGamestate(32);


				return;
			}
				isConnected =false;
				isSocketOpen = false;
				errorSock(success, error, onDisconnect);
				if (MancalaCanvas.gamestate == 27) {
					CustomAnalytics.OnlineMatchMakingFailed(t.getMessage());
				} else if (MancalaCanvas.gamestate == 6) {
					CustomAnalytics.OnlineGamePlayNotCompleted(t.getMessage());
				}
				
            // A failure during matchmaking returns to state 24 and clears the match, bet, board
            // and opponent data so a new search starts from scratch.
            if(MancalaCanvas.gamestate == 27) {
				Constants.OPPONENT_JOIN = false;
                 	System.out.println("STATE LOAD PROFILE....... 88888");
			MancalaEngine.OPPOENET_FIRST_TURN = false;
                 	MancalaCanvas.getInstance().setGamestate(24);
                 	System.out.println("onlineGame: OnFaileture .... unload ingame and unload bet ");
				MultiplayerHandler.getInstance().disconnectClient(124);
				MancalaCanvas.getInstance().unloadingameResources();
				MancalaCanvas.getInstance().unloadBetContainer();
				MancalaCanvas.getInstance().getMancalaEngine().uimove.resetAll();
				MancalaCanvas.getInstance().getMancalaEngine().gameWin = false;
				MancalaCanvas.getInstance().getMancalaEngine().uimove.gameEnd = false;
				Constants.IS_NOT_HOST = false;
				MancalaEngine.isplayingSrategy = false;
				MancalaEngine.isplayingRules = false;
				MancalaEngine.isplayingBasics = false;
				Constants.OPPONENT_JOIN = false;
				Constants.resetOpponentDetails();
				if(!MancalaCanvas.getInstance().getChipsVecror().isEmpty()) {
					MancalaCanvas.getInstance().getChipsVecror().removeAllElements();
				}
				MancalaCanvas.getInstance().setSearchDone(false);
			} else if (MancalaCanvas.gamestate == 6) {
				System.out.println("onlieGame: onFailure game_PLAY State....");
			}

        }
    }

	public void start(final Runnable success, final Runnable error, final Runnable onDisconnect)
	{
		try {
			// Started from the handler, after any close that disconnect requests put there before,
			// so that close cannot reach the new socket.
			GameActivity.getHandler().post(() -> new Thread(new Runnable() {

				@Override
				public void run() {

					System.out.println("SOCKET: connect: "+RestHelper.REAL_TIME_SERVER_WS_URL);
					Request request = new Request.Builder().url(RestHelper.REAL_TIME_SERVER_WS_URL).build();
					EchoWebSocketListener listener = new EchoWebSocketListener(success, error, onDisconnect);
					// Assigned on the background thread, so a sendMessage issued right after start
					// can still see the previous socket or null.
					ws = client.newWebSocket(request, listener);
				}
			}).start());
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
    
	public void disconnect(int err) {

		try{
		System.out.println("onlineGame: disconnect....."+err);
		// Cleared before closing, so the update loop stops even if close throws; disconnect(2002)
		// sends the reason "disconnect called..2002".
		isConnected  = false;
		if(ws != null) {
			ws.close(NORMAL_CLOSURE_STATUS, "disconnect called.."+err);
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
