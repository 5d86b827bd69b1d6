// Local stand-in for the game's servers, which cannot be reached here: on this machine it serves the
// house-ad XML and image, the "more apps" catalogue with its icons and apps, the signed-in Facebook
// user's picture (HTTP), the game server's REST calls and WebSocket relay (GameServer), and answers
// time requests (NTP) with this machine's clock. The game finds it through the system properties
// mancala.server, mancala.realtime and mancala.timeserver.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

public class LocalServer {
    /** The house ad: its package, and the link a tap on it opens. */
    static final String AD_PACK = "com.garlevel.housead";
    static final String AD_LINK = "market://details?id=" + AD_PACK;
    static final int AD_WIDTH = 800;
    static final int AD_HEIGHT = 500;

    private final HttpServer http;
    private final DatagramSocket ntp;
    private final Thread ntpThread;
    /** The game's own server: REST calls and the WebSocket relay. */
    public final GameServer game;
    /** Added to this machine's clock in the time it tells; tests move the day with it. */
    public volatile long clockOffset;

    private LocalServer(int httpPort, int ntpPort, int relayPort) throws IOException, InterruptedException {
        InetAddress local = InetAddress.getLoopbackAddress();
        game = new GameServer(relayPort);
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        for (String path : new String[] {"/profile/", "/config", "/country", "/room/"}) {
            http.createContext(path, game::rest);
        }
        http.createContext("/HouseAdsNew/", this::houseAds);
        http.createContext("/Store/", this::store);
        http.createContext("/picture/", this::picture);
        http.start();
        ntp = new DatagramSocket(new InetSocketAddress(local, ntpPort));
        ntpThread = new Thread(this::answerTime, "standin-ntp");
        ntpThread.setDaemon(true);
        ntpThread.start();
    }

    /** Starts the stand-in on this machine: HTTP and NTP on the given ports, the relay on 8766. */
    public static LocalServer start(int httpPort, int ntpPort) throws IOException, InterruptedException {
        return new LocalServer(httpPort, ntpPort, Integer.getInteger("standin.relay", 8766));
    }

    public void stop() {
        http.stop(0);
        ntp.close();
        try {
            game.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = Integer.getInteger("standin.http", 8765);
        int ntpPort = Integer.getInteger("standin.ntp", 8123);
        start(httpPort, ntpPort);
        System.out.println("stand-in server on http://127.0.0.1:" + httpPort + ", NTP on 127.0.0.1:" + ntpPort
                + ", relay on ws://127.0.0.1:" + Integer.getInteger("standin.relay", 8766) + "/ws");
        Thread.currentThread().join();
    }

    // ---- house ads: the general XML names one pack; its adinfo.xml has a close region and a link

    private void houseAds(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/general.xml")) {
            send(exchange, 200, "text/xml", ("<a><h>true</h><pack>" + AD_PACK + "</pack><f>3</f><stfrom>0</stfrom></a>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/" + AD_PACK + "/adinfo.xml")) {
            StringBuilder xml = new StringBuilder("<b><pack>" + AD_PACK + "</pack>");
            xml.append(event("close", (AD_WIDTH - 100) + ",0,100,100", "ffffff"));
            xml.append(event(AD_LINK, "0,100," + AD_WIDTH + "," + (AD_HEIGHT - 100), "ff8800"));
            send(exchange, 200, "text/xml", xml.append("</b>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/" + AD_PACK + "/image_")) {
            send(exchange, 200, "image/png", adImage());
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** A region on every screen size the game asks for (l, m, h, x, xh), upright and landscape. */
    private static String event(String click, String rect, String color) {
        StringBuilder event = new StringBuilder("<event click=\"" + click + "\" color=\"" + color + "\" al=\"80\"");
        for (String segment : new String[] {"l", "m", "h", "x", "xh"}) {
            event.append(" rect").append(segment).append("=\"").append(rect).append("\"");
            event.append(" lrect").append(segment).append("=\"").append(rect).append("\"");
        }
        return event.append("/>").toString();
    }

    /** The ad's placeholder art: an orange panel. */
    private static byte[] adImage() throws IOException {
        return solid(AD_WIDTH, AD_HEIGHT, new Color(0xE67E22));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the "more apps" catalogue: three apps in two categories, an icon and an apk each

    /** name, package, version, category, keywords, short description, icon colour. */
    static final String[][] APPS = {
            {"Chess Master", "com.garlevel.chess", "3", "Games", "board,chess,strategy", "Play chess", "3F51B5"},
            {"Ludo Star", "com.garlevel.ludo", "5", "Games", "dice,board,family", "Roll the dice", "E91E63"},
            {"Quick Notes", "com.garlevel.notes", "2", "Application", "notes,memo,text", "Write things down", "009688"}};

    /** The catalogue's version of an app; tests raise it to offer an update. */
    public final java.util.Map<String, Integer> versions = new java.util.concurrent.ConcurrentHashMap<>();

    private void store(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/Store/";
        if (path.endsWith("/StoreAndroid.xml")) {
            StringBuilder xml = new StringBuilder("<AppOnApplications>");
            for (String[] app : APPS) {
                xml.append("<Application appName=\"").append(app[0]).append("\" appPackage=\"").append(app[1])
                        .append("\" appVersion=\"").append(versions.getOrDefault(app[1], Integer.parseInt(app[2])))
                        .append("\" appCategory=\"").append(app[3]).append("\" appKeywords=\"").append(app[4])
                        .append("\" shortDescription=\"").append(app[5])
                        .append("\" appDescription=\"").append(app[0]).append(" by Garlevel._BR_").append(app[5]).append('.')
                        .append("\" appIcon=\"").append(base).append("icons/").append(app[1]).append(".png")
                        .append("\" appPath=\"").append(base).append("apps/").append(app[1]).append(".apk\"/>");
            }
            send(exchange, 200, "text/xml", xml.append("</AppOnApplications>").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (String[] app : APPS) {
            if (path.endsWith("/icons/" + app[1] + ".png")) {
                send(exchange, 200, "image/png", solid(96, 96, new Color(Integer.parseInt(app[6], 16))));
                return;
            }
            if (path.endsWith("/apps/" + app[1] + ".apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", ("placeholder apk of " + app[1]).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static byte[] solid(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- the picture of the Facebook stand-in's signed-in user (com.facebook.Profile): an amber square

    private void picture(HttpExchange exchange) throws IOException {
        send(exchange, 200, "image/png", solid(140, 140, new Color(0xF39C12)));
    }

    // ---- time: an NTP server answer with this machine's clock

    private void answerTime() {
        byte[] buffer = new byte[48];
        while (!ntp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ntp.receive(request);
                NtpV3Impl question = new NtpV3Impl();
                question.setDatagramPacket(request);
                NtpV3Impl answer = new NtpV3Impl();
                TimeStamp now = TimeStamp.getNtpTime(System.currentTimeMillis() + clockOffset);
                answer.setMode(NtpV3Packet.MODE_SERVER);
                answer.setVersion(NtpV3Packet.VERSION_3);
                answer.setStratum(1);
                answer.setReferenceId(0x4C4F434C);
                answer.setOriginateTimeStamp(question.getTransmitTimeStamp());
                answer.setReceiveTimeStamp(now);
                answer.setReferenceTime(now);
                answer.setTransmitTime(now);
                DatagramPacket reply = answer.getDatagramPacket();
                reply.setSocketAddress(request.getSocketAddress());
                ntp.send(reply);
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
