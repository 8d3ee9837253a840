package com.garteren.ysy;

import org.junit.rules.ExternalResource;

import server.StubServer;

/**
 * The server stand-in on a free port for one test class, with ysy.server pointing the app at it.
 */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = new StubServer(0);
        server.start();
        System.setProperty("ysy.server", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("ysy.server");
        server.stop();
    }
}
