/*
 * Base for the activity tests: each test gets a fresh MockWebServer, which is wired in before the
 * test and shut down after it. The helpers build replies in the JSON shape that Content and
 * Contents read, take request URLs in arrival order, read a TextView's text, and pump the main
 * looper until a condition holds.
 */
package com.prilano.ui.reuse.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;

/** Points the app's fixed service URLs at a local server through the JVM's proxy setting. */
public abstract class ServiceTest {

    /**
     * Ends in "/", so paths added with a leading "/" give a double slash in the URLs the tests
     * compare.
     */
    static final String SERVICE = "http://ebook-service.example/silovelibrarydotnet/";
    final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws IOException {
        // Cleared first, so later code in the same JVM stops routing plain HTTP to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    static MockResponse page(String... books) {
        return json("{\"result\":true,\"output\":[" + String.join(",", books) + "]}");
    }

    static String book(String nid, int status, String subCategory) {
        // Keys and types match Content's fields. For example, book("5", 1, "-") gives title "Title
        // 5", author "Author 5", qty "3" and status 1.
        return "{\"nid\":\"" + nid + "\",\"node_title\":\"Title " + nid + "\",\"author\":\"Author " + nid
                + "\",\"publisher_name\":\"Publisher\",\"print_year\":\"2019\",\"category_name\":\"Novel\",\"sub_category_name\":\""
                + subCategory + "\",\"qty\":\"3\",\"description\":\"About\",\"coverurl\":\"\",\"status\":" + status + "}";
    }

    /** The URL of the next request that reached the server, as the app wrote it. */
    String nextUrl() throws InterruptedException {
        return server.takeRequest().getRequestLine().split(" ")[1];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until done holds. */
    static void await(BooleanSupplier done) {
        // Fails after 10 s of wall time. Each pass advances the main looper's clock by 10 ms and
        // runs whatever falls due.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
