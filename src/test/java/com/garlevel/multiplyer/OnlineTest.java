package com.garlevel.multiplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.garlevel.customcontrols.ProfilePicControl;
import com.garlevel.mancala.Coins;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaEngine;
import com.garlevel.mancala.OnlineHost;
import com.garlevel.mancala.ProfileMenu;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.util.GameActivity;
import com.server.ServerConstant;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.LocalServer;

/** Online play through MultiplayerHandler and RestHelper, against the local stand-in of the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OnlineTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(8765, 8125);
    }

    @After
    public void stopServer() throws Exception {
        Constants.MAX_OPP_SEARCHING_TIME = 20000;
        // The next test is a new start of the app: no wait counted, no flag left from this match.
        MultiplayerHandler.resetMultiplayer();
        if (WebSocketClientHelper.inst != null && WebSocketClientHelper.inst.ws != null) {
            WebSocketClientHelper.inst.ws.cancel();
            Thread.sleep(100);
        }
        server.stop();
    }

    private static void waitUntil(OnlineHost host, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            Thread.sleep(1);
            host.frames(1);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theFirstOnlineSearchCreatesAGuestProfileKeptOnTheDevice() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Coins.getInstance().addToCount(500);
        host.tapDesign(660, 610);
        waitUntil(host, () -> ServerConstant.USER_PROFILE.getDeviceid() != null);
        String id = ServerConstant.USER_PROFILE.getDeviceid();
        assertTrue(server.game.hasProfile(Integer.parseInt(id)));
        host.restart();
        assertEquals(id, ServerConstant.USER_PROFILE.getDeviceid());
    }

    @Test
    public void notEnoughCoinsShowsThePopupAndNothingElse() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        host.tapDesign(660, 610);
        assertEquals(25, MancalaCanvas.getGamestate());
        assertTrue(Constants.non_enough_coin_popup);
        assertNull(ServerConstant.USER_PROFILE.getDeviceid());
        host.tapDesign(640, 520);
        assertFalse(Constants.non_enough_coin_popup);
        assertEquals(25, MancalaCanvas.getGamestate());
    }

    @Test
    public void gameConfigClosesOnlinePlayForMaintenanceOrAnOldVersion() throws Exception {
        server.game.maintenance = true;
        OnlineHost host = OnlineHost.start();
        host.tapDesign(640, 270);
        waitUntil(host, () -> ServerConstant.SERVER_MAINTAINCE);
        host.tapDesign(300, 370);
        host.frames(2);
        assertEquals("Maintenance Break", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());

        server.game.maintenance = false;
        server.game.multiplayerVersion = 8;
        host = host.restart();
        host.tapDesign(640, 270);
        waitUntil(host, () -> ServerConstant.SERVER_MULTIPLAYER_VERSION == 8 && !ServerConstant.SERVER_MAINTAINCE);
        host.tapDesign(300, 370);
        host.frames(2);
        assertEquals("Update Required!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());

        server.game.multiplayerVersion = 7;
        host = host.restart();
        host.tapDesign(640, 270);
        waitUntil(host, () -> ServerConstant.SERVER_MULTIPLAYER_VERSION == 7);
        host.tapDesign(300, 370);
        assertTrue(com.garlevel.miniframework.Util.findControl(host.canvas().getModeSelect().getModeSelectContainer(), 11).isVisible());
    }

    /** A second player: a WebSocket client that speaks the game's packets. */
    static final class Opponent extends WebSocketListener {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final WebSocket socket;
        long clientId;

        Opponent() {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:8766/ws").build(), this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (text.startsWith("clientId")) {
                clientId = Long.parseLong(text.split(" ")[1]);
            }
            received.add(text);
        }

        String next(String prefix) throws InterruptedException {
            for (String text; (text = received.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (text.startsWith(prefix)) {
                    return text;
                }
            }
            return null;
        }

        /** The next game packet of this type, the others skipped; null after 10 s without one. */
        String nextPacket(byte type) throws InterruptedException {
            for (String frame; (frame = next("\u0001")) != null; ) {
                if (decode(frame.substring(1))[0] == type) {
                    return frame;
                }
            }
            return null;
        }

        static String post(String path, String body) throws Exception {
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }

        static String encode(byte[] data) {
            StringBuilder text = new StringBuilder();
            for (byte b : data) {
                text.append((char) (b + 129));
            }
            return text.toString();
        }

        static byte[] decode(String text) {
            byte[] data = new byte[text.length()];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (text.charAt(i) - 129);
            }
            return data;
        }

        void sendProfile(String userName, String shownName, boolean processing) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF("");
            out.writeUTF(userName);
            out.writeUTF(shownName);
            out.writeBoolean(false);
            out.writeBoolean(processing);
            out.writeInt(12);
            out.writeInt(7);
            out.writeInt(3);
            socket.send("44 " + encode(bytes.toByteArray()));
        }

        /** The pit of a move packet. */
        static int pit(String frame) throws Exception {
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(decode(frame.substring(1))));
            in.readByte();
            return Integer.parseInt(in.readUTF().split(",")[1]);
        }

        void sendMove(String next, int pit) throws Exception {
            sendPacket(MultiplayerHandler.SEND_UPDATE_ROOM, next + "," + pit + ",1");
        }

        /** What a player sends on its return: how many moves it has, and the last of them. */
        void sendMoveCount(int count, int id, String lastMove) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(MultiplayerHandler.SYNC_DATA_SEND);
            out.writeInt(count);
            out.writeInt(id);
            out.writeUTF(lastMove);
            socket.send("\u0001" + encode(bytes.toByteArray()));
        }

        /** Sends a game packet of this type that carries one text. */
        void sendPacket(byte type, String text) throws Exception {
            socket.send(frame(type, text));
        }

        /** The frame of a game packet of this type that carries one text. */
        static String frame(byte type, String text) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(type);
            out.writeUTF(text);
            return "\u0001" + encode(bytes.toByteArray());
        }
    }

    /** Until the server has the host in a room, so that the second player comes second. */
    private static void awaitRoom(OnlineHost host) throws Exception {
        for (int i = 0; i < 1000 && !Opponent.post("/room/detailsFromId", "{\"clientId\":" + WebSocketClientHelper.REAL_TIME_CLIENT_ID + "}").contains("Data"); i++) {
            Thread.sleep(10);
            host.frames(1);
        }
    }

    /** The name of the host's room on the server. */
    private static String roomOf() throws Exception {
        return Opponent.post("/room/detailsFromId", "{\"clientId\":" + WebSocketClientHelper.REAL_TIME_CLIENT_ID + "}")
                .replaceAll(".*\"name\":\"([^\"]*)\".*", "$1");
    }

    /** The opponent comes back to the room on a new connection, and the host tells it how many moves it has. */
    private static Opponent rejoin(String room) throws Exception {
        Opponent back = new Opponent();
        assertNotNull(back.next("clientId"));
        Opponent.post("/room/joinOrCreate", "{\"clientId\":" + back.clientId + ",\"room\":\"" + room + "\"}");
        assertNotNull("the host tells how many moves it has", back.nextPacket(MultiplayerHandler.SYNC_DATA_SEND));
        return back;
    }

    /** After a return the two sides sync the turn: the host's sync message, answered in kind, lets play go on. */
    private static void syncTurn(OnlineHost host, Opponent opponent) throws Exception {
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 35 && MancalaCanvas.user_Sync_msg_send && !MancalaCanvas.sendSyncMsg);
        String frame = opponent.nextPacket(MultiplayerHandler.SEND_SYNC_SEND_MSG);
        assertNotNull("the host syncs the turn", frame);
        opponent.socket.send(frame);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
    }

    /** The host searches at random, the scripted opponent joins the same room: the match is on. */
    private static Opponent meet(OnlineHost host) throws Exception {
        return meet(host, false);
    }

    /** The same, with an opponent that tells when it has played a move out ("processing"), or not. */
    private static Opponent meet(OnlineHost host, boolean processing) throws Exception {
        Coins.getInstance().addToCount(500);
        host.tapDesign(660, 610);
        waitUntil(host, () -> ServerConstant.USER_PROFILE.getDeviceid() != null && WebSocketClientHelper.REAL_TIME_CLIENT_ID != 0);
        awaitRoom(host);
        Opponent opponent = new Opponent();
        assertNotNull(opponent.next("clientId"));
        Opponent.post("/room/joinClosest", "{\"clientId\":" + opponent.clientId + "}");
        assertEquals("joined", opponent.next("joined").split(" ")[0]);
        assertNotNull("the host's profile", opponent.next("44 "));
        opponent.sendProfile("bob", "Bob", processing);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
        host.frames(30);
        return opponent;
    }

    @Test
    public void aRandomOpponentMeetsThePlayerAndTheirMovesCrossTheServer() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        int played = ProfileMenu.getNumberOfMatchesPlayed();
        Opponent opponent = meet(host);
        assertEquals("Bob", Constants.oppName);
        assertEquals(3, Constants.oppProfileCountry);
        assertFalse(Constants.IS_NOT_HOST);
        assertEquals(450, Coins.getInstance().getCount());
        assertEquals("the match counts as played", played + 1, ProfileMenu.getNumberOfMatchesPlayed());
        host.tapDesign(110, 110);
        ScrollableContainer chat = host.canvas().getMancalaEngine().getChatMenu();
        assertTrue("the opponent's card opens", Util.findControl(chat, 32).isVisible());
        assertEquals("Bob", ((TextControl) Util.findControl(chat, 40)).getText());

        host.tapPit(0, 0);
        String move = opponent.next("\u0001");
        assertNotNull("the host's move reaches the opponent", move);
        assertEquals(MultiplayerHandler.SEND_UPDATE_ROOM, Opponent.decode(move.substring(1))[0]);
        waitUntil(host, () -> !MancalaEngine.processingGame && MancalaEngine.gs.CurrentPlayer() == 1);

        opponent.sendMove(GameActivity.userName, 4);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6 && !MancalaEngine.processingGame && MancalaEngine.gs.CurrentPlayer() == 0);
        assertEquals("the marker moves to the player", 0, MancalaCanvas.turnShow);
        host.tapPit(0, 0);
        host.frames(10);
        host.tapPit(0, 1);
        assertEquals("the empty pit is ignored, the next move goes", 1, Opponent.pit(opponent.nextPacket(MultiplayerHandler.SEND_UPDATE_ROOM)));
        opponent.socket.close(1000, "");
    }

    @Test
    public void backFromTheProfileReachesTheModeSelectAndTheProfileOpensAgain() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        assertEquals(25, MancalaCanvas.getGamestate());
        host.tapDesign(90, 730);
        host.frames(3);
        assertEquals(4, MancalaCanvas.getGamestate());
        host.tapDesign(810, 225);
        host.frames(15);
        assertEquals(25, MancalaCanvas.getGamestate());
    }

    @Test
    public void theFacebookLoginPutsThePlayersPictureOnTheProfileForGood() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        host.tapDesign(290, 600);
        host.canvas().getProfileMenu().getDialog().findViewById(com.garlevel.mancala.R.id.cancle).performClick();
        host.frames(2);
        assertNull("Back leaves the profile as it was", ProfileMenu.picUrl);
        host.tapDesign(290, 600);
        host.canvas().getProfileMenu().getDialog().findViewById(com.garlevel.mancala.R.id.facebook_OK).performClick();
        host.frames(2);
        host.screen();
        waitUntil(host, () -> ProfilePicControl.profilePic != null);
        String picture = ProfileMenu.picUrl;
        assertTrue(picture.startsWith("http://127.0.0.1:8765/picture/"));

        host.restart();
        assertEquals("kept with the profile", picture, ProfileMenu.picUrl);
        host.toProfile(false);
        host.screen();
        waitUntil(host, () -> ProfilePicControl.profilePic != null);
    }

    @Test
    public void friendsMeetInTheRoomTheyName() throws Exception {
        OnlineHost host = OnlineHost.openProfile(true);
        Coins.getInstance().addToCount(500);
        host.tapDesign(660, 610);
        host.frames(3);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(ask).getView()).setText("lounge");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(host, () -> WebSocketClientHelper.REAL_TIME_CLIENT_ID != 0);
        awaitRoom(host);

        Opponent friend = new Opponent();
        assertNotNull(friend.next("clientId"));
        Opponent.post("/room/joinOrCreate", "{\"clientId\":" + friend.clientId + ",\"room\":\"lounge\"}");
        assertEquals("joined lounge false", friend.next("joined"));
        assertNotNull(friend.next("44 "));
        friend.sendProfile("ann", "Ann", false);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
        assertEquals("Ann", Constants.oppName);
    }

    @Test
    public void aWholeMatchEndsWithTheResultAndItsCoinsThenBothAskForARematch() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host);
        for (int turn = 0; turn < 200 && MancalaCanvas.getGamestate() != 13; turn++) {
            waitUntil(host, () -> MancalaCanvas.getGamestate() == 13
                    || (MancalaCanvas.getGamestate() == 6 && !MancalaEngine.processingGame));
            int side = MancalaEngine.gs.CurrentPlayer();
            int pit = 5;
            while (pit > 0 && MancalaEngine.gs.stonesAt(side, pit) == 0) {
                pit--;
            }
            if (MancalaCanvas.getGamestate() == 13) {
                break;
            } else if (side == 0) {
                host.tapPit(0, pit);
            } else {
                opponent.sendMove(GameActivity.userName, pit);
            }
            waitUntil(host, () -> MancalaEngine.processingGame || MancalaCanvas.getGamestate() == 13);
        }
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 13);
        int[] score = {MancalaEngine.gs.score[0], MancalaEngine.gs.score[1]};
        assertEquals(48, score[0] + score[1]);
        int coins = Coins.getInstance().getCount();
        assertEquals(450 + (score[0] > score[1] ? 100 : score[0] == score[1] ? 50 : 0), coins);
        boolean won = host.canvas().winCongratContainer.isVisible();
        waitUntil(host, () -> !MancalaEngine.processingGame);
        host.canvas().getMancalaEngine().setMoveStartTime(System.currentTimeMillis() - 41000);
        host.frames(2);
        Constants.TIME_OUT_START -= 3000;
        host.frames(5);
        assertFalse("the match's clock has stopped", host.canvas().getMancalaEngine().isTimeOut());
        assertEquals(13, MancalaCanvas.getGamestate());
        assertEquals("the result stands", won, host.canvas().winCongratContainer.isVisible());

        opponent.sendPacket(MultiplayerHandler.SEND_RESET_UPDATE_ROOM,
                GameActivity.userName + ",-2," + GameActivity.userName + ",bob,true");
        waitUntil(host, () -> Constants.rematchAskedbyNonHost);
        Coins.getInstance().subFormCount(coins - 44);
        host.tapDesign(480, 500);
        assertTrue("44 coins do not pay a rematch", Constants.non_enough_coin_popup);
        host.tapDesign(640, 520);
        assertFalse(Constants.non_enough_coin_popup);
        assertFalse(Constants.rematchAskedbyHost);
        assertEquals(13, MancalaCanvas.getGamestate());
        Coins.getInstance().addToCount(coins - 44);
        host.tapDesign(480, 500);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
        assertEquals(4, MancalaEngine.gs.stonesAt(0, 0));
        assertTrue("the roles change hands", Constants.IS_NOT_HOST);
        assertEquals("the rematch's entry", coins - 50, Coins.getInstance().getCount());

        // Now the guest, this player loses: the host's last stone ends the match.
        host.setPosition(new int[][] {{0, 0, 0, 0, 0, 1}, {1, 0, 0, 0, 0, 0}}, 30, 17);
        opponent.sendMove(GameActivity.userName, 5);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 13);
        ScrollableContainer lost = host.canvas().lostCongratContainer;
        assertTrue(lost.isVisible());
        assertEquals("Bob", ((TextControl) Util.findControl(lost, 27)).getText());
        host.screen();
        assertTrue(Util.findControl(lost, 29).isVisible());
        assertFalse("Play Again gives way to Rematch", Util.findControl(lost, 41).isVisible());
        assertTrue(Util.findControl(lost, 32).isVisible());
        host.tapDesign(640, 730);
        host.frames(3);
        assertEquals("a lost match paid nothing to double", coins - 50, Coins.getInstance().getCount());
    }

    @Test
    public void aDroppedConnectionRejoinsTheRoomAndPlayGoesOn() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host);
        WebSocketClientHelper.inst.ws.cancel();
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 32);
        assertNotNull("the opponent is told", opponent.next("left"));
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
        assertNotNull("and told of the return", opponent.next("joined"));
        host.tapPit(0, 0);
        String frame = opponent.nextPacket(MultiplayerHandler.SEND_UPDATE_ROOM);
        assertNotNull("moves cross again", frame);
    }

    @Test
    public void aConnectionDroppedWhileStonesMoveIsTriedAgainOnceTheySettle() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host);
        host.tapPit(0, 0);
        assertTrue(MancalaEngine.processingGame);
        WebSocketClientHelper.inst.ws.cancel();
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 32);
        assertFalse("the stones have settled", MancalaEngine.processingGame);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6 && !Constants.isReconnting);
        assertNotNull("the room is joined again", opponent.next("joined"));
    }

    @Test
    public void afterWaitingForTheOpponentsReturnALaterCutMidMoveIsTriedAgain() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host);
        String room = roomOf();
        opponent.socket.close(1000, "");
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 31);
        Opponent back = rejoin(room);
        back.sendMoveCount(0, -1, "empty");
        syncTurn(host, back);
        host.tapPit(0, 0);
        WebSocketClientHelper.inst.ws.cancel();
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 32);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6 && !Constants.isReconnting);
    }

    @Test
    public void everyByteSurvivesTheWireEncodingAndNoCharIsZero() {
        OnlineHost.start();
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        String wire = MultiplayerHandler.getInstance().encode(all);
        assertEquals(-1, wire.indexOf('\u0000'));
        assertEquals(Opponent.encode(all), wire);
        org.junit.Assert.assertArrayEquals(all, MultiplayerHandler.getInstance().decode(wire));
    }

    @Test
    public void aMoveIsReadFromItsOwnBytesWhileTheGameSends() throws Exception {
        MultiplayerHandler handler = new MultiplayerHandler() {
            @Override
            public byte readByte() {
                byte type = super.readByte();
                // The game's thread sends its turn sync between the packet's type and its move.
                ReceiveSyncMessage();
                return type;
            }
        };
        int before = MultiplayerHandler.offlinePackets.size();
        handler.recieveMethod(Opponent.frame(MultiplayerHandler.SEND_UPDATE_ROOM, "a,3,1"));
        assertEquals(before + 1, MultiplayerHandler.offlinePackets.size());
    }

    @Test
    public void afterAReturnBothSidesSyncTheTurnAndPlayGoesOn() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host, true);
        host.tapPit(0, 0);
        assertNotNull(opponent.nextPacket(MultiplayerHandler.SEND_UPDATE_ROOM));
        opponent.sendPacket(MultiplayerHandler.SEND_PROCESSING, "processing");
        waitUntil(host, () -> !MancalaEngine.processingGame && !Constants.isOpponentProcesing);
        // The opponent's move comes, but its "processing" is lost with its connection.
        opponent.sendMove(GameActivity.userName, 4);
        waitUntil(host, () -> !MancalaEngine.processingGame && MancalaEngine.gs.CurrentPlayer() == 0);
        opponent.sendMoveCount(0, -1, "empty");
        syncTurn(host, opponent);
        host.tapPit(0, 1);
        assertNotNull("the player to move plays on", opponent.nextPacket(MultiplayerHandler.SEND_UPDATE_ROOM));
    }

    @Test
    public void aMoveLostWithTheConnectionStandsOnBothSidesOnceItsPlayerReturns() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host, true);
        host.tapPit(0, 0);
        assertNotNull(opponent.nextPacket(MultiplayerHandler.SEND_UPDATE_ROOM));
        waitUntil(host, () -> !MancalaEngine.processingGame && MancalaEngine.gs.CurrentPlayer() == 1);
        String room = roomOf();
        // The opponent plays its pit 4, but the frame goes with its connection; then it comes back.
        opponent.socket.close(1000, "");
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 31);
        Opponent back = rejoin(room);
        back.sendMoveCount(2, 1, GameActivity.userName + ",4");
        syncTurn(host, back);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6 && !MancalaEngine.processingGame);
        assertEquals("the lost move stands", 0, MancalaEngine.gs.stonesAt(1, 4));
        host.tapPit(0, 1);
        assertNotNull("the player to move plays on", back.nextPacket(MultiplayerHandler.SEND_UPDATE_ROOM));
    }

    @Test
    public void chatMessagesReachTheOtherPlayer() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host);
        host.tapDesign(1210, 730);
        host.tapDesign(845, 193);
        String sent = opponent.next("\u0001");
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(Opponent.decode(sent.substring(1))));
        assertEquals(MultiplayerHandler.CHAT_MESSAGE, in.readByte());
        assertEquals("Good luck", in.readUTF());

        opponent.sendPacket(MultiplayerHandler.CHAT_MESSAGE, "Thanks!");
        waitUntil(host, () -> com.garlevel.miniframework.Util.findControl(host.canvas().getMancalaEngine().getChatMenu(), 31).isVisible());
        assertEquals("Thanks!", ((com.garlevel.miniframework.controls.TextControl) com.garlevel.miniframework.Util
                .findControl(host.canvas().getMancalaEngine().getChatMenu(), 31)).getText());
    }

    @Test
    public void anOpponentWhoLeavesIsWaitedForThenLosesOnTheTurnClock() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Opponent opponent = meet(host);
        host.tapPit(0, 0);
        waitUntil(host, () -> !MancalaEngine.processingGame && MancalaEngine.gs.CurrentPlayer() == 1);
        opponent.socket.close(1000, "");
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 31);
        host.canvas().getMancalaEngine().setMoveStartTime(System.currentTimeMillis() - 41000);
        waitUntil(host, () -> host.canvas().getMancalaEngine().check_before_timeOut);
        Constants.TIME_OUT_START -= 3000;
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 37);
        host.tapDesign(640, 520);
        assertEquals(13, MancalaCanvas.getGamestate());
        assertTrue("the one who stays sees the win", host.canvas().winCongratContainer.isVisible());
        assertEquals(550, Coins.getInstance().getCount());
    }

    @Test
    public void withNobodyInTimeABotJoinsAndPlays() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Coins.getInstance().addToCount(500);
        host.tapDesign(660, 610);
        waitUntil(host, () -> WebSocketClientHelper.REAL_TIME_CLIENT_ID != 0);
        Constants.MAX_OPP_SEARCHING_TIME = 0;
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
        assertTrue(Constants.IS_BOT);
        assertNotNull(Constants.oppName);
        host.frames(30);
        final String botsRow = Row.of(1);
        host.tapPit(0, 0);
        waitUntil(host, () -> MancalaEngine.gs.CurrentPlayer() == 0 && !MancalaEngine.processingGame && !Row.of(1).equals(botsRow));

        waitUntil(host, () -> MancalaCanvas.getGamestate() == 6);
        host.setPosition(new int[][] {{0, 0, 0, 0, 0, 1}, {1, 0, 0, 0, 0, 0}}, 29, 17);
        host.tapPit(0, 5);
        waitUntil(host, () -> MancalaCanvas.getGamestate() == 13 && !MancalaEngine.processingGame);
        MancalaEngine engine = host.canvas().getMancalaEngine();
        engine.setCurrentTime(System.currentTimeMillis() - 20000);
        host.frames(1);
        assertEquals("the result's clock stands at 00:40", 0, (engine.getCurrentTime() - engine.getMoveStartTime()) / 1000);
    }

    /** A row's pits, to see that the bot has moved. */
    static final class Row {
        static String of(int side) {
            StringBuilder pits = new StringBuilder();
            for (int pit = 0; pit < 6; pit++) {
                pits.append(MancalaEngine.gs.stonesAt(side, pit)).append(' ');
            }
            return pits.toString();
        }
    }

    @Test
    public void deletingTheProfileRemovesItOnTheServerAndWipesTheDevice() throws Exception {
        OnlineHost host = OnlineHost.openProfile();
        Coins.getInstance().addToCount(500);
        host.tapDesign(660, 610);
        waitUntil(host, () -> ServerConstant.USER_PROFILE.getDeviceid() != null);
        int id = Integer.parseInt(ServerConstant.USER_PROFILE.getDeviceid());
        host.canvas().getProfileMenu().saveProfile();
        assertNotNull(com.garlevel.util.Util.getRmsData("profile"));
        host = host.restart();
        host.screen();
        host.tapDesign(60, 40);
        host.frames(2);
        android.app.Dialog confirm = ShadowAlertDialog.getLatestDialog();
        assertTrue(confirm instanceof com.garlevel.menu.ProfileDeleteDialog);
        confirm.findViewById(com.garlevel.mancala.R.id.btn_confirm).performClick();
        waitUntil(host, () -> !server.game.hasProfile(id) && ShadowAlertDialog.getLatestDialog() != confirm);
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(com.garlevel.util.Util.getRmsData("woc_userProfileRms"));
        assertNull("the name, flag and record go too", com.garlevel.util.Util.getRmsData("profile"));
        assertNull(com.garlevel.util.GlobalStorage.getInstance().getValue("Coins"));
    }
}


