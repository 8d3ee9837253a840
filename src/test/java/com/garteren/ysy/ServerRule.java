/*
 * One instance serves as both a class rule and a test rule. The class pass starts and stops the
 * server. Each test is wrapped so that pending replies drain before the next test runs.
 */
package com.garteren.ysy;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The server stand-in on a free port for one test class, with ysy.server pointing the app at it.
 * Also a rule on each test: after the test, the replies still on their way reach the app before
 * it goes away, so that none lands in the next test's app.
 */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    public Statement apply(Statement base, Description description) {
        Statement test = description.isTest() ? settled(base) : base;
        // For a test, before and after run only when no server exists yet, that is, when the
        // instance is used as a test rule alone; the server then lives for that one test.
        return description.isTest() && server != null ? test : super.apply(test, description);
    }

    private Statement settled(Statement base) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                base.evaluate();
                long quiet = System.currentTimeMillis();
                long end = quiet + 10_000;
                // Stops after 200 ms with no request being answered, or after 10 s in all; an
                // answer still in progress at, say, 150 ms restarts the quiet period.
                while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
                    ShadowLooper.idleMainLooper();
                    if (server.answering() > 0) quiet = System.currentTimeMillis();
                    Thread.sleep(20);
                }
                ShadowLooper.idleMainLooper();
            }
        };
    }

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
