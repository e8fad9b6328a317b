package com.community.app;

import stubs.server.ApiServer;

/** The one API stand-in server of a test run; the app's API hosts are sent to it. */
public class TestServer {
    public static ApiServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = new ApiServer().start(0);
            System.setProperty(ApiServer.PROPERTY, server.url());
        }
    }
}
