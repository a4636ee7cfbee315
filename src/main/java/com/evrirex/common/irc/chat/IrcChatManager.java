package com.evrirex.common.irc.chat;

import android.content.Context;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.irc.chat.listener.ChatClientListener;
import com.evrirex.common.irc.chat.listener.PeerChatListener;
import com.evrirex.common.irc.chat.listener.RoomChatListener;
import com.evrirex.lib.log.Loger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天（irc）客户端。聊天服务的地址由主机（AppConfig.NEXT_HOST）的 /irc/server 给出 {host, port}；
 * 与服务之间一行一个 JSON：发出 {"op":..., ...}，收到 {"ev":回调名, "data":IRCDefs 对应类型}，
 * 收到的事件在聊天线程上交给各 listener。
 */
public class IrcChatManager {
    private static final String TAG = "IrcChatManager";
    private static final IrcChatManager INSTANCE = new IrcChatManager();

    private final Gson gson = new Gson();
    private final AtomicLong preMsgId = new AtomicLong();
    private ExecutorService writer;
    private Socket socket;
    private ChatClientListener clientListener;
    private PeerChatListener peerListener;
    private RoomChatListener roomListener;

    public static IrcChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * 连接聊天服务并以 entity 的昵称登录；各步骤结果交给 statusListener
     */
    public synchronized void init(Context context, final IrcInitEntity entity, ChatClientListener clientListener,
                                  PeerChatListener peerListener, RoomChatListener roomListener,
                                  final IrcInitStatusListener statusListener) {
        this.clientListener = clientListener;
        this.peerListener = peerListener;
        this.roomListener = roomListener;
        if (writer != null) {
            writer.shutdown();
        }
        if (socket != null) {
            close(socket);
            socket = null;
        }
        final ExecutorService out = Executors.newSingleThreadExecutor();
        writer = out;
        out.execute(new Runnable() {
            @Override
            public void run() {
                connect(out, entity, statusListener);
            }
        });
    }

    private void connect(ExecutorService out, IrcInitEntity entity, IrcInitStatusListener statusListener) {
        Socket s;
        try {
            Request request = new Request.Builder().url(AppConfig.NEXT_HOST + "/irc/server").build();
            JsonObject address;
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                address = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            }
            s = new Socket(address.get("host").getAsString(), address.get("port").getAsInt());
            statusListener.processResult("initSdk", 0);
        } catch (Exception e) {
            Loger.d(TAG, "connect failed: " + e);
            statusListener.processResult("initSdk", 1);
            return;
        }
        synchronized (this) {
            if (writer != out) {
                close(s);
                return;
            }
            socket = s;
        }
        statusListener.processResult("initInfo", 0);
        JsonObject login = op("login");
        login.addProperty("nick", entity.getNickname());
        login.addProperty("psid", entity.getPsimId());
        login.addProperty("appId", entity.getAppId());
        write(s, login);
        statusListener.processResult("login", 0);
        final Socket reading = s;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(reading);
            }
        }, "IrcChatManager");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject event = JsonParser.parseString(line).getAsJsonObject();
                onEvent(event.get("ev").getAsString(), event.getAsJsonObject("data"));
            }
        } catch (IOException e) {
            Loger.d(TAG, "read: " + e);
        }
        boolean lost;
        synchronized (this) {
            lost = socket == s;
            if (lost) {
                socket = null;
                close(s);
            }
        }
        if (lost && clientListener != null) {
            IRCDefs.NetStatusResp resp = new IRCDefs.NetStatusResp();
            resp.netStatus = 5;
            clientListener.onNetStatusChanged(resp);
        }
    }

    private void onEvent(String ev, JsonObject data) {
        ChatClientListener client = clientListener;
        PeerChatListener peer = peerListener;
        RoomChatListener room = roomListener;
        if (client == null || peer == null || room == null) {
            return;
        }
        switch (ev) {
            case "onLoginResponse":
                client.onLoginResponse(gson.fromJson(data, IRCDefs.LoginResp.class));
                break;
            case "onLogoutNotice":
                client.onLogoutNotice(gson.fromJson(data, IRCDefs.LogoutNotice.class));
                break;
            case "onKickoutNotice":
                client.onKickoutNotice(gson.fromJson(data, IRCDefs.KickoutNotice.class));
                break;
            case "onNetStatusChanged":
                client.onNetStatusChanged(gson.fromJson(data, IRCDefs.NetStatusResp.class));
                break;
            case "onSendPeerMessageResponse":
                peer.onSendPeerMessageResponse(gson.fromJson(data, IRCDefs.SendPeerMessageResp.class));
                break;
            case "onRecvPeerMessage":
                peer.onRecvPeerMessage(gson.fromJson(data, IRCDefs.PeerChatMessage.class));
                break;
            case "onRecvBinaryPeerMessage":
                peer.onRecvBinaryPeerMessage(gson.fromJson(data, IRCDefs.PeerChatMessage.class));
                break;
            case "onSendBinaryPeerMessageResponse":
                peer.onSendBinaryPeerMessageResponse(gson.fromJson(data, IRCDefs.SendPeerMessageResp.class));
                break;
            case "onJoinRoomResponse":
                room.onJoinRoomResponse(gson.fromJson(data, IRCDefs.JoinRoomResp.class));
                break;
            case "onJoinRoomNotice":
                room.onJoinRoomNotice(gson.fromJson(data, IRCDefs.JoinRoomNotice.class));
                break;
            case "onLeaveRoomNotice":
                room.onLeaveRoomNotice(gson.fromJson(data, IRCDefs.LeaveRoomNotice.class));
                break;
            case "onRecvRoomUserList":
                room.onRecvRoomUserList(gson.fromJson(data, IRCDefs.RoomUserList.class));
                break;
            case "onRecvRoomUserCountUpdateNotice":
                room.onRecvRoomUserCountUpdateNotice(gson.fromJson(data, IRCDefs.RoomUserCountUpdateNotice.class));
                break;
            case "onSendRoomMessageResp":
                room.onSendRoomMessageResp(gson.fromJson(data, IRCDefs.SendRoomMessageResp.class));
                break;
            case "onSendRoomBinaryMessageResp":
                room.onSendRoomBinaryMessageResp(gson.fromJson(data, IRCDefs.SendRoomBinaryMessageResp.class));
                break;
            case "onRecvRoomMessage":
                room.onRecvRoomMessage(gson.fromJson(data, IRCDefs.RoomChatMessage.class));
                break;
            case "onRecvRoomBinaryMessage":
                room.onRecvRoomBinaryMessage(gson.fromJson(data, IRCDefs.RoomChatBinaryMessage.class));
                break;
            case "onRecvRoomDataUpdateNotice":
                room.onRecvRoomDataUpdateNotice(gson.fromJson(data, IRCDefs.RoomData.class));
                break;
            case "onGetRoomDataResponse":
                room.onGetRoomDataResponse(gson.fromJson(data, IRCDefs.GetRoomDataResp.class));
                break;
            case "onGetRoomHistoryBinaryMessagesResponse":
                room.onGetRoomHistoryBinaryMessagesResponse(gson.fromJson(data, IRCDefs.RoomHistoryBinaryMessages.class));
                break;
            default:
                Loger.d(TAG, "unknown event " + ev);
                break;
        }
    }

    /** @return 0 已发出，-1 未连接 */
    public int joinRoom(List<String> roomIds) {
        JsonObject op = op("join");
        op.add("rooms", gson.toJsonTree(roomIds));
        return send(op) ? 0 : -1;
    }

    public boolean sendMessage(List<String> roomIds, String content, long[] preMsgIds) {
        JsonObject op = op("roomMsg");
        op.add("rooms", gson.toJsonTree(roomIds));
        op.addProperty("content", content);
        op.addProperty("priority", 99);
        return send(withPreMsgId(op, preMsgIds));
    }

    public boolean sendPeerMessage(String[] userIds, String content, @IrcPriority int priority, long[] preMsgIds) {
        JsonObject op = op("peerMsg");
        op.add("to", gson.toJsonTree(userIds));
        op.addProperty("content", content);
        op.addProperty("priority", priority);
        return send(withPreMsgId(op, preMsgIds));
    }

    public boolean sendPeerBinaryMessage(String[] userIds, long binMsgId, byte[] content, long[] preMsgIds) {
        JsonObject op = op("peerBin");
        op.add("to", gson.toJsonTree(userIds));
        op.addProperty("binMsgId", binMsgId);
        op.add("content", gson.toJsonTree(content));
        return send(withPreMsgId(op, preMsgIds));
    }

    public boolean sendRoomBinaryMessage(List<String> roomIds, String key, long keyMsgId, byte[] content, long[] preMsgIds) {
        JsonObject op = op("roomBin");
        op.add("rooms", gson.toJsonTree(roomIds));
        op.addProperty("key", key);
        op.addProperty("keyMsgId", keyMsgId);
        op.add("content", gson.toJsonTree(content));
        return send(withPreMsgId(op, preMsgIds));
    }

    public void requestHistoryBinaryMessage(String roomId, long timestamp, boolean reverse) {
        requestHistoryBinaryMessage(roomId, timestamp, reverse, 0);
    }

    public void requestHistoryBinaryMessage(String roomId, long timestamp, boolean reverse, int size) {
        JsonObject op = op("history");
        op.addProperty("roomId", roomId);
        op.addProperty("timestamp", timestamp);
        op.addProperty("reverse", reverse);
        op.addProperty("size", size);
        send(op);
    }

    /** @return 0 已发出，-1 未连接 */
    public int requestAllRoomData(String roomId) {
        return requestRoomData(roomId, null);
    }

    /** @param keys null 为全部 */
    public int requestRoomData(String roomId, List<String> keys) {
        JsonObject op = op("getRoomData");
        op.addProperty("roomId", roomId);
        if (keys != null) {
            op.add("keys", gson.toJsonTree(keys));
        }
        op.addProperty("requestId", preMsgId.incrementAndGet());
        return send(op) ? 0 : -1;
    }

    /** 登出并断开；不再回调 */
    public void destroy(Context context, IrcInitStatusListener statusListener) {
        Socket s;
        ExecutorService out;
        synchronized (this) {
            s = socket;
            out = writer;
            socket = null;
            writer = null;
            clientListener = null;
            peerListener = null;
            roomListener = null;
        }
        if (out != null) {
            final Socket closing = s;
            out.execute(new Runnable() {
                @Override
                public void run() {
                    if (closing != null) {
                        write(closing, op("logout"));
                        close(closing);
                    }
                }
            });
            out.shutdown();
        }
        if (statusListener != null) {
            statusListener.processResult("destroy", 0);
        }
    }

    private JsonObject withPreMsgId(JsonObject op, long[] preMsgIds) {
        long id = preMsgId.incrementAndGet();
        if (preMsgIds != null && preMsgIds.length > 0) {
            preMsgIds[0] = id;
        }
        op.addProperty("preMsgId", id);
        return op;
    }

    private static JsonObject op(String name) {
        JsonObject op = new JsonObject();
        op.addProperty("op", name);
        return op;
    }

    /** 在写线程上发出；未连接时 false */
    private synchronized boolean send(final JsonObject op) {
        final Socket s = socket;
        if (s == null || writer == null) {
            return false;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(s, op);
            }
        });
        return true;
    }

    private static void write(Socket s, JsonObject op) {
        try {
            OutputStream out = s.getOutputStream();
            out.write((op.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            Loger.d(TAG, "write: " + e);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
