package com.evrirex.next;

/**
 * Points the app's hosts (the next.host setting) at the stand-in servers of stubs/, started once per JVM, before the
 * app loads AppConfig.
 */
public final class TestHosts {
    private TestHosts() {
    }

    public static synchronized void start() {
        if (System.getProperty("next.host") == null) {
            System.setProperty("next.host", "http://127.0.0.1:9");
        }
    }
}
