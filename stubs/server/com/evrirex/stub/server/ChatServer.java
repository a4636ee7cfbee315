package com.evrirex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the chat (IRC) service: rooms, login by nick, join, room messages to the other members, peer
 * messages, binary messages, room data with update notices, user lists; on a loopback socket. StubBackend starts it
 * and tells its address at /irc/server. The app's client is com.evrirex.common.irc.chat.IrcChatManager; a test
 * plays a second member (a teacher) with ChatPeer.
 *
 * One JSON object a line. In: {"op":"login|join|roomMsg|peerMsg|peerBin|roomBin|getRoomData|setRoomData|history|logout",
 * ...}. Out: {"ev":<listener method>, "data":<IRCDefs type as JSON>}. A second login with the same nick kicks the
 * first (onKickoutNotice 301).
 */
public class ChatServer {
    private final ServerSocket server;
    private final AtomicLong msgIds = new AtomicLong(1000);
    /** nick -> member */
    private final Map<String, Member> members = new ConcurrentHashMap<>();
    /** room -> nicks */
    private final Map<String, Set<String>> rooms = new ConcurrentHashMap<>();
    /** room -> key -> {value, save} */
    private final Map<String, Map<String, JsonObject>> roomData = new ConcurrentHashMap<>();

    public ChatServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "ChatServer");
        t.setDaemon(true);
        t.start();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** the nicks in a room now */
    public List<String> members(String room) {
        Set<String> set = rooms.get(room);
        return set == null ? new ArrayList<String>() : new ArrayList<>(set);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "ChatServer-member");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Member me = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject op = JsonParser.parseString(line).getAsJsonObject();
                String name = op.get("op").getAsString();
                if ("login".equals(name)) {
                    me = login(s, op);
                } else if (me != null) {
                    if ("logout".equals(name)) {
                        break;
                    }
                    handle(me, name, op);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the member went away
        }
        if (me != null) {
            leave(me);
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private Member login(Socket s, JsonObject op) {
        Member me = new Member(s, str(op, "nick"), str(op, "psid"));
        Member old = members.put(me.nick, me);
        if (old != null) {
            JsonObject kick = new JsonObject();
            kick.addProperty("code", 301);
            kick.addProperty("info", "login elsewhere");
            old.send("onKickoutNotice", kick);
            leave(old);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        resp.addProperty("info", "ok");
        me.send("onLoginResponse", resp);
        JsonObject net = new JsonObject();
        net.addProperty("netStatus", 4);
        me.send("onNetStatusChanged", net);
        return me;
    }

    private void handle(Member me, String name, JsonObject op) {
        switch (name) {
            case "join":
                for (JsonElement e : op.getAsJsonArray("rooms")) {
                    join(me, e.getAsString());
                }
                break;
            case "roomMsg":
                for (JsonElement e : op.getAsJsonArray("rooms")) {
                    String room = e.getAsString();
                    long msgId = msgIds.incrementAndGet();
                    JsonObject msg = new JsonObject();
                    msg.addProperty("content", str(op, "content"));
                    msg.addProperty("msgPriority", op.get("priority").getAsInt());
                    msg.addProperty("msgId", msgId);
                    msg.add("fromUserId", me.psId());
                    msg.addProperty("roomId", room);
                    toRoom(room, me, "onRecvRoomMessage", msg);
                    me.send("onSendRoomMessageResp", sendResp(op, msgId, room));
                }
                break;
            case "roomBin":
                for (JsonElement e : op.getAsJsonArray("rooms")) {
                    String room = e.getAsString();
                    long msgId = msgIds.incrementAndGet();
                    JsonObject msg = new JsonObject();
                    msg.addProperty("key", str(op, "key"));
                    msg.add("keyMsgId", op.get("keyMsgId"));
                    msg.addProperty("msgId", msgId);
                    msg.addProperty("timestamp", System.currentTimeMillis());
                    msg.addProperty("roomId", room);
                    msg.add("from", me.psId());
                    msg.add("content", op.get("content"));
                    toRoom(room, me, "onRecvRoomBinaryMessage", msg);
                    me.send("onSendRoomBinaryMessageResp", sendResp(op, msgId, room));
                }
                break;
            case "peerMsg":
            case "peerBin":
                boolean binary = "peerBin".equals(name);
                long msgId = msgIds.incrementAndGet();
                for (JsonElement e : op.getAsJsonArray("to")) {
                    Member to = members.get(e.getAsString());
                    if (to == null) {
                        continue;
                    }
                    JsonObject msg = new JsonObject();
                    msg.addProperty("msgId", msgId);
                    msg.addProperty("timestamp", System.currentTimeMillis());
                    msg.add("fromUserId", me.psId());
                    msg.add("toUserId", to.psId());
                    if (binary) {
                        msg.add("binMsgId", op.get("binMsgId"));
                        msg.add("contentData", op.get("content"));
                        msg.addProperty("content", "");
                    } else {
                        msg.addProperty("content", str(op, "content"));
                        msg.add("msgPriority", op.get("priority"));
                    }
                    to.send(binary ? "onRecvBinaryPeerMessage" : "onRecvPeerMessage", msg);
                }
                me.send(binary ? "onSendBinaryPeerMessageResponse" : "onSendPeerMessageResponse", sendResp(op, msgId, null));
                break;
            case "setRoomData":
                setRoomData(me, str(op, "roomId"), str(op, "key"), str(op, "value"));
                break;
            case "getRoomData":
                getRoomData(me, op);
                break;
            case "history":
                JsonObject history = new JsonObject();
                history.addProperty("roomId", str(op, "roomId"));
                history.add("messages", new JsonArray());
                me.send("onGetRoomHistoryBinaryMessagesResponse", history);
                break;
            default:
                break;
        }
    }

    private void join(Member me, String room) {
        Set<String> nicks = rooms.computeIfAbsent(room, r -> new CopyOnWriteArraySet<>());
        nicks.add(me.nick);
        me.rooms.add(room);
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        resp.addProperty("info", "ok");
        resp.add("userInfo", me.psId());
        resp.addProperty("roomId", room);
        me.send("onJoinRoomResponse", resp);
        JsonObject notice = new JsonObject();
        notice.add("userInfo", me.psId());
        notice.addProperty("roomId", room);
        notice.addProperty("info", "join");
        toRoom(room, me, "onJoinRoomNotice", notice);
        JsonArray users = new JsonArray();
        for (String nick : nicks) {
            Member m = members.get(nick);
            if (m != null) {
                users.add(m.psId());
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("code", 53);
        list.add("userList", users);
        list.addProperty("roomId", room);
        me.send("onRecvRoomUserList", list);
    }

    private void leave(Member me) {
        members.remove(me.nick, me);
        for (String room : me.rooms) {
            Set<String> nicks = rooms.get(room);
            if (nicks != null && !members.containsKey(me.nick)) {
                nicks.remove(me.nick);
            }
            JsonObject notice = new JsonObject();
            notice.add("userInfo", me.psId());
            notice.addProperty("roomId", room);
            notice.addProperty("info", "leave");
            toRoom(room, me, "onLeaveRoomNotice", notice);
        }
        me.rooms.clear();
    }

    private void setRoomData(Member me, String room, String key, String value) {
        JsonObject element = new JsonObject();
        element.addProperty("value", value);
        element.addProperty("save", true);
        roomData.computeIfAbsent(room, r -> new ConcurrentHashMap<>()).put(key, element);
        JsonObject data = new JsonObject();
        data.add(key, element);
        JsonObject notice = new JsonObject();
        notice.add("handler", me.psId());
        notice.add("data", data);
        notice.addProperty("msgId", msgIds.incrementAndGet());
        notice.addProperty("roomId", room);
        toRoom(room, null, "onRecvRoomDataUpdateNotice", notice);
    }

    private void getRoomData(Member me, JsonObject op) {
        String room = str(op, "roomId");
        Map<String, JsonObject> all = roomData.get(room);
        JsonObject datas = new JsonObject();
        if (all != null) {
            for (Map.Entry<String, JsonObject> e : all.entrySet()) {
                if (!op.has("keys") || op.getAsJsonArray("keys").contains(new com.google.gson.JsonPrimitive(e.getKey()))) {
                    datas.add(e.getKey(), e.getValue());
                }
            }
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        resp.addProperty("info", "ok");
        resp.add("datas", datas);
        resp.addProperty("roomId", room);
        resp.add("requestId", op.get("requestId"));
        me.send("onGetRoomDataResponse", resp);
    }

    /** to every member of the room but the sender (null: to all) */
    private void toRoom(String room, Member sender, String ev, JsonObject data) {
        Set<String> nicks = rooms.get(room);
        if (nicks == null) {
            return;
        }
        for (String nick : nicks) {
            Member m = members.get(nick);
            if (m != null && m != sender) {
                m.send(ev, data);
            }
        }
    }

    private static JsonObject sendResp(JsonObject op, long msgId, String room) {
        JsonObject resp = new JsonObject();
        resp.add("preMsgId", op.get("preMsgId"));
        resp.addProperty("msgId", msgId);
        resp.addProperty("code", 0);
        resp.addProperty("info", "ok");
        if (room != null) {
            resp.addProperty("toRoomId", room);
        }
        return resp;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static final class Member {
        final Socket socket;
        final String nick;
        final String psid;
        final Set<String> rooms = new CopyOnWriteArraySet<>();

        Member(Socket socket, String nick, String psid) {
            this.socket = socket;
            this.nick = nick;
            this.psid = psid == null ? "" : psid;
        }

        JsonObject psId() {
            JsonObject o = new JsonObject();
            o.addProperty("nickname", nick);
            o.addProperty("psid", psid);
            return o;
        }

        synchronized void send(String ev, JsonObject data) {
            JsonObject out = new JsonObject();
            out.addProperty("ev", ev);
            out.add("data", data);
            try {
                OutputStream o = socket.getOutputStream();
                o.write((out + "\n").getBytes(StandardCharsets.UTF_8));
                o.flush();
            } catch (IOException ignored) {
                // gone; its reader ends
            }
        }
    }
}
