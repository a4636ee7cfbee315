package com.evrirex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second member of ChatServer for tests and runs (a teacher): logs in by nick, joins, sends room and peer
 * messages and room data, and keeps every event it receives ({"ev", "data"}) for await().
 */
public class ChatPeer implements AutoCloseable {
    private final Socket socket;
    private final LinkedBlockingQueue<JsonObject> events = new LinkedBlockingQueue<>();
    private final List<JsonObject> seen = new ArrayList<>();

    public ChatPeer(ChatServer server, String nick) throws IOException {
        socket = new Socket(server.host(), server.port());
        Thread t = new Thread(this::read, "ChatPeer-" + nick);
        t.setDaemon(true);
        t.start();
        JsonObject op = op("login");
        op.addProperty("nick", nick);
        op.addProperty("psid", nick);
        send(op);
    }

    public void join(String room) {
        JsonObject op = op("join");
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        op.add("rooms", rooms);
        send(op);
    }

    /** a room message (priority 99, as the app sends) */
    public void sendRoom(String room, String content) {
        JsonObject op = op("roomMsg");
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        op.add("rooms", rooms);
        op.addProperty("content", content);
        op.addProperty("priority", 99);
        op.addProperty("preMsgId", 0);
        send(op);
    }

    public void sendPeer(String nick, String content) {
        JsonObject op = op("peerMsg");
        JsonArray to = new JsonArray();
        to.add(nick);
        op.add("to", to);
        op.addProperty("content", content);
        op.addProperty("priority", 1);
        op.addProperty("preMsgId", 0);
        send(op);
    }

    /** sets a room data key; every member gets onRecvRoomDataUpdateNotice */
    public void setRoomData(String room, String key, String value) {
        JsonObject op = op("setRoomData");
        op.addProperty("roomId", room);
        op.addProperty("key", key);
        op.addProperty("value", value);
        send(op);
    }

    /**
     * the data (JSON text) of the first event named ev received (kept events first), or null after the timeout;
     * text, as tests run in Robolectric's class loader and this class outside it
     */
    public String await(String ev, long millis) throws InterruptedException {
        for (JsonObject e : seen) {
            if (ev.equals(e.get("ev").getAsString())) {
                seen.remove(e);
                return e.getAsJsonObject("data").toString();
            }
        }
        long end = System.currentTimeMillis() + millis;
        long left;
        while ((left = end - System.currentTimeMillis()) > 0) {
            JsonObject e = events.poll(left, TimeUnit.MILLISECONDS);
            if (e == null) {
                break;
            }
            if (ev.equals(e.get("ev").getAsString())) {
                return e.getAsJsonObject("data").toString();
            }
            seen.add(e);
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        send(op("logout"));
        socket.close();
    }

    private void read() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                events.add(JsonParser.parseString(line).getAsJsonObject());
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    private synchronized void send(JsonObject op) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((op + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject op(String name) {
        JsonObject op = new JsonObject();
        op.addProperty("op", name);
        return op;
    }
}
