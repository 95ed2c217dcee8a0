package com.calteto.akberdarbar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Runs the stand-in server on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; port() reports the one chosen.
        server = new StubServer(0);
        // Set before any test builds a client, since getRetrofit reads it on each call.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the main looper run the server's replies until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; each round runs the replies Retrofit has posted to
        // the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop also ends after 500 rounds, so the condition is checked again to tell a reply
        // from a timeout.
        if (!condition.getAsBoolean()) throw new AssertionError("no reply from the stand-in server");
    }
}
