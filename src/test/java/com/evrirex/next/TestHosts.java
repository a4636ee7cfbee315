package com.evrirex.next;

import com.evrirex.stub.server.ChatServer;
import com.evrirex.stub.server.StubBackend;

/**
 * Starts the stand-in servers of stubs/ once per JVM and points the app's hosts (the next.host setting) at them,
 * before the app loads AppConfig.
 */
public final class TestHosts {
    private static StubBackend backend;

    private TestHosts() {
    }

    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        try {
            backend = StubBackend.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("next.host", backend.baseUrl());
    }

    public static StubBackend backend() {
        start();
        return backend;
    }

    /** the chat (IRC) stand-in, started with the backend */
    public static ChatServer chat() {
        return backend().chat();
    }
}
