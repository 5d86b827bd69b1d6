package com.garlevel.multiplyer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.garlevel.adssdk.CustomAnalytics;
import com.garlevel.util.Queue;
import com.garlevel.customcontrols.ProfilePicControl;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaEngine;
import com.garlevel.mancala.ProfileMenu;
import com.garlevel.mancala.UIMove;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplayer.Utilities;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.SoundManager;
import com.garlevel.util.Util;
import com.gamealive.GameAliveResponce;
import com.gamealive.RestHelper;
import com.server.ServerConstant;
import com.singular.sdk.Singular;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Most of its state is static, so returning to a fresh
 * match needs both resetMultiplayer (static fields) and initParams (instance fields), as
 * connectingClosing does with reset() followed by init().
 */
public class MultiplayerHandler

{

	public static final String OPPONENT_JOINED_LEFT = "Opponent joined left";

	public static final byte REPLAY_SEND_MSG = (byte) 43;
	public static final byte CHAT_SEND_MSG = (byte) 40;
	/**
	 * Also the first token of a text message: sendPlayerProfileData sends "44 <encoded profile>"
	 * and recieveMethod's case "44" parses it.
	 */
	public static final byte PLAYER_PROFILE_SEND = (byte) 44;
	/**
	 * Set true by initParams and onResume and false by onPause; connectReconnect starts a
	 * reconnect only while it is true.
	 */
	public static boolean gameresumed = true;

	/**
	 * Raised by onPause when a multiplayer disconnect is forced there, and cleared again by
	 * onResume and initParams.
	 */
	public static boolean fromPause;
	public static String onlineRoomName = "";
	public static int onlineUsers;
	public static int onlineGamesRunning;
	public static int replayCounter;
	public static boolean isAtuallyInPlayWithFriends;
	public static int CURRENT_USERS_COUNT;
	public static String PLAYER_ROOM_NAME = "0";
	public static int maxTreshold = 100000;
	/**
	 * Cap on the allPackets resend window in sendDataActual1: once a 51st packet is stored, the
	 * oldest is removed, so a "22 <id>" request can only replay ids still in the last 50.
	 */
	public static final int TOTAL_PACKETS_SIZE = 50;
	public static int currentLevelForMultiplayer = -1;
	public static boolean isResumed;
	/**
	 * Carries the host's six-letter room name, sent by sendUniqueRoomName and stored on receipt so
	 * a later connection counts as a reconnect.
	 */
	public static final byte SEND_UNIQUE_ROOM_NAME = (byte) 27;
	public static final byte SEND_BALL_THROW_TRIGGER = 26;
	public static final byte SEND_SYNC_SCORE = (byte) 25;
	public static final byte SEND_LOADING_COMPLETED = (byte) 23;
	public static boolean useHostAsBatting;
	public static int opponentLevelNumber = -1;
	/**
	 * Used as a text command: sendDataAgain queues "22 <id>" on allEvents, and an incoming "22
	 * <id>" makes recieveMethod replay stored packets starting at that id.
	 */
	public static final byte SEND_DATA_AGAIN = (byte) 22;
	public static final byte SEND_DISABLE_RUN_BUTTON = (byte) 29;
	public static final byte SEND_AT_BATSMAN_OUT_STATE = (byte) 24;
	public static final byte SEND_SECOND_LOADING_COMPLETED = (byte) 31;
	/**
	 * Handled by the binary switch in recieveMethod, where it clears the waiting and reconnecting
	 * flags; sendDataLostTrigger itself sends a SYNC_DATA_SEND packet.
	 */
	public static final byte SEND_DATA_LOST_TRIGGER = (byte) 28;
	public static final byte SEND_OUT_BATSMAN_ID = (byte) 30;

	/** the game states in multiplayer mode **/
	public static final int STATE_CONNECT_PHOTON_CALL = 0;

	/**
	 * Several of these codes share a value (4 is both STATE_RECONNECTED and STATE_LEFT, 6 both
	 * STATE_OPPONENT_JOINED and STATE_PLAYER_PROFILE_SEND_COMPLETE), so state alone cannot tell
	 * such pairs apart. Within this class state is compared only with 1 and 4 and is set to 0, 1,
	 * 2, 3 or a value read from the peer.
	 */
	public static final int STATE_CONNECTED = 0;
	public static final int STATE_NOT_CONNECTED = 1;
	public static final int STATE_JOINING = 2;
	public static final int STATE_WAITING_FOR_OPPONENT = 3;
	public static final int STATE_OPPONENT_LEFT = 5;
	public static final int STATE_RECONNECTED = 4;
	public static final int STATE_LEFT = 4;
	public static final int STATE_JOINED = 5;
	public static final int STATE_OPPONENT_JOINED = 6;
	public static final int STATE_PLAYER_PROFILE_SEND_COMPLETE = 6;
	public static final int STATE_GET_PROPERIES = 7;
	public static final int STATE_CONFIGURE = 3;
	public static final int STATE_WAITING_FOR_CONFIGURATION_FROM_HOST = 8;
	public static final int STATE_CONFIGURE_COMPLETE_ON_BOTH_SIDES = 9;
	public static final int STATE_DISCONNECTING = 10;
	public static final int STATE_DISCONNECTED = 11;
	public static final int STATE_UPDATE_GAME = 14;
	public static final int STATE_FIRE_EVENT = 13;
	public static final int STATE_INITILIZED = 12;
	public static final int STATE_LEAVE_ROOM = 15;
	public static final int STATE_FINDING_GAME = 16;
	public static final int STATE_TRYING_TO_JOIN = 17;
	public static final int STATE_TRYING_FAILED = 18;
	public static final int STATE_CREATE_GAME = 19;
	public static final int STATE_CREATING_GAME = 20;
	public static final int STATE_TRYING_AFTER_CREATE = 21;
	public static final int STATE_JUST_LEAVE_ROOM = 22;
	public static final int STATE_DISCONNECT_LEAVE_ROOM = 23;
	public static final int STATE_FRIEND_JOINED = 24;

	public static final int STATE_CONNECTING = 1;


	public static final int STATE_SEND_CONFIGURATION = 2;
	/**
	 * Both timers use -1 for "not started"; getConnnectionTime and getReconnectedTimeLeft start
	 * them on first read, while disconnectClient, HostLeft and connectingClosing start or restart
	 * the reconnect one.
	 */
	public static long connectTimeHolder = -1;
	public static long reconnectTimeHolder = -1;
	boolean error = false;

	/**
	 * First-byte codes of binary gameplay packets, matched by the switch in recieveMethod;
	 * CONFIGURATION (32) also prefixes the text message built by sendConfiguration.
	 */
	public static final byte CHAT_MESSAGE = 9;
	public static final byte CONFIGURATION = 32;
	public static final byte RESEND_VELOCITY = 33;

	public static final byte RESEND_STRIKE = 34;
	/**
	 * As the text command "36 <id>": forgetResend queues it on allEvents, and when one arrives
	 * recieveMethod stores the id in Packets.lastReadId.
	 */
	public static final byte FORGET_RESEND = 36;

	public static final byte MATCH_OVER = 35;
	public static final byte INNING_OVER = 38;

	public static final byte RESEND_SWING = 37;

	public static final byte SYNC_DATA_MANAGER = 39;
	public static final byte SYNC_DATA = 45;
	public static final byte SYNC_DATA_SEND = 46;
	public static final byte SYNC_DATA_RECEIVE = 47;
	public static final byte TIME_OUT = 48;
	public static final String CONNECTION_ERROR = "Network error";

	/**
	 * Starts at 1 (STATE_NOT_CONNECTED), the one value for which updateMultiplayer returns at
	 * once; ConnectionDone sets 0 and configurationReceived sets 3.
	 */
	public static int state = 1;
	/**
	 * Set true whenever a room name is sent or received and false by ConnectionDone on a fresh
	 * connection.
	 */
	static boolean willTryToreconnect;

	public static boolean isReplayButtonClick;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MultiplayerHandler instance;

	/**
	 * These per-match instance flags are all cleared by initParams; isOpponenetLoadingCompleted is
	 * raised by a SEND_LOADING_COMPLETED packet.
	 */
	boolean upgradeDataReceived = false;
	boolean upgradeDataApplied = false;
	boolean isOpponenetLoadingCompleted = false;

	/**
	 * Six-letter room name shared by the host. A non-null value makes ConnectionDone treat the
	 * next connection as a reconnect, and updateMultiplayer runs its timeout check only while it
	 * is set; doNotContinuoueGame and initParams clear it.
	 */
	String uniqueRoomNameStr = null;

	boolean isReConnecting = false;
	int uniqueIdGenerator = 0;

	public static final byte SEND_MULTIPLYAER_GAME_STATE = (byte) 14;
	public static final byte SEND_RESET_UPDATE_ROOM = (byte) 13;
	public static final byte SEND_SYNC_SEND_MSG = (byte) 17;
	public static final byte SEND_SYNC_RECIVE_MSG = (byte) 16;
	public static final byte SEND_LEAVE_MSG = (byte) 15;
	public static final byte PLAYER_PROFILE_SEND_COMPLETE = 10;
	public static final byte SEND_PROCESSING = (byte) 11;
	public static final byte SEND_UPDATE_ROOM = 12;
	public static final byte SEND_UPGRADE_DATA = (byte) 41;
	public static final byte SEND_WIN_LOSE_OCCURED = (byte) 42;

	public static final byte GENERATE = 0;

	public static final byte REMOVE = 1;
	public static final byte	MAChINE_PRESSED = 2;
	public static final byte PRESSED_CUSTOMER = 3;
	public static final byte MONEY_COLLECTED = 5;
	public static final byte DISH_BURNT = 6;
	public static final byte MACHINE_PRESSED_IN_SPECIAL_MODE = 7;
	public static final byte REMOVE_SERVED_CUSTOMER = 8;

	public static int syncRecieved = -1;

	/**
	 * Reads the static isHost field, so every caller sees the same role; resetMultiplayer sets it
	 * back to false.
	 */
	public boolean isHost() {
		return isHost;
	}

	/**
	 * Writes the static field rather than an instance field, so the role changes for every holder
	 * of the handler.
	 */
	public void setHost(boolean isHost) {
		MultiplayerHandler.isHost = isHost;
	}

	/**
	 * Wait limit in milliseconds; TIME_REMAINING is the same limit in whole seconds (10000 / 1000
	 * = 10) and resetMultiplayer recomputes it from maxWaitTime.
	 */
	public static int maxWaitTime = 10000;
	public static  int TIME_REMAINING = maxWaitTime / 1000;
	public static boolean isHost = false;
	private static int[] aux = new int[4];
	

	/**
	 * Log of opponent moves: the SEND_UPDATE_ROOM and SYNC_DATA_SEND handlers each append a Table
	 * holding a bowl index and the "next,select" text. Its size is the move count compared by both
	 * sides during a SYNC_DATA_SEND exchange, and resetMultiplayer empties it.
	 */
	public static ArrayList<Table> offlinePackets = new ArrayList<Table>();
	public static HashMap<Integer, String> offlineMap = new HashMap<Integer, String>();
	

	public static boolean isInitHappended;

	/**
	 * The index argument is not read; the message comes from Util.getRandomNumber(0, 3) applied to
	 * the four-entry list.
	 */
	public String getRanonMSG(int index) {
		String[] msg_list = {"Good luck", "Well played!", "Nice Move", "You're Good"};
		return msg_list[Util.getRandomNumber(0, 3)];
	}

	public String sendReplyToOppennt(){
		if(Constants.Player_SEND_MSG_STR!=null && (Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Well played!")
				|| Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Good luck")||Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Good skills")
				|| Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Nice Move")||Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Good Game")
				|| Constants.Player_SEND_MSG_STR.equalsIgnoreCase("You're Good"))){
			return "Thanks!";
		}
		else if(Constants.Player_SEND_MSG_STR!=null && (Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Rematch?"))){
			return "No Thanks";
		}else if(Constants.Player_SEND_MSG_STR!=null && (Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Unlucky") || Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Opps!"))){
			return "Nice Try";
		}else if(Constants.Player_SEND_MSG_STR!=null && Constants.Player_SEND_MSG_STR.equalsIgnoreCase("I'll Win")){
			return "Let's see";
		}else{
			return "I'll Win";
		}
	}

	public static final int MAX_POSITION_OPEN_ONLINE = 3;
	static boolean connectingCalled = false;

	
	/**
	 * Binary packet code sent by SEND_CONFIGURATION_COMPLTETE. It never clashes with the raw char
	 * 4 prefix that recieveMethod accepts, because encode shifts payload bytes by 129, turning
	 * this code into char 133.
	 */
	public static final byte CONFIGURATION_COMPLTETE = 4;

	
	public static Handler handler;
	
	/**
	 * Returns false when there is no active network or when the lookup throws, for example before
	 * the activity instance exists.
	 */
	boolean isInternetAvailable(){

		boolean isConnected = false;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) GameActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} catch (Exception ignored) {
		}
		
		return isConnected;
	}

	public boolean isInMultiplaerMode() {
		return multiplayer_mode;
	}

	/**
	 * Switching multiplayer off also empties both event queues and clears TimerBox.wasItOnResend,
	 * so queued commands from the old session are dropped. While the flag is false, sendDataActual
	 * and sendDataActual1 send nothing.
	 */
	public void setMultiplayer_mode(boolean multiplayerMode) {
		MultiplayerHandler.multiplayer_mode = multiplayerMode;

		if(!multiplayerMode){
			TimerBox.wasItOnResend = false;
			allEvents.clear();
			gamePlayEvents.clear();
		}
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * These counters grow in recieveMethod, in the "22" resend branch and in sendDataActual1;
	 * nothing in this class resets them between matches.
	 */
	public long getTotalCalls() {
		return totalCalls;
	}

	public long getTotalDataReceived() {
		return totalDataReceived;
	}

	public long getTotalDataSent() {
		return totalDataSent;
	}

	public static void setState(int state) {

		MultiplayerHandler.state = state;

	}

	/**
	 * Builds six characters, each picked from A-Z by taking a random int's absolute value modulo
	 * 26; for instance 53 % 26 = 1 selects 'B'.
	 */
	public static String getUniqueRoomName() {

		String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder salt = new StringBuilder();
		Random rnd = new Random();
		int lenght = 6;
		while (salt.length() < lenght) { // length of the random string.
			int index = Math.abs(rnd.nextInt()) % SALTCHARS.length();
			salt.append(SALTCHARS.charAt(index));
		}

		return salt.toString();
	}

	/**
	 * Sends a SEND_MULTIPLYAER_GAME_STATE packet with one int, which the receiver reads as 10, 20,
	 * 21, 22, 30 or 50 and ignores otherwise. As with every sender here, bos and dos are replaced
	 * first because sendDataGamePlay encodes whatever the shared bos holds.
	 */
	public void sendState(int state2) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_MULTIPLYAER_GAME_STATE);
		writeInteger(state2);

		sendDataGamePlay(dos);
	}

	/**
	 * Packet layout is code 17, this side's state, then the move start time and the current time
	 * from the engine. The receiver copies the state into its own state field and discards both
	 * longs.
	 */
	public void sendSyncMessage() {

		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_SYNC_SEND_MSG);
		writeInteger(state);
		writeLong(MancalaCanvas.getInstance().getMancalaEngine().getMoveStartTime());
		writeLong(MancalaCanvas.getInstance().getMancalaEngine().getCurrentTime());
		sendDataGamePlay(dos);

	}

	/**
	 * Code 16 plus this side's state; the receiving case reads the int and takes no further
	 * action.
	 */
	public void ReceiveSyncMessage() {

		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_SYNC_RECIVE_MSG);
		writeInteger(state);

		sendDataGamePlay(dos);

	}

	/**
	 * Generates and keeps a new room name each time it is called, so the value the peer stores
	 * replaces any earlier one. It is called by the host when the opponent reports loading
	 * complete and by connectionStablished on a reconnect.
	 */
	public void sendUniqueRoomName() {
		uniqueRoomNameStr = getUniqueRoomName();
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_UNIQUE_ROOM_NAME);
		writeString(uniqueRoomNameStr);

		willTryToreconnect = true;
		sendDataGamePlay(dos);
	}

	/**
	 * Clears only the static match state; instance fields are reset by initParams, which init
	 * calls.
	 */
	public void reset() {

		resetMultiplayer();

	}

	private String friendsRoomName;

	public void setFriendsRoomName(String friendsRoomName) {
		this.friendsRoomName = friendsRoomName;
	}

	public String getFriendsRoomName() {
		return friendsRoomName;
	}

	/**
	 * Queues the text "36 <id>" on allEvents instead of writing to the socket; this method does
	 * not send it.
	 */
	public void forgetResend(int id) {
		
		sendDataLocal(FORGET_RESEND + " " + id);

	}
	public void sendDataLocal(String data) {
		allEvents.enqueue(data);
	}

	/**
	 * Sends a gameplay packet; the flag is not used.
	 * 
	 * @param dos
	 */
	public void sendDataGamePlay(DataOutputStream dos, boolean offline) {
		// Same path as the one-argument overload, so the packet goes through the multiplayer-mode
		// check in sendDataActual.
		sendDataGamePlay(dos);
	}
	
	/**
	 * To send gameplay event packets.
	 * 
	 * @param dos
	 */
	public void sendDataGamePlay(DataOutputStream dos) {

		// The bytes sent are taken from the bos field, not from the dos argument, so the argument
		// must be the stream built on that bos, as every caller here builds it. A failed flush is
		// ignored.
		try {
			dos.flush();
		} catch (Exception e) {
		}

		final String buffer = encode(bos.toByteArray());

		sendDataActual(buffer);

	}

	/**
	 * Stores every byte as a char shifted by 129.
	 * 
	 * @param data
	 * @return
	 */
	public String encode(byte[] data) {
		// Byte values -128..127 map to chars 1..256, so no encoded char is 0: byte -128 gives char
		// 1, byte 0 gives char 129, byte 127 gives char 256. The shared buffer is cleared and
		// reused, and toString returns a separate String.
		buffer.delete(0, buffer.length());
		for (int i = 0; i < data.length; i++)
			buffer.append((char) (data[i] + 129));
		return buffer.toString();
	}

	public byte[] decode(String data) {
		// Inverse of encode: each char minus 129 cast to a byte, so char 129 gives 0 and char 138
		// gives 9. Chars outside 1..256 wrap in the cast rather than failing.
		final int len = data.length();
		final byte[] array = new byte[len];
		for (int i = 0; i < len; i++)
			array[i] = (byte) (data.charAt(i) - 129);
		return array;
	}

	StringBuffer buffer = new StringBuffer();

	/**
	 * Stream to write data to
	 */

	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	/**
	 * Shared output pair used by every packet builder; each sender assigns fresh instances before
	 * writing so bytes from an earlier packet are not sent again.
	 */
	DataOutputStream dos = new DataOutputStream(bos);

	public void writeByte(final byte data) {
		try {
			// Like the other write helpers, any IOException is swallowed, so a failed write simply
			// leaves the field out of the packet.
			dos.writeByte(data);
		} catch (Exception e) {
		}
	}

	public void writeDouble(final double data) {
		try {
			dos.writeDouble(data);
		} catch (Exception e) {
		}
	}

	public void writeInteger(final int data) {
		try {
			dos.writeInt(data);
		} catch (Exception e) {
		}
	}

	public void writeLong(final long data) {
		try {
			dos.writeLong(data);
		} catch (Exception e) {
		}
	}

	public void writeShort(final short data) {
		try {
			dos.writeShort(data);
		} catch (Exception e) {
		}
	}

	public void writeFloat(final Float data) {
		// The argument is a boxed Float; a null value fails on unboxing and, being caught, writes
		// nothing.
		try {
			dos.writeFloat(data);
		} catch (Exception e) {
		}
	}

	public void writeBoolean(final boolean data) {
		try {
			dos.writeBoolean(data);
		} catch (Exception e) {
		}
	}

	public void writeString(final String data) {
		try {
			// writeUTF adds a two-byte length before the modified UTF-8 bytes, matching readUTF on
			// the receiving side; a null string throws and is swallowed, so nothing is written.
			dos.writeUTF(data);
		} catch (Exception e) {
		}
	}

	/***** DataInputStream ******/

	public float readFloat() {
		// Each read helper returns a fixed default when the stream is exhausted or missing: 0 for
		// numbers, true for booleans, null for strings and 1 for bytes.
		try {
			return dis.readFloat();
		} catch (Exception e) {
			return 0;
		}

	}

	public double readDouble() {
		try {
			return dis.readDouble();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Replaced by recieveMethod for each incoming message; the read helpers consume it in the same
	 * order the sender wrote the fields.
	 */
	DataInputStream dis;

	public long readLong() {
		try {
			return dis.readLong();
		} catch (Exception e) {
			return 0;
		}
	}

	public int readInteger() {

		try {
			return dis.readInt();
		} catch (Exception e) {
			return 0;
		}
	}

	public short readShort() {

		try {
			return dis.readShort();
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean readBoolean() {

		try {
			return dis.readBoolean();
		} catch (Exception e) {
			// A failed boolean read returns true, not false.
			return true;
		}
	}

	public String readString() {

		try {
			return dis.readUTF();
		} catch (Exception e) {
			return null;
		}
	}

	public byte readByte() {

		try {
			return dis.readByte();
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			// A byte read on an empty or missing stream yields 1, which no case in recieveMethod's
			// binary switch matches, so such a message ends in the default case and its exception.
			return 1;
		}
	}

	/**
	 * Both queues are cleared by initParams and when multiplayer mode is switched off; only
	 * allEvents is filled in this class, through sendDataLocal.
	 */
	public Queue<String> getGamePlayEvents() {
		return gamePlayEvents;
	}

	public Queue<String> getAllEvents() {
		return allEvents;
	}


	Queue<String> allEvents = new Queue<String>();
	Queue<String> gamePlayEvents = new Queue<String>();

	private boolean isInitialized = false;

	/**
	 * Lazily creates the single handler instance; every static helper that needs instance state
	 * goes through this.
	 */
	public static MultiplayerHandler getInstance() {
		if (instance == null)
			instance = new MultiplayerHandler();

		return instance;
	}

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Clears the engine's pre-timeout flag and the replay flag before starting, then runs the
	 * general init without a room name.
	 */
	public void init() {

		MancalaCanvas.getInstance().getMancalaEngine().check_before_timeOut = false;
		isReplayButtonClick = false;
		init(null);

	}




	/**
	 * After initParams, a friend game reconnects the socket to the given name, or to
	 * Constants.UserInputRoomName when the name is null. Other games disconnect first (code 18)
	 * and then either create a server profile, when no device id exists yet, or open the socket
	 * and choose between a bot and server matchmaking.
	 */
	public void init(final String name) {
		initParams();

		if (isPlayWithFirend)
		{
			if(name == null)
				connectToSocketAgain(Constants.UserInputRoomName);
			else
				connectToSocketAgain(name);
		} else
		{
			disconnectClient(18);
			System.out.println("onlineGame: deviceID.................." + ServerConstant.USER_PROFILE.getDeviceid());
			if (ServerConstant.USER_PROFILE.getDeviceid() == null) {
				// Only the profile is created in this branch; a successful response saves the new
				// user id but does not start a socket connection.
				RestHelper.getInst().createProfile(new GameAliveResponce() {
					@Override
					public void handleResponce(JSONObject response, VolleyError error) {
						try {
							System.out.println("VOLLEY: v1 CreateProfile success");
							String status = response.getString("Result");
							// "Result" must equal "ok" ignoring case; the optional fields are
							// copied only when present, and saveRms persists the updated profile.
							if (status != null && status.equalsIgnoreCase("ok")) {
								ServerConstant.USER_PROFILE.setDeviceid(Long.toString(response.getLong("userId")));
								// Registers the new user id with the analytics SDK as its custom
								// user id.
								Singular.setDeviceCustomUserId(ServerConstant.USER_PROFILE.getDeviceid());
								if (response.has("authToken")) {
									ServerConstant.USER_PROFILE.setAuthToken(response.getString("authToken"));
								}
								if (response.has("secretKeyDataDeletion")) {
									ServerConstant.USER_PROFILE.setSecreteKeyDeleteion(response.getString("secretKeyDataDeletion"));
								}
								if (response.has("name")) {
									ServerConstant.USER_PROFILE.setName(response.getString("name"));
								}
								if (response.has("picture_url")) {
									ServerConstant.USER_PROFILE.setPicture_url(response.getString("picture_url"));
								}
								ServerConstant.USER_PROFILE.saveRms();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new GameAliveResponce() {
					@Override
					public void handleResponce(JSONObject response, VolleyError error) {
						System.out.println("VOLLEY: v1 CreateProfile failed in multiplayer");
					}
				});
			} else {
				// start takes a success runnable, a failure runnable and a third null argument;
				// only the success path does work here, starting with ConnectionDone.
				WebSocketClientHelper.getInst().start(new Runnable() {
					@Override
					public void run() {
						MultiplayerHandler.this.ConnectionDone();
						// A streak counter of at least 2 sets bot mode 1 and one of at most -2
						// sets bot mode 0; both reset the counter to 0, persist it, mark BOT_SET,
						// and create a bot only if the search has outlasted MAX_OPP_SEARCHING_TIME
						// with no opponent, bot or bot join in progress and no friend game. For
						// example a count of 3 becomes 0 with BOT_MODE 1.
						if (Constants.USER_WIN_COUNT >= 2) {
							Constants.USER_WIN_COUNT = 0;
							Constants.BOT_MODE = 1;
							GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
							Constants.BOT_SET = true;
							long time_past = System.currentTimeMillis() - Constants.START_OPP_SEARCHING_TIME;
							if (Constants.MAX_OPP_SEARCHING_TIME < time_past && !Constants.IS_BOT && !Constants.OPPONENT_JOIN && !Constants.IS_BOT_JOINING) {
								if (MancalaCanvas.OnlineWithFriend) {
									return;
								}
								MultiplayerHandler.this.CreateBotPlayer();
							}
						} else if (Constants.USER_WIN_COUNT <= -2) {
							Constants.USER_WIN_COUNT = 0;
							GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
							Constants.BOT_MODE = 0;
							long time_past = System.currentTimeMillis() - Constants.START_OPP_SEARCHING_TIME;
							Constants.BOT_SET = true;
							if (Constants.MAX_OPP_SEARCHING_TIME < time_past && !Constants.IS_BOT && !Constants.OPPONENT_JOIN && !Constants.IS_BOT_JOINING) {
								if (MancalaCanvas.OnlineWithFriend) {
									return;
								}
								MultiplayerHandler.this.CreateBotPlayer();
							}
						} else {
							// Counts between -1 and 1 ask the server for the closest room; only a
							// case-sensitive "OK" result stores its "Default Room" name.
							Constants.BOT_SET = false;
							RestHelper.getInst().joinClosest(new GameAliveResponce() {
								@Override
								public void handleResponce(JSONObject response, VolleyError error) {
									try {
										if ("OK".equals(response.getString("Result"))) {
											Constants.roomName = response.getString("Default Room");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new GameAliveResponce() {
								@Override
								public void handleResponce(JSONObject response, VolleyError error) {
								}
							}, MultiPlayerConstants.CHEF_HATS, 0);
						}
					}
				}, new Runnable() {
					@Override
					public void run() {

					}
				}, null);
			}
		}
	}

	/**
	 * Always false, so doNotContinuoueGame called with true always leaves the room.
	 */
	public boolean considerGameIsRunningFine() {
		return false;
	}

	static AlertDialog alertDialog;

	public static boolean isOpponenetLeftTheGame;
	public static boolean isUserLeftTheGame;

	public void RoomCreated(String arg0) {

		Log.v("NetDebug", "Room Created " + " " + arg0);
	}

	public static AlertDialog getAlertDialog() {
		return alertDialog;
	}

	/**
	 * Marks a local connection drop through isCulPit and isUserLeftTheGame; every error code
	 * except 5 continues into connectingClosing.
	 */
	public void ConnectionError(int i) {
		
		isCulPit = true;
		isUserLeftTheGame = true;
		if(i!=5){
			connectingClosing("Error");
		}

	}

	public static boolean isGameDisconnected = false;
	public static boolean isOkPressedConnectionError = false;

	/**
	 * Refreshes the room name in the background, then acts on the canvas game state: 24 restarts
	 * the search, 35 and 36 enter wait state 32 with a running reconnect timer, 32 and 27 tear the
	 * match down to 24 unless a reconnect is in progress, and 6 and 11 start reconnect waiting.
	 * The msg text does not change the outcome, and the result is always false.
	 */
	public synchronized boolean connectingClosing(String msg) {



		// The lookup is asynchronous; the branches below run at once and do not wait for the new
		// room name.
		RestHelper.getInst().fetchRoomDetailsFromId(new GameAliveResponce() {
			@Override
			public void handleResponce(JSONObject response, VolleyError error) {
				try {
					if (response.has("Data")) {
						WebSocketClientHelper.currentPlayingRoomName = response.getJSONObject("Data").getString("name");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new GameAliveResponce() {
			@Override
			public void handleResponce(JSONObject response, VolleyError error) {

			}
		});
		// Multiplayer mode is switched on before reset and init, so the new search can send;
		// isGameDisconnected is raised and lowered again within this branch.
		if (24 == MancalaCanvas.getGamestate()) {
			isGameDisconnected = true;
			isGameRunningFine = false;
			reconnectTimeHolder = -1;
			MancalaCanvas.getInstance().start();
			getInstance().setMultiplayer_mode(true);
			isGameDisconnected = false;
			Constants.IS_PLAYIN_ONLINE = true;
			getInstance().reset();
			getInstance().init();
		} else if (35 == MancalaCanvas.getGamestate()) {
			reconnectTimeHolder = System.currentTimeMillis();
			Constants.isReconnting = true;
			MancalaCanvas.getInstance().setGamestate(32);
		} else if (36 == MancalaCanvas.getGamestate()) {
			reconnectTimeHolder = System.currentTimeMillis();
			Constants.isReconnting = true;
			MancalaCanvas.getInstance().setGamestate(32);
		} else if (32 == MancalaCanvas.getGamestate()
				|| 27 == MancalaCanvas.getGamestate()) {
			// isInsideProcess is set by connectReconnect while its reconnect runs, and in that
			// case the teardown is skipped.
			if (!isInsideProcess) {
				isGameDisconnected = true;
				isGameRunningFine = false;
				reconnectTimeHolder = -1;
				SoundManager.getInstance().stopSound();
				Constants.OPPONENT_JOIN = false;
				MancalaCanvas.getInstance().setGamestate(24);
				getInstance().disconnectClient(22);
				MancalaCanvas.getInstance().unloadingameResources();
				MancalaCanvas.getInstance().unloadBetContainer();
				MancalaCanvas.getInstance().getMancalaEngine();
				MancalaEngine.uimove.resetAll();
				MancalaCanvas.getInstance().getMancalaEngine();
				MancalaEngine.gameWin = false;
				MancalaCanvas.getInstance().getMancalaEngine();
				UIMove.gameEnd = false;
				Constants.IS_NOT_HOST = false;
				MancalaEngine.isplayingSrategy = false;
				MancalaEngine.isplayingRules = false;
				MancalaEngine.isplayingBasics = false;
				Constants.resetOpponentDetails();
				if (!MancalaCanvas.getInstance().getChipsVecror().isEmpty()) {
					MancalaCanvas.getInstance().getChipsVecror().removeAllElements();
				}
				MancalaCanvas.getInstance().setSearchDone(false);
			}

		} else if (6 == MancalaCanvas.getGamestate()
				|| 11 == MancalaCanvas.getGamestate()) {
			// In a bot game only a drop reported by ConnectionError (isCulPit) with no reconnect
			// already running moves to state 32. In a human game the reconnect timer restarts on
			// every call, and state 32 is entered only when no stones or captures are still
			// animating.
			if (Constants.IS_BOT) {
				if (isCulPit) {
					if (!Constants.isReconnting) {
						reconnectTimeHolder = System.currentTimeMillis();
						Constants.isReconnting = true;
						MancalaCanvas.getInstance().setGamestate(32);
					}
				}
			} else {
				reconnectTimeHolder = System.currentTimeMillis();
				Constants.isReconnting = true;
				if (MancalaEngine.uimove.StonesToMove.size() <= 0 && MancalaEngine.uimove.CapturedVector.size() <= 0) {
					MancalaCanvas.getInstance().setGamestate(32);
				}
			}
		}

		return false;
	}




	/**
	 * Handles the opponent dropping out. Timeouts return at once; state 31 ends the match through
	 * onRemoteUserLeft1; states other than 6, 11 and 35 record the loss, close the connection and
	 * start the reconnect timer. States 6, 11 and 35 either end on the opponent's own leave
	 * message or wait for the opponent to return.
	 */
	public void HostLeft() {

		if (MancalaCanvas.getInstance().getMancalaEngine().isTimeOut()) {
			return;
		}
		if (MancalaCanvas.getInstance().getMancalaEngine().check_before_timeOut) {
			return;
		}
		if (31 == MancalaCanvas.getGamestate()) {
			MancalaCanvas.getInstance().getMancalaEngine().onRemoteUserLeft1();
		} else if (6 != MancalaCanvas.getGamestate()
				&& 11 != MancalaCanvas.getGamestate()
				&& 35 != MancalaCanvas.getGamestate()) {
			// Raised before connectingClosing runs, so that call and the UI below see the opponent
			// as gone.
			isOpponenetLeftTheGame = true;
			CustomAnalytics.OnlineGamePlayNotCompleted("User_Left");
			RestHelper.getInst().updateRoomDetails(new GameAliveResponce() {
				@Override
				public void handleResponce(JSONObject response, VolleyError error) {

				}
			}, new GameAliveResponce() {
				@Override
				public void handleResponce(JSONObject response, VolleyError error) {

				}
			}, false, false, WebSocketClientHelper.currentPlayingRoomName);

			connectingClosing("LEFT");
			reconnectTimeHolder = System.currentTimeMillis();
			state = 1;
			// In state 13 the rematch controls on both end-of-game panels are greyed and given a
			// notice text, and both panels are re-laid out to fit the change.
			if (MancalaCanvas.getGamestate() == 13) {
				TextControl missionName = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
				missionName.setVisible(true);
				missionName.setText("Sorry can't play");
				TextControl missionName1 = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
				missionName1.setVisible(true);
				missionName1.setText("Sorry can't play");
				ImageControl controlBottomLeft1 = (ImageControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1);
				ImageControl controlBottomLeft2 = (ImageControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1);
				controlBottomLeft1.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
				controlBottomLeft2.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
				controlBottomLeft1.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
				controlBottomLeft2.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
				Constants.isRematch_gray = true;
				com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
			}


		} else {
			// Recorded so that a later game-state 20 or 21 packet can shift the move timers by the
			// length of this pause.
			pauseTimeDelay = System.currentTimeMillis();
			// OPP_USER_LEFT_MSG is raised when the opponent sends game state 30, meaning it left
			// on purpose rather than losing its connection.
			if (Constants.OPP_USER_LEFT_MSG) {
				Constants.isReconnting = false;
				MancalaCanvas.getInstance().getMancalaEngine().handlerLeft();
			} else {
				// The first two calls wait for the opponent in state 31 and the third ends the
				// match: wait_attempts 0 becomes 1 (wait), 1 becomes 2 (wait), and 2 becomes 3,
				// which is over 2, so it resets to 0 and calls onRemoteUserLeft2.
				if (++MancalaCanvas.wait_attempts > 2) {
					MancalaCanvas.wait_attempts = 0;
					Constants.time_out_reconnecting = false;
					MancalaCanvas.getInstance().getMancalaEngine().onRemoteUserLeft2();
					return;
				} else {
					Constants.isReconnting = true;
					Constants.isWaitingForOpp = true;
					reconnectTimeHolder = -1;
					MancalaCanvas.getInstance().setGamestate(31);
					// Updates the room on the server and, once that replies, fetches it again so
					// currentPlayingRoomName holds the name the server reports.
					RestHelper.getInst().updateRoomDetails(new GameAliveResponce() {
						@Override
						public void handleResponce(JSONObject response, VolleyError error) {

							RestHelper.getInst().fetchRoomDetailsFromId(new GameAliveResponce() {
								@Override
								public void handleResponce(JSONObject response, VolleyError error) {
									try {
										if (response.has("Data")) {
											WebSocketClientHelper.currentPlayingRoomName = response.getJSONObject("Data").getString("name");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new GameAliveResponce() {
								@Override
								public void handleResponce(JSONObject response, VolleyError error) {

								}

							});

						}
					}, new GameAliveResponce() {
						@Override
						public void handleResponce(JSONObject response, VolleyError error) {

						}
					}, false, false, WebSocketClientHelper.currentPlayingRoomName);
				}
			}
		}
	}

	/**
	 * CRC32 over the whole array, used by sendDataActual1 as the packet header checksum.
	 */
	public long calculateChecksum(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return crc.getValue();
	}
	/**
	 * Raised once the opponent reports loading or a data-lost trigger arrives; cleared by
	 * connectingClosing and doNotContinuoueGame.
	 */
	private static boolean isGameRunningFine;

	/**
	 * Runs after each successful socket start and sets state 0. A friend game always clears the
	 * reconnect bookkeeping; otherwise a known room name marks the connection as a reconnect, so
	 * connectionStablished will resend the room name and the move count.
	 */
	public void ConnectionDone() {


		state = 0;
		if (isPlayWithFirend) {
			uniqueRoomNameStr = null;
			isReConnecting = false;
			isStopConnection = false;
			isOwnLoadingCompleted = false;
			willTryToreconnect = false;

		} else {
			if (uniqueRoomNameStr != null) {
				isReConnecting = true;
			} else {
				uniqueRoomNameStr = null;
				isReConnecting = false;
				isStopConnection = false;
				isOwnLoadingCompleted = false;
				willTryToreconnect = false;
				Constants.time_out_reconnecting = false;
			}
		}
	}
	long totalDataSent = 0;
	long totalDataReceived = 0;
	long totalCalls = 0;

	/**
	 * Leaves friend mode. On a reconnect it first sends a new room name and then the move-count
	 * packet, so the peer can compare logs, and it stops the reconnect timer in either case.
	 */
	public void connectionStablished() {

		isPlayWithFirend = false;
		if (isReConnecting) {
			sendUniqueRoomName();
			sendDataLostTrigger();
		}
		reconnectTimeHolder = -1;
	}

	public void configurationReceived() {
		// Sets STATE_CONFIGURE (3); callers that set STATE_SEND_CONFIGURATION just before see it
		// replaced here. It also persists the trophy flag and the profile data.
		state = 3;
		if (isReConnecting) {
			GameActivity.DisplayMsg("Connected!");
		}

		GlobalStorage.getInstance().addValue("DEDUCTTROPHIES", false);
		MultiPlayerConstants.saveProfileData();
	}

	/**
	 * Queued on allEvents as "22 <id>" like forgetResend; nothing is written to the socket here.
	 */
	public void sendDataAgain(int id) {
		sendDataLocal(SEND_DATA_AGAIN + " " +id);

	}

	public static void setSyncRecieved(final int data) {
		syncRecieved = data;
	}

	/**
	 * Handles a message received from the socket. Binary packets start with
	 * char 1 or char 4; anything else is a space separated text command.
	 */

	public void recieveMethod(String data) {

		

		// Any exception while handling a message is caught at the bottom and printed, so a bad
		// message never reaches the caller.
		try {
			if (data != null) {
				// Counts every non-null message, binary or text.
				totalDataReceived += data.length();
				totalCalls++;
			}

			boolean packetReceived = false;
			// && binds tighter than ||, so the test is: data is non-null and starts with char 1 or
			// char 4. Either prefix leads to the same decoding below.
			if (data != null && (data.length() >= 1 && data.charAt(0) == (char) 1 || data.length() >= 1 && data.charAt(0) == (char) 4)) {
				int len = data.length();
				if (len >= 0){
					if ((data.charAt(0) == (char) 4)) {
						packetReceived = true;
					}
				}
				// The prefix char is dropped and the rest decoded; dis then feeds the binary
				// switch below.
				final byte buffer[] = decode(data.substring(1, data.length()));
				dis = new DataInputStream(new ByteArrayInputStream(buffer));
				packetReceived = true;
			}

			// Text commands are split on spaces and chosen by their first token. Every case
			// returns, and an unmatched token is dropped by the return after the switch.
			if (data != null && !packetReceived) {


				try {
					String splitData[] = data.split(" ");
					switch (splitData[0]) {
						// A missing id token or a non-numeric one throws and is caught below,
						// leaving Packets.lastReadId unchanged.
						case "36":
							Packets.lastReadId = Integer.parseInt(splitData[1]);
							return;
						case "44":
							try {
								// The payload starts after "44 ", at index 1 + 2 = 3. Fields are
								// read in sendPlayerProfileData's write order: picture url, user
								// name, profile name, two booleans, matches played, matches won,
								// then a flag id stored as the country.
								int buffer = 1 + "44".length();
								String data1 = data.substring(buffer);
								dis = new DataInputStream(new ByteArrayInputStream(decode(data1)));
								String picUrl = dis.readUTF();
								String playerName = dis.readUTF();
								String oppName = dis.readUTF();
								Constants.opponent_Rematch_Turn_Change = dis.readBoolean();
								Constants.isOpponentProcessingSupported = dis.readBoolean();
								MancalaCanvas.opponentName = playerName;
								MancalaCanvas.getInstance().getMancalaEngine().setRemoteUserName(playerName);
								int matchPlayed = dis.readInt();
								int matchWin = dis.readInt();
								int countryCode = dis.readInt();
								Constants.Opp_BUIlD_VERSION = 7;
								MancalaCanvas.getInstance().getMancalaEngine().setRemoteUserName(playerName);
								try {
									// A null or empty profile name becomes "Anonymous" for both
									// stored copies.
									if(oppName == null)
									{
										MultiPlayerConstants.opponent_playerName = "Anonymous";
										Constants.oppName = "Anonymous";
									} else if(oppName != null && oppName.length() <= 0){
										MultiPlayerConstants.opponent_playerName = "Anonymous";
										Constants.oppName = "Anonymous";
									} else {
										MultiPlayerConstants.opponent_playerName = oppName;
										Constants.oppName = oppName;
									}

									Constants.oppProfileCountry = countryCode;
									Constants.oppProfileMathes_Played = matchPlayed;
									Constants.oppProfileMathes_Won = matchWin;
									Constants.OppPicUrl = picUrl;
								}catch (Exception e) {
									e.printStackTrace();
								}
								// A win count above the played count is lowered by 3, e.g. played
								// 5 and won 9 gives won 6.
								if(Constants.oppProfileMathes_Played < Constants.oppProfileMathes_Won){
									Constants.oppProfileMathes_Won = Constants.oppProfileMathes_Won - 3;
								}
								// The chat menu and bet panel are only relabelled when they
								// already exist; the opponent's name replaces the placeholder
								// text.
								if (MancalaCanvas.getInstance().getMancalaEngine().getChatMenu() != null) {
									((TextControl) com.garlevel.miniframework.Util
											.findControl(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu(), 8))
											.setText("You");
									((TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu(),
											28)).setText(Constants.oppName);
									com.garlevel.miniframework.Util.reallignContainer((ScrollableContainer) com.garlevel.miniframework.Util
											.findControl(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu(), 25));
								}
								if (MancalaCanvas.getInstance().betContainer != null) {
									TextControl missionName = (TextControl) com.garlevel.miniframework.Util
											.findControl(MancalaCanvas.getInstance().betContainer, 8);
									if (missionName != null) {
										missionName.setText(Constants.oppName);
									}

									ImageControl controlBottomLeft1 = (ImageControl) com.garlevel.miniframework.Util
											.findControl(MancalaCanvas.getInstance().betContainer, 21);

									controlBottomLeft1.setVisible(false);
									com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().betContainer);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Marks the profile exchange done. The host becomes player 1, builds
							// the game object with both names, sends the "32" configuration and
							// completes its own setup, and starts with its own turn. The guest
							// becomes player 2, waits for the opponent's turn, and completes setup
							// only when the "32" message arrives.
							isPlayerProfileSendComplete = true;
							if (isHost()) {
								MancalaEngine.setPlayer1("interactive");
								MancalaEngine.setPlayer2("online");
								MancalaCanvas.getInstance().getMancalaEngine().localUserName = GameActivity.userName;
								MancalaCanvas.getInstance().getMancalaEngine().setGameObject(Utilities.buildNewGameJSON(MancalaCanvas.getInstance().getMancalaEngine().localUserName, MancalaCanvas.opponentName));

								try {
									if (MancalaCanvas.getInstance().getMancalaEngine().getGameObject() != null) {
										MancalaCanvas.getInstance().getMancalaEngine().getGameObject()
												.put("user_two", MancalaCanvas.getInstance().getMancalaEngine().getRemoteUserName());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								sendConfiguration();
								state = MultiplayerHandler.STATE_SEND_CONFIGURATION;
								configurationReceived();
								connectionStablished();
								MancalaEngine.isOpponentTurn = false;

							} else {
								MancalaEngine.setPlayer1("online");
								MancalaEngine.setPlayer2("interactive");
								MancalaCanvas.getInstance().getMancalaEngine().localUserName = GameActivity.userName;
								MancalaEngine.isOpponentTurn = true;
							}

							return;
						case "32":
							// Payload starts after "32 " and holds one UTF string
							// "user_one,user_two" written by sendConfiguration, e.g. "P1,P2".
							// Fewer than two names throws and is caught, but the state still
							// advances below.
							int buffer = 1 + "32".length();
							String data1 = data.substring(buffer);
							dis = new DataInputStream(new ByteArrayInputStream(decode(data1)));
							String[] ids;
							try {
								String player_data = dis.readUTF();

								ids = new String[player_data.split(",").length];

								ids = player_data.split(",");


								String Player_One = ids[0];
								String Player_Two = ids[1];

								MancalaCanvas.getInstance().getMancalaEngine().setGameObject(Utilities.buildNewGameJSON(Player_One, Player_Two));

								if (isHost()) {
									Constants.IS_NOT_HOST = false;
									MancalaEngine.setPlayer1("interactive");
									MancalaEngine.setPlayer2("online");
									MancalaCanvas.timeCheck = System.currentTimeMillis();
								} else {
									Constants.IS_NOT_HOST = true;
									MancalaEngine.setPlayer1("online");
									MancalaEngine.setPlayer2("interactive");
									MancalaCanvas.timeCheck = System.currentTimeMillis();
								}
								useHostAsBatting = false;
							} catch (Exception e) {
								e.printStackTrace();
							}

							state = MultiplayerHandler.STATE_SEND_CONFIGURATION;
							configurationReceived();
							connectionStablished();
							return;


						case "22":
							// Finds the stored packet with this id and re-queues it and every
							// later packet, stopping if multiplayer mode turns off. Only
							// sendDataActual1 stores packets in allPackets.
							int id = Integer.parseInt(splitData[1]);
							int start = -1;
							for (int i = 0; i < allPackets.size(); i++) {
								if (allPackets.get(i).getId() == (id)) {
									start = i;
									break;
								}
							}
							// An id no longer in the window, or one never sent, gets a "36"
							// forget-resend for Packets.getIdGenerator() - 1 instead of a replay.
							if (start == -1) {
								forgetResend(Packets.getIdGenerator() - 1);
							} else {
								for (int i = start; i < allPackets.size(); i++) {
									if (!getInstance().isInMultiplaerMode()) {
										break;
									}
									sendDataLocal(new StringBuffer(allPackets.get(i).getDataToSend()).toString());

									totalDataSent += allPackets.get(i).getDataToSend().length();
									totalCalls++;
								}
							}
							return;
					}
					return;
				}catch (Error e)
				{}catch (Exception e){
					e.printStackTrace();
				}
			}

			// The first decoded byte picks the handler, and each case must read its fields in the
			// same order and types its sender wrote them.
			final byte message = readByte();
			switch (message) {


				case SEND_MULTIPLYAER_GAME_STATE:
					int gameState = readInteger();
					// Game-state codes from the peer: 10 enters wait state 31, 20 resumes play in
					// state 6, 21 resumes into state 27, 22 and 30 only set flags, and 50 moves 32
					// to 33.
					if (gameState == 10) {
						Constants.isWaitingForOpp = true;
						MancalaCanvas.getInstance().setGamestate(31);
					} else if (gameState == 20) {

						resetReconnectTimer();
						Constants.isReconnting = false;
						Constants.isWaitingForOpp = false;
						// The pause length is added to both move timers so the elapsed move time
						// is unchanged: a pause recorded at 1000 ms and a resume at 4000 ms push
						// both timers forward by 3000 ms.
						long timeTaken = System.currentTimeMillis() - pauseTimeDelay;
						long moveStartTime = MancalaCanvas.getInstance().getMancalaEngine().getMoveStartTime() + timeTaken;
						long currentTime = MancalaCanvas.getInstance().getMancalaEngine().getCurrentTime() + timeTaken;
						MancalaCanvas.getInstance().getMancalaEngine().setMoveStartTime(moveStartTime);
						MancalaCanvas.getInstance().getMancalaEngine().setCurrentTime(currentTime);
						System.out.println("GAME_PLAY_STATE set gamePlay state *******......");
						MancalaCanvas.getInstance().setGamestate(6);

					} else if (gameState == 21) {
						resetReconnectTimer();
						long timeTaken = System.currentTimeMillis() - pauseTimeDelay;
						long moveStartTime = MancalaCanvas.getInstance().getMancalaEngine().getMoveStartTime() + timeTaken;
						long currentTime = MancalaCanvas.getInstance().getMancalaEngine().getCurrentTime() + timeTaken;
						MancalaCanvas.getInstance().getMancalaEngine().setMoveStartTime(moveStartTime);
						MancalaCanvas.getInstance().getMancalaEngine().setCurrentTime(currentTime);

						Constants.IS_BOT_JOINING = false;
						MancalaCanvas.getInstance().setGamestate(27);
					} else if (gameState == 22) {
						Constants.OPP_GAME_OPEN = true;
					}else if (gameState == 30) {
						Constants.OPP_USER_LEFT_MSG = true;
					}else if (gameState == 50) {
							if(32 == MancalaCanvas.getGamestate()) {
								MancalaCanvas.getInstance().setGamestate(33);
							}
					}

					break;
				case SEND_UPDATE_ROOM:

					// Move text is "next,select" or "next,select,bowlIndex". With two fields the
					// bowl index becomes -1, so "x,4" stores Table(-1, "x,4") and "x,4,7" stores
					// Table(7, "x,4").
					String datavv[] = (readString()).split(",");
					String next = datavv[0];
					int select = Integer.parseInt(datavv[1]);
					int leftBowlIndex = 0;
					if(datavv.length>2) {
						leftBowlIndex = Integer.parseInt(datavv[2]);
					}else{
						leftBowlIndex = datavv.length>2 ? Integer.parseInt(datavv[2]) : -1;
					}

					Table offlinePacket = new Table(leftBowlIndex, next+","+select);

					// Logged before the move is applied, so the log size counts every opponent
					// move received, including ones the UI update then fails on.
					offlinePackets.add(offlinePacket);
					if (MancalaCanvas.getInstance().getMancalaEngine().getGameObject() != null) {
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("askRematch", false);
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put(Constants.SELECTED, select);
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("next", next);
					}
					MancalaCanvas.getInstance().getMancalaEngine().updateUI();
					break;

				case SEND_RESET_UPDATE_ROOM:
					// Five fields: next, selected index, user one, user two and the rematch flag.
					// Unlike a normal move this is not added to offlinePackets.
					String datamm[] = (readString()).split(",");

					String nextRematch = datamm[0];
					int RematchIndex = Integer.parseInt(datamm[1]);

					String userone = datamm[2];
					String usertwo = datamm[3];
					boolean askRematch = Boolean.parseBoolean(datamm[4]);

					if (MancalaCanvas.getInstance().getMancalaEngine().getGameObject() != null) {
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("askRematch", askRematch);
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put(Constants.SELECTED, RematchIndex);
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("next", nextRematch);
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("user_one", userone);
						MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("user_two", usertwo);
					}
					MancalaCanvas.getInstance().getMancalaEngine().updateUI();
					break;
				case CHAT_MESSAGE:
					String message9 = readString();
					// With no chat menu the message is read and discarded; otherwise sound 8
					// plays, the device vibrates and the received counter restarts.
					if (MancalaCanvas.getInstance().getMancalaEngine().getChatMenu() != null) {
						SoundManager.getInstance().stopSound();
						SoundManager.getInstance().playSound(8);
						TextControl missionName = (TextControl) com.garlevel.miniframework.Util
								.findControl(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu(), 31);
						missionName.setVisible(true);
						missionName.setText(message9);
						GameActivity.getInstance().vibrate();
						MancalaCanvas.getInstance().getMancalaEngine().setChatReecievedCounter(0);
						com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu());
					}
					break;
				case CONFIGURATION_COMPLTETE:
					// The sender's timestamp is read only to consume it.
					readLong();
					isOpponentConfigurationComplete = true;
					break;
				case SEND_LEAVE_MSG:
					readBoolean();
					break;

				case SEND_SYNC_SEND_MSG:
					// Replaces this side's state with the peer's. Game state 11 is entered only
					// once this side has also marked its own sync as sent.
					state = readInteger();
					readLong();
					readLong();
					MancalaCanvas.user_Sync_msg_receive = true;
					if (MancalaCanvas.user_Sync_msg_receive && MancalaCanvas.user_Sync_msg_send) {
						MancalaCanvas.getInstance().setGamestate(11);
					}
					break;
				case SEND_SYNC_RECIVE_MSG:
					readInteger();
					break;

				case SEND_PROCESSING:
					String data1 = readString();
					// Only when both sides support processing do the move timers restart from now.
					if (data1.equalsIgnoreCase("processing") && Constants.isOpponentProcessingSupported
							&& Constants.supportProcessing) {
						Constants.isOpponentProcesing = false;
						MancalaCanvas.getInstance().getMancalaEngine()
								.setMoveStartTime(System.currentTimeMillis());
						MancalaCanvas.getInstance().getMancalaEngine()
								.setCurrentTime(System.currentTimeMillis());
					}
					break;
				case CONFIGURATION:
					break;

				// The peer has applied the missing move, so this side also moves to sync state 35.
				case SYNC_DATA_MANAGER:
					MancalaCanvas.sendSyncMsg = true;
					MancalaCanvas.getInstance().setGamestate(35);
					break;

				case TIME_OUT:
					readBoolean();
					break;

				case SYNC_DATA_SEND:
					// Fields mirror sendDataLostTrigger: the sender's move count, the id of its
					// last Table, and that move's data, or "empty" when the count is 0.
					int packetId = readInteger();
					int tableId = readInteger();
					String data2 = readString();


					// packetId is the sender's move count and currentPacketId is ours. If the
					// sender is exactly one move ahead, that move is appended and applied, and the
					// game goes to sync state 35. If it is two or more ahead, nothing is done. If
					// the counts are equal or the sender is behind, the game goes to state 35.
					int currentPacketId = offlinePackets.size();

					if (packetId > currentPacketId) {
						int difference = packetId - currentPacketId;
						if (difference > 1) {

						} else {
							Table offlinePacket2 = new Table(tableId, data2);
							offlinePackets.add(offlinePacket2);

							// The log now matches the sender's count, so applyOfflinePacket also
							// sends SYNC_DATA_MANAGER back: local count 3 and sender count 4
							// append one move, the size becomes 4, and the peer is told to enter
							// state 35 too.
							applyOfflinePacket(data2, packetId);
							// The counts now agree: both sides sync the turn (35), as when they agreed at once.
							MancalaCanvas.sendSyncMsg = true;
							MancalaCanvas.getInstance().setGamestate(35);
						}

					} else if (currentPacketId > packetId) {
						Table offlinePacket12 = offlinePackets.get(currentPacketId - 1);

						MancalaCanvas.sendSyncMsg = true;
						MancalaCanvas.getInstance().setGamestate(35);

					} else if (currentPacketId == packetId) {
						MancalaCanvas.sendSyncMsg = true;
						MancalaCanvas.getInstance().setGamestate(35);
					}

					break;
				case SYNC_DATA_RECEIVE:
					break;

				case SEND_LOADING_COMPLETED:
					isGameRunningFine = true;
					isOpponenetLoadingCompleted = true;
					// Only the host answers, by sending a new room name for later reconnects.
					if (isHost) {
						sendUniqueRoomName();
					}
					break;

				case SEND_DISABLE_RUN_BUTTON:
					break;
				case SEND_UNIQUE_ROOM_NAME:
					// The host's room name, kept to find the room again on a reconnect.
					uniqueRoomNameStr = readString();
					willTryToreconnect = true;
					break;
				case SEND_DATA_LOST_TRIGGER:
					// A waiting side just stops waiting; a reconnecting side also returns to play
					// state 6. The left flags and isCulPit are cleared in every case.
					if (Constants.isWaitingForOpp) {
						Constants.isWaitingForOpp = false;
						isUserLeftTheGame = false;
					} else if (Constants.isReconnting) {
						Constants.isReconnting = false;
						Constants.isWaitingForOpp = false;
						System.out.println("GAME_PLAY_STATE set gamePlay state !!!!!!!!!!!......");
						MancalaCanvas.getInstance().setGamestate(6);
						isUserLeftTheGame = false;
					}
					isOpponenetLeftTheGame = false;
					isCulPit = false;
					isGameRunningFine = true;
					break;
				default:
					// An unknown code, including the 1 readByte returns on failure, throws here
					// and is printed by the outer catch, so the message is dropped.
					throw new IllegalStateException("Unexpected value: " + message);
			}
		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Writes a "next,select" move into the game object and redraws without sending anything;
	 * packetRecieved is not read.
	 */
	private void applyOfflinePacketLocally(String data, int packetRecieved){

		try {
			String datavv[] = (data).split(",");
			String next = datavv[0];
			int select = Integer.parseInt(datavv[1]);
			if (MancalaCanvas.getInstance().getMancalaEngine().getGameObject() != null) {
				MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("askRematch", false);
				MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put(Constants.SELECTED, select);
				MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("next", next);
			}
			MancalaCanvas.getInstance().getMancalaEngine().updateUI();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same update as applyOfflinePacketLocally, followed by a SYNC_DATA_MANAGER reply when the log
	 * size equals the sender's count. Malformed data throws before any reply is sent.
	 */
	private void applyOfflinePacket(String data, int packetRecieved) {

		try {
				String datavv[] = (data).split(",");
				String next = datavv[0];
				int select = Integer.parseInt(datavv[1]);
				if (MancalaCanvas.getInstance().getMancalaEngine().getGameObject() != null) {
					MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("askRematch", false);
					MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put(Constants.SELECTED, select);
					MancalaCanvas.getInstance().getMancalaEngine().getGameObject().put("next", next);
				}
				MancalaCanvas.getInstance().getMancalaEngine().updateUI();
				if (offlinePackets.size() == packetRecieved) {
					bos = new ByteArrayOutputStream();
					dos = new DataOutputStream(bos);
					writeByte(SYNC_DATA_MANAGER);
					sendDataGamePlay(dos);
				}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Dismisses and drops the progress dialog if one is shown; calling it again does nothing.
	 */
	public void DismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	ProgressDialog dialog = null;
	boolean dialogShow = false;

	/**
	 * Only passes the text to GameActivity.DisplayMsg; no progress dialog is created.
	 */
	public void showPogressDialogue(String message) {

		GameActivity.DisplayMsg(message);
	}

	static long holdTimeForTimeDecrement = 0;
	static long waitStartTime = 0;
	static boolean textSet = false;
	public static boolean isJoined = false;

	public static void setAlertDialog(AlertDialog alertDialog1) {
		alertDialog = alertDialog1;
	}

	/**
	 * Resets per-match instance fields and several shared flags, clears both event queues and the
	 * Packets state. It does not touch offlinePackets or the host role, which resetMultiplayer
	 * handles.
	 */
	public void initParams() {

		gameresumed = true;
		isReconnectDone = false;
		isInsideProcess = false;
		ServerConstant.RECONNECT_COUNT = 0;
		Constants.time_out_reconnecting = false;
		isResumed = false;
		error = false;
		isGameSuccessfullyLoaded = false;
		isCulPit = false;
		callFriendJoin = false;
		Packets.reset();
		gamePlayEvents.clear();
		allEvents.clear();
		isOpponenetLeftTheGame = false;
		isUserLeftTheGame = false;
		TimerBox.wasItOnResend = false;
		wasTasksstoped = false;
		uniqueRoomNameStr = null;
		fromPause = false;
		useHostAsBatting = false;
		isInitHappended = false;
		isOpponenetLoadingCompleted = false;
		isInitialized = false;
		isConnectToPhotonCalled = false;
		upgradeDataReceived = false;
		upgradeDataApplied = false;
		upgradeReceiveId = 0;

	}

	/**
	 * state becomes 1 at once, but the leave request and socket disconnect are posted to the
	 * activity handler and run later on that thread. The code i is passed through to the socket
	 * helper, and the reconnect timer starts if it is not already running.
	 */
	public void disconnectClient(final int i) {
		state = 1;
		GameActivity.getHandler().post(new Runnable() {
			public void run() {
				RestHelper.getInst().LeaveGame(new GameAliveResponce() {
					@Override
					public void handleResponce(JSONObject response, VolleyError error) {

					}
				}, new GameAliveResponce() {
					@Override
					public void handleResponce(JSONObject response, VolleyError error) {

					}
				});
				WebSocketClientHelper.getInst().disconnect(i);

			}
		});
		if (reconnectTimeHolder == -1) {
			reconnectTimeHolder = System.currentTimeMillis();
		}

	}

	static boolean isFallback = false;

	/**
	 * Clears the retry count and reconnect flag, sets STATE_CONFIGURE (3), stops the reconnect
	 * timer and sends the move-count packet so the peer can compare logs.
	 */
	public void reconnected() {
		ServerConstant.RECONNECT_COUNT = 0;
		isReConnecting = false;
		state = 3;
		resetReconnectTimer();
		sendDataLostTrigger();
	}

	public void resetReconnectTimer() {
		reconnectTimeHolder = -1;
	}

	/**
	 * Sends a SYNC_DATA_SEND packet with the log size, the last Table's id and its data. An empty
	 * log sends 0, -1 and "empty", so the peer sees a count of 0.
	 */
	public void sendDataLostTrigger() {

		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		int size = offlinePackets.size();
		if (size > 0) {
			Table offlinePacket = offlinePackets.get(size - 1);

			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			writeByte(SYNC_DATA_SEND);
			writeInteger(size);
			writeInteger(offlinePacket.getId());
			writeString(offlinePacket.data);
			sendDataGamePlay(dos);

		} else {

			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			writeByte(SYNC_DATA_SEND);
			writeInteger(0);
			writeInteger(-1);
			writeString("empty");
			sendDataGamePlay(dos);

		}

	}

	/**
	 * Sends the engine's pre-timeout flag and the current time; the peer's TIME_OUT case reads the
	 * flag and takes no other action.
	 */
	public void sendTimeOutData() {

		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(TIME_OUT);
		writeBoolean(MancalaCanvas.getInstance().getMancalaEngine().check_before_timeOut);
		writeLong(System.currentTimeMillis());
		sendDataGamePlay(dos);

	}

	public void sendPlayerProfileData(boolean flag) {
		try {
			String versionName = GameActivity.getInstance().getPackageManager()
					.getPackageInfo(GameActivity.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Goes straight to the socket as the text "44 <encoded>" without the char 1 prefix, so
		// recieveMethod parses it in its text branch. It also skips the multiplayer-mode check in
		// sendDataActual.
		ServerConstant.RECONNECT_COUNT = 0;
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		try {
			// Concatenating with "" turns a null picture url into the text "null" instead of
			// failing writeUTF.
			writeString("" + ProfileMenu.picUrl);
			writeString(GameActivity.userName);
			writeString(ProfileMenu.Username);
			writeBoolean(Constants.ONLINE_REMATCH_TURN_CHANGE);
			writeBoolean(Constants.supportProcessing);
			writeInteger(ProfileMenu.numberOfMatchesPlayed);
			writeInteger(ProfileMenu.numberOfMatchesWon);
			writeInteger(ProfileMenu.FLAG_ID);
			String message = PLAYER_PROFILE_SEND + " " + encode(bos.toByteArray());
			WebSocketClientHelper.getInst().sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
	}

	/**
	 * Sends "32 <encoded user_one,user_two>" directly to the socket; a missing game object or name
	 * throws and is only printed, so no configuration goes out.
	 */
	public void sendConfiguration() {
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			writeString(MancalaCanvas.getInstance().getMancalaEngine().getGameObject().getString("user_one") + ","
					+ MancalaCanvas.getInstance().getMancalaEngine().getGameObject().getString("user_two"));
			String message = CONFIGURATION + " " + encode(bos.toByteArray());
			WebSocketClientHelper.getInst().sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public void resetConnectionTime() {
		connectTimeHolder = -1;
	}

	/**
	 * Forty-second countdown from the first call: 12.5 s elapsed gives (40000 - 12500) / 1000 =
	 * 27. Integer division truncates toward zero, so 40.5 s elapsed still gives 0 and the value
	 * only turns negative after 41 s.
	 */
	public int getConnnectionTime() {
		if (connectTimeHolder == -1) {
			connectTimeHolder = System.currentTimeMillis();
		}
		return (int) ((40000L - (System.currentTimeMillis() - connectTimeHolder)) / 1000L);
	}

	/**
	 * Same scheme with a 30-second limit on the reconnect timer, e.g. 10 s elapsed gives 20.
	 */
	public int getReconnectedTimeLeft() {
		if (reconnectTimeHolder == -1) {
			reconnectTimeHolder = System.currentTimeMillis();
		}
		return (int) ((30000L - (System.currentTimeMillis() - reconnectTimeHolder)) / 1000L);
	}

	/**
	 * Needs a connection and an unpaused game. isInsideProcess is raised for the attempt and
	 * lowered by the failure callback or a resumed bot game. In a human game the success path
	 * checks the room on the server and rejoins it by name, counting failed joins in
	 * RECONNECT_COUNT.
	 */
	public void connectReconnect() {
		if (GameActivity.checkInternetConnection()) {
			if (gameresumed) {

				isInsideProcess = true;
				WebSocketClientHelper.getInst().start(new Runnable() {
					@Override
					public void run() {
						isReconnectDone = true;
						isCulPit = false;
						MultiplayerHandler.this.ConnectionDone();
						// A bot game needs no server room, so a pending reconnect resumes play in
						// state 6 locally.
						if(Constants.IS_BOT){
							if (Constants.isReconnting) {
								reconnectTimeHolder = -1;
								Constants.isReconnting = false;
								Constants.isWaitingForOpp = false;
								isReconnectDone = false;
								MultiplayerHandler.setState(MultiplayerHandler.STATE_CONFIGURE);
								System.out.println("GAME_PLAY_STATE set gamePlay state &&&&&&&&&&&......");
								MancalaCanvas.getInstance().setGamestate(6);
								isInsideProcess = false;
							}
						}else {
							RestHelper.getInst().fetchRoomDetails(new GameAliveResponce() {
								@Override
								public void handleResponce(JSONObject response, VolleyError error) {
									try {
										String result = response.getString("Result");
										long moveStartTime = MancalaCanvas.getInstance().getMancalaEngine().getMoveStartTime();
										long currentTime = MancalaCanvas.getInstance().getMancalaEngine().getCurrentTime();
										// When the current move has run more than 40 s
										// (currentTime minus moveStartTime), the game is ended.
										// The room lookup is then skipped.
										long difference = (currentTime - moveStartTime) / 1000;
										// For example moveStartTime 1000 and currentTime 46000
										// give 45 s, which ends the game.
										if(difference > 40){
											doNotContinuoueGame(true,0);
											return;
										}
										if (result.equalsIgnoreCase("OK")) {
											if (response.has("Data")) {
												JSONObject object = response.getJSONObject("Data");

												WebSocketClientHelper.currentPlayingRoomName = object.getString("name");
											}
											RestHelper.getInst().JoinOrCreateRoom(new GameAliveResponce() {
												@Override
												public void handleResponce(JSONObject response, VolleyError error) {
													try {
														if (!"OK".equals(response.getString("Result"))) {
															ServerConstant.RECONNECT_COUNT++;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}, new GameAliveResponce() {
												@Override
												public void handleResponce(JSONObject response, VolleyError error) {
													ServerConstant.RECONNECT_COUNT++;
												}
											}, WebSocketClientHelper.currentPlayingRoomName, 3, MultiPlayerConstants.CHEF_HATS);
										} else if (result.equalsIgnoreCase("Error")) {
											doNotContinuoueGame(true,0);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new GameAliveResponce() {
								@Override
								public void handleResponce(JSONObject response, VolleyError error) {

								}
							}, WebSocketClientHelper.currentPlayingRoomName);

						}

					}

				}, new Runnable() {
					@Override
					public void run() {
						isInsideProcess = false;
					}
				}, null);
			}
		}
	}

	/**
	 * Disconnects with code 19 and opens a new socket. On connect it runs ConnectionDone and asks
	 * the server to join or create the named room; both callbacks ignore the reply.
	 */
	public void connectToSocketAgain(final String name) {
		disconnectClient(19);
		WebSocketClientHelper.getInst().start(new Runnable() {
			@Override
			public void run() {
				MultiplayerHandler.this.ConnectionDone();
				RestHelper.getInst().JoinOrCreateRoom(new GameAliveResponce() {
					@Override
					public void handleResponce(JSONObject response, VolleyError error) {

					}
				}, new GameAliveResponce() {
					@Override
					public void handleResponce(JSONObject response, VolleyError error) {

					}
				}, name,3, MultiPlayerConstants.CHEF_HATS);
			}

		}, new Runnable() {
			@Override
			public void run() {

			}
		},null);
	}

	/**
	 * Every binary send in this class ends here; the reliable flag does not change how the message
	 * is sent.
	 */
	public void sendData(final String message, final boolean reliable) {
		WebSocketClientHelper.getInst().sendMessage(message);
	}


	/**
	 * Reports whether a reconnect is still allowed: true when timeouts are off or no reconnect
	 * timer runs, false once the timer is past 30 s.
	 */
	public boolean isReconnectGame() {
		if (!timeOutEnable) {
			return true;
		}
		if (reconnectTimeHolder == -1) {
			return true;

		} else if (System.currentTimeMillis() - reconnectTimeHolder > 30000) {
			return false;

		}

		return true;

	}


	/**
	 * Since considerGameIsRunningFine is always false, b true always leaves the room. Clearing the
	 * room name also stops updateMultiplayer's timeout check.
	 */
	public synchronized void doNotContinuoueGame(boolean b,int i) {
		if (!considerGameIsRunningFine() && b) {
			callLeaveRoom(0);
		}
		isGameRunningFine = false;
		uniqueRoomNameStr = null;
	}


	/**
	 * Moves the engine to its end state before disconnecting with code 20.
	 */
	public void callLeaveRoom(int i) {

		MancalaCanvas.getInstance().getMancalaEngine().goto_EndState();
		disconnectClient(20);
	}

	/**
	 * Polled check that only acts in state 4 with a known room name: with no network and a
	 * reconnect timer over 30 s old, e.g. started 31 s earlier, the game is ended through
	 * doNotContinuoueGame.
	 */
	public void updateMultiplayer() {

		if (state != MultiplayerHandler.STATE_NOT_CONNECTED
				) {


				if (!getInstance().isInMultiplaerMode()) {
					return;
				}
				if (state == MultiplayerHandler.STATE_NOT_CONNECTED) {
					return;
				} else {
					if (state == MultiplayerHandler.STATE_RECONNECTED) {
						if (uniqueRoomNameStr == null) {
						} else {
							if (!isInternetAvailable() && !isReconnectGame()) {
								// Handle End Of the GamePlay
								Constants.time_out_reconnecting = false;

								doNotContinuoueGame(true,0);
							}
						}
					}

				}

			}


	}

	public static final String OPPONENT_LEFT = "Opponent left";

	public static final String DISH_COMPLETED = "DISH_COMPLETED";

	public static int[] reciepiesSelected = null;

	public static final String CURRENT_TIME = "CURRENT_TIME";

	public static boolean isOpponentConfigurationComplete = false;
	public static boolean isSentConfigurationComplete = false;
	public static final String OPPONENT_CONNECTION_ERROR = "Connection error!";
	/**
	 * Records the cause for later reading and returns null; no dialog is built here.
	 */
	public static AlertDialog createAlertDialogue(String cause, String negativeText) {
		dialogueCause = cause;
		return null;
	}

	/**
	 * Static counterpart of initParams: empties the move log, restores the wait time, host role,
	 * join, wait and reconnect flags and counters, and forgets the current room name.
	 */
	public static void resetMultiplayer() {
		offlinePackets.removeAll(offlinePackets);
		offlinePackets.clear();
		TIME_REMAINING = maxWaitTime / 1000;
		currentLevelForMultiplayer = -1;
		WebSocketClientHelper.currentPlayingRoomName = null;
		Constants.time_out_reconnecting = false;
		isJoined = false;
		isReconnectDone = false;
		isInsideProcess = false;
		Constants.OPP_USER_LEFT_MSG = false;
		isJoined = false;
		isFallback = false;
		waitStartTime = 0;
		MancalaCanvas.wait_attempts = 0;
		MancalaCanvas.attempts = 0;
		MultiPlayerConstants.reset();
		Constants.isReconnting = false;
		Constants.isWaitingForOpp = false;
		opponentLevelNumber = -1;
		reciepiesSelected = null;
		isHost = false;
		isOpponentConfigurationComplete = false;
		isSentConfigurationComplete = false;
		holdTimeForTimeDecrement = 0;
		textSet = false;
		CURRENT_USERS_COUNT = 0;
		PLAYER_ROOM_NAME = "0";
		pauseTimeDelay = 0;
		Constants.isWaitingForOpp = false;
		Constants.isReconnting = false;
	}

	/**
	 * Code 4 plus a timestamp; the peer only marks its opponent configuration as complete.
	 */
	public void SEND_CONFIGURATION_COMPLTETE(long time) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(CONFIGURATION_COMPLTETE);
		writeLong(time);
		sendDataGamePlay(dos);
	}

	/**
	 * Two-field move text, which the receiver stores with bowl index -1.
	 */
	public void SEND_UPDATE_ROOM(String nextRoom, int selectedIndex) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_UPDATE_ROOM);
		 writeString(nextRoom + "," + selectedIndex);
		sendDataGamePlay(dos);
	}

	/**
	 * Three-field move text; the third field becomes the Table id on the receiving side.
	 */
	public void SEND_UPDATE_ROOM(String nextRoom, int selectedIndex,int rightBowlEndStoneNo) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_UPDATE_ROOM);
		writeString(nextRoom + "," + selectedIndex+","+rightBowlEndStoneNo);
		sendDataGamePlay(dos);
	}

	/**
	 * Uses the SEND_RESET_UPDATE_ROOM code (13), so the receiver updates the names and rematch
	 * flag and does not log the move.
	 */
	public void SEND_UPDATE_ROOM(String next, int select, String userone, String usertwo, boolean askRematch) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_RESET_UPDATE_ROOM);
		writeString(next + "," + select + "," + userone + "," + usertwo + "," + askRematch);
		sendDataGamePlay(dos);
	}

	/**
	 * The receiver acts only on the exact text "processing", ignoring case.
	 */
	public void SEND_PROCESSING(String str) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_PROCESSING);
		writeString(str);
		sendDataGamePlay(dos);
	}

	public void SEND_CHAT_MESSAGE(String str) {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(CHAT_MESSAGE);
		writeString(str);
		sendDataGamePlay(dos);
	}

	/**
	 * The boolean is read and ignored by the receiver.
	 */
	public void SEND_LEAVE_MESSAGE() {
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		writeByte(SEND_LEAVE_MSG);
		writeBoolean(true);
		sendDataGamePlay(dos);
	}
	/**
	 * Marks the game as paused so connectReconnect will not start. In multiplayer mode it also
	 * forces STATE_NOT_CONNECTED and disconnects with code 21. Any throwable is swallowed.
	 */
	public void onPause() {
		try {
			gameresumed = false;
			isResumed = false;
			callFriendJoin = false;
			if (getInstance().isInMultiplaerMode()) {

				state = 1;
				fromPause = true;
					disconnectClient(21);
			}
		} catch (Throwable t) {
		}
	}


	/**
	 * isResumed is raised only when wasTasksstoped was set, and that flag is cleared so the resume
	 * is reported once.
	 */
	public void onResume() {
		gameresumed = true;
		fromPause = false;
		try {
			if (getInstance().isInMultiplaerMode() && wasTasksstoped) {
				wasTasksstoped = false;
				isResumed = true;
			}
		} catch (Throwable t) {
		}
	}

	public void stateUpdate(int state) {
	}

	boolean callFriendJoin = false;

	/**
	 * Builds a random bot opponent. Numbers above 15 take gender 0 and a WOMAN_NAME name, the rest
	 * gender 1 and a MAN_NAME name; the number also selects the bot's image in BOT_PLAYER_IMG.
	 * About one draw in three (values divisible by 3) lets the bot reply to chat.
	 */
	public void CreateBotPlayer() {
		Constants.IS_BOT_JOINING = true;
		int BotNumber = Util.getRandomNumber(0, 28);
		if (BotNumber > 15) {
			Constants.botPlayer.setGender(0);
			Constants.botPlayer.setCountryId(Util.getRandomNumber(0, 11));
			Constants.botPlayer.setImageId(BotNumber);
			Constants.botPlayer.setName(MancalaCanvas.WOMAN_NAME[Util.getRandomNumber(0, MancalaCanvas.WOMAN_NAME.length - 1)]);
		} else {
			Constants.botPlayer.setGender(1);
			Constants.botPlayer.setCountryId(Util.getRandomNumber(0, 11));
			Constants.botPlayer.setImageId(BotNumber);
			Constants.botPlayer.setName(MancalaCanvas.MAN_NAME[Util.getRandomNumber(0, MancalaCanvas.MAN_NAME.length - 1)]);
		}

		if (Util.getRandomNumber(0, 100) % 3 == 0) {
			Constants.botPlayer.setReplyChat(true);
		} else {
			Constants.botPlayer.setReplyChat(false);
		}

		int totalMathces = Util.getRandomNumber(11, 200);
		Constants.botPlayer.setMatchPlayed(totalMathces);
		// Wins fall between 10 and matches - 1. Matches are from 11 to 200, so wins always stay
		// below matches.
		Constants.botPlayer.setWinCount(Util.getRandomNumber(10, totalMathces - 1));
		// Loads the image on first use; both picture holders are then set to the same image.
		if(Constants.BOT_PLAYER_IMG[BotNumber].getImage() == null){
			Constants.BOT_PLAYER_IMG[BotNumber].loadImage();
			PlayerProfileConstant.opponentPic = Constants.BOT_PLAYER_IMG[BotNumber].getImage();
		}else {
			PlayerProfileConstant.opponentPic = Constants.BOT_PLAYER_IMG[BotNumber].getImage();
		}
		Constants.oppName = Constants.botPlayer.getName();
		if(Constants.BOT_PLAYER_IMG[BotNumber].getImage() == null){
			Constants.BOT_PLAYER_IMG[BotNumber].loadImage();
			ProfilePicControl.opponentPic = Constants.BOT_PLAYER_IMG[BotNumber].getImage();
		}else {
			ProfilePicControl.opponentPic = Constants.BOT_PLAYER_IMG[BotNumber].getImage();
		}
		Constants.oppProfileCountry = Constants.botPlayer.getCountryId();
		Constants.oppProfileMathes_Played = Constants.botPlayer.getMatchPlayed();
		Constants.oppProfileMathes_Won = Constants.botPlayer.getWinCount();
		// Profile fields are copied from the bot and the picture url is cleared; IS_BOT then
		// routes reconnects through the local bot paths.
		Constants.OppPicUrl = null;
		Constants.IS_BOT = true;
		// The chat menu and bet panel are only relabelled when they already exist.
		if (MancalaCanvas.getInstance().getMancalaEngine().getChatMenu() != null) {
			((TextControl) com.garlevel.miniframework.Util
					.findControl(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu(), 28)).setText(Constants.oppName);
			com.garlevel.miniframework.Util.reallignContainer((ScrollableContainer) com.garlevel.miniframework.Util
					.findControl(MancalaCanvas.getInstance().getMancalaEngine().getChatMenu(), 25));
		}
		if (MancalaCanvas.getInstance().betContainer != null) {
			TextControl missionName = (TextControl) com.garlevel.miniframework.Util
					.findControl(MancalaCanvas.getInstance().betContainer, 8);
			if (missionName != null) {
				missionName.setText(Constants.oppName);
			}

			com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().betContainer);
		}
	}

	public void HostJoined() {
	}

	public void updateGame() {
	}

	private static final String base64codes = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	static StringBuffer mainEvent = new StringBuffer();

	/**
	 * Static switch checked by sendDataActual and sendDataActual1, which send nothing while it is
	 * false.
	 */
	public static boolean multiplayer_mode;

	/**
	 * Raised by connectReconnect while a reconnect runs; connectingClosing skips its teardown
	 * while it is set.
	 */
	public static boolean isInsideProcess = false;

	public static boolean isReconnectDone = false;

	boolean isStopConnection = false;
	boolean isOwnLoadingCompleted = false;
	boolean isConnectToPhotonCalled = false;


	/**
	 * When false, isReconnectGame always allows a reconnect; this class never changes it.
	 */
	private static boolean timeOutEnable = true;

	/**
	 * Set by ConnectionError and cleared by initParams, a successful reconnect and a data-lost
	 * trigger; in bot games connectingClosing starts a reconnect only while it is set.
	 */
	public boolean isCulPit = false;
	public static long pauseTimeDelay;


	long time = 0;
	boolean disconnected = false;
	long time_past = 0;
	boolean opponent_join_left = false;

	double currentTipX = -1;
	double currentTipY = -1;

	public static boolean isGameSuccessfullyLoaded = true;

	/** Resend feature **/

	ArrayList<Packets> allPackets = new ArrayList<Packets>();

	/**
	 * Reused for every outgoing frame; its text is copied out with toString before sending.
	 */
	StringBuffer senderBuffer = new StringBuffer();

	boolean wasTasksstoped = false;

	long timerToResendTheData = 0;

	public void sendDataActual(String data) {
		if (!isInMultiplaerMode()) {
			return;
		}
		senderBuffer.delete(0, senderBuffer.length());
		senderBuffer.insert(0, (char) 1);
		senderBuffer.append(data);
		sendData(senderBuffer.toString(), true);

		}


	/**
	 * Stores the frame for replay and drops the oldest beyond 50. It then prefixes a 10-byte
	 * header (short id, CRC32 of the decoded payload), encoded and led by char 1. An id above
	 * 32767 wraps in the short cast, so 40000 is written as -25536.
	 */
	public void sendDataActual1(String data) {
		if (!isInMultiplaerMode()) {
			return;
		}

		Packets packet = new Packets(Packets.generateNextId(), data);
		allPackets.add(packet);

		if (allPackets.size() > TOTAL_PACKETS_SIZE) {
			allPackets.remove(0);
		}
		ByteArrayOutputStream bos6 = new ByteArrayOutputStream();
		DataOutputStream dos12 = new DataOutputStream(bos6);

		long checksum = calculateChecksum(decode(data));
		try {
			dos12.writeShort((short) packet.id);
			dos12.writeLong(checksum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		senderBuffer.delete(0, senderBuffer.length());
		senderBuffer.append(encode(bos6.toByteArray()));
		senderBuffer.insert(0, (char) 1);
		senderBuffer.append(data);

		if (data != null) {
			totalCalls++;
			// The sent count uses the whole framed length, header and prefix included.
			totalDataSent += senderBuffer.toString().length();
		}
		packet.setDataToSend(senderBuffer.toString());
		sendData(senderBuffer.toString(), true);

	}

	/**
	 * Copies the stream to a byte array in 1 KB reads until end of stream; the stream is left open
	 * for the caller.
	 */
	public byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}

	static String dialogueCause = "";
	/**
	 * Reset to 0 by initParams.
	 */
	int upgradeReceiveId = 0;

	/**
	 * Raised when the opponent's "44" profile message has been handled.
	 */
	public static boolean isPlayerProfileSendComplete = false;

	/**
	 * Chooses the friend-room path in init and ConnectionDone; connectionStablished clears it.
	 */
	public static boolean isPlayWithFirend;
}
