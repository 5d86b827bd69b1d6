// Local stand-in for the game's own server, which is not rebuilt here: the REST calls RestHelper makes,
// answered from what it keeps in memory (profiles with int ids, rooms, the game config), and the
// WebSocket relay that pairs two players of a room: "clientId N" on open, "joined <room> true|false"
// to the two players of a room (host first), "left" when one goes, every other frame handed to the
// other player unchanged.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class GameServer {
    /** The game config: online play closed for maintenance, and the newest multiplayer version. */
    public volatile boolean maintenance;
    public volatile int multiplayerVersion = 7;

    final Map<Integer, String> profiles = new ConcurrentHashMap<>();
    private final AtomicInteger nextProfile = new AtomicInteger(1000);
    private final AtomicInteger nextClient = new AtomicInteger(1);
    private final AtomicInteger nextRoom = new AtomicInteger(1);
    private final Map<Long, WebSocket> clients = new ConcurrentHashMap<>();
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Relay relay;

    static final class Room {
        final String name;
        final List<Long> members = new ArrayList<>();
        boolean open = true;
        boolean visible = true;
        boolean named;

        Room(String name) {
            this.name = name;
        }
    }

    GameServer(int relayPort) throws InterruptedException {
        relay = new Relay(new InetSocketAddress("127.0.0.1", relayPort));
        relay.setReuseAddr(true);
        relay.start();
        synchronized (relay) {
            relay.wait(5000);
        }
    }

    void stop() throws InterruptedException {
        relay.stop(1000);
    }

    /** The profiles the server keeps, by id. */
    public boolean hasProfile(int id) {
        return profiles.containsKey(id);
    }

    // ---- REST: the paths are this stand-in's own (RestHelper names them)

    /** A field of a flat JSON object, or "" when it is not there. */
    static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|[^,}\\s]+)").matcher(json);
        return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** A JSON object from name, value pairs: a String is quoted unless it is an object itself. */
    static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":");
            boolean text = pairs[i + 1] instanceof String && !((String) pairs[i + 1]).startsWith("{");
            out.append(text ? "\"" + pairs[i + 1] + "\"" : String.valueOf(pairs[i + 1]));
        }
        return out.append('}').toString();
    }

    void rest(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        long client = field(body, "clientId").isEmpty() ? 0 : Long.parseLong(field(body, "clientId"));
        String answer = json("Result", "OK");
        switch (path) {
            case "/profile/create": {
                int id = nextProfile.getAndIncrement();
                answer = json("Result", "ok", "userId", id, "authToken", UUID.randomUUID().toString(),
                        "secretKeyDataDeletion", Integer.toString(100000 + id * 7 % 900000), "name", "Guest" + id);
                profiles.put(id, answer);
                break;
            }
            case "/profile/delete":
                if (profiles.remove(Integer.parseInt(field(body, "deleteUserId"))) == null) {
                    answer = json("Result", "Error");
                }
                break;
            case "/config":
                answer = json("Result", "OK", "Data", json("SERVER_MAINTAINCE", maintenance, "MULTIPLAYER_VERSION", multiplayerVersion));
                break;
            case "/country":
                answer = json("Result", "OK", "Time", Long.toString(System.currentTimeMillis()), "Country", "IN");
                break;
            case "/room/joinClosest": {
                Room room = null;
                synchronized (rooms) {
                    for (Room r : rooms.values()) {
                        if (!r.named && r.open && r.visible && r.members.size() == 1) {
                            room = r;
                        }
                    }
                    if (room == null) {
                        room = new Room("room-" + nextRoom.getAndIncrement());
                        rooms.put(room.name, room);
                    }
                }
                join(room, client);
                answer = json("Result", "OK", "Default Room", room.name);
                break;
            }
            case "/room/joinOrCreate": {
                Room room;
                synchronized (rooms) {
                    room = rooms.computeIfAbsent(field(body, "room"), Room::new);
                    room.named = true;
                }
                if (room.members.size() >= 2 && !room.members.contains(client)) {
                    answer = json("Result", "Error");
                } else {
                    join(room, client);
                }
                break;
            }
            case "/room/details": {
                Room room = rooms.get(field(body, "room"));
                answer = room == null ? json("Result", "Error") : json("Result", "OK", "Data", json("name", room.name));
                break;
            }
            case "/room/detailsFromId": {
                Room room = roomOf(client);
                if (room != null) {
                    answer = json("Result", "OK", "Data", json("name", room.name));
                }
                break;
            }
            case "/room/update": {
                Room room = rooms.get(field(body, "room"));
                if (room != null) {
                    room.open = Boolean.parseBoolean(field(body, "isOpen"));
                    room.visible = Boolean.parseBoolean(field(body, "isVisible"));
                }
                break;
            }
            case "/room/leave":
                leave(client);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Room roomOf(long client) {
        for (Room room : rooms.values()) {
            if (room.members.contains(client)) {
                return room;
            }
        }
        return null;
    }

    /** A second player in a room: both are told, the one who came first as the host. */
    private void join(Room room, long client) {
        synchronized (room) {
            if (!room.members.contains(client)) {
                room.members.add(client);
            }
            if (room.members.size() == 2) {
                send(room.members.get(0), "joined " + room.name + " true");
                send(room.members.get(1), "joined " + room.name + " false");
            }
        }
    }

    private void leave(long client) {
        Room room = roomOf(client);
        if (room == null) {
            return;
        }
        synchronized (room) {
            room.members.remove(client);
            for (long other : room.members) {
                send(other, "left");
            }
            if (room.members.isEmpty()) {
                rooms.remove(room.name);
            }
        }
    }

    private void send(long client, String text) {
        WebSocket socket = clients.get(client);
        if (socket != null && socket.isOpen()) {
            socket.send(text);
        }
    }

    private final class Relay extends WebSocketServer {
        Relay(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            synchronized (this) {
                notifyAll();
            }
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            long id = nextClient.getAndIncrement();
            socket.setAttachment(id);
            clients.put(id, socket);
            socket.send("clientId " + id);
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            Room room = roomOf(socket.<Long>getAttachment());
            if (room == null) {
                return;
            }
            for (long other : room.members) {
                if (other != (long) socket.<Long>getAttachment()) {
                    send(other, message);
                }
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            long id = socket.<Long>getAttachment();
            clients.remove(id);
            leave(id);
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
        }
    }
}
