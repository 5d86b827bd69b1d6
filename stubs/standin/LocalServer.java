// Local stand-in for the game's servers, which cannot be reached here: on this machine it serves the
// house-ad XML and image (HTTP) and answers time requests (NTP) with this machine's clock. The game
// finds it through the system properties mancala.server and mancala.timeserver.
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
    /** Added to this machine's clock in the time it tells; tests move the day with it. */
    public volatile long clockOffset;

    private LocalServer(int httpPort, int ntpPort) throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/HouseAdsNew/", this::houseAds);
        http.start();
        ntp = new DatagramSocket(new InetSocketAddress(local, ntpPort));
        ntpThread = new Thread(this::answerTime, "standin-ntp");
        ntpThread.setDaemon(true);
        ntpThread.start();
    }

    /** Starts the stand-in on this machine, HTTP and NTP on the given ports. */
    public static LocalServer start(int httpPort, int ntpPort) throws IOException {
        return new LocalServer(httpPort, ntpPort);
    }

    public void stop() {
        http.stop(0);
        ntp.close();
    }

    public static void main(String[] args) throws Exception {
        int httpPort = Integer.getInteger("standin.http", 8765);
        int ntpPort = Integer.getInteger("standin.ntp", 8123);
        start(httpPort, ntpPort);
        System.out.println("stand-in server on http://127.0.0.1:" + httpPort + ", NTP on 127.0.0.1:" + ntpPort);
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

    /** The ad's placeholder art: an orange panel with a white close square. */
    private static byte[] adImage() throws IOException {
        BufferedImage image = new BufferedImage(AD_WIDTH, AD_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE67E22));
        g.fillRect(0, 0, AD_WIDTH, AD_HEIGHT);
        g.setColor(Color.WHITE);
        g.fillRect(AD_WIDTH - 100, 0, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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
