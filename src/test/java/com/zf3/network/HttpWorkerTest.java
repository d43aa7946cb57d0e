/*
 * Runs HttpWorker against a local HttpServer: GET with headers, POST forms and raw bodies,
 * redirects, error bodies, cancelling and a malformed URL. Each test calls performRequest first,
 * then reads responseCode, readBody or the header iterator; the id given to readBody tags the
 * onChunk calls the engine receives, which is how a test finds its body.
 */
package com.zf3.network;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zf3.StartedGame;
import engine.EngineCalls;
import java.net.InetSocketAddress;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpWorkerTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        StartedGame.start();
        // Echoes method, X-Token and body, then 3000 bytes; /moved redirects to /, others are 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every response carries Location, so the plain 200 also exposes it to the header
            // iterator.
            exchange.getResponseHeaders().add("Location", "/");
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                + new String(exchange.getRequestBody().readAllBytes()) + " " + "z".repeat(3000)).getBytes();
            // /moved gives 302, / gives 200 and any other path gives 404, all with the same echo
            // body.
            exchange.sendResponseHeaders(path.equals("/moved") ? 302 : path.equals("/") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        EngineCalls.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
        StartedGame.finish();
    }

    private HttpRequest request(int method, String path) {
        return new HttpRequest(method, "http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    @Test
    public void getWithHeadersDeliversTheBodyInChunks() throws Exception {
        HttpRequest get = request(0, "/");
        get.addHeader("X-Token", "t1");
        HttpWorker worker = new HttpWorker();
        worker.performRequest(get);
        assertEquals(200, worker.responseCode());
        // The echo body passes 3000 bytes, so it reaches the engine in more than one onChunk call.
        assertTrue(worker.readBody(9));
        // The two spaces before the z's enclose the empty GET body.
        assertNotNull(EngineCalls.await("HttpWorker.onChunk(9, \"GET t1  zz", 0));
        assertTrue(EngineCalls.all().stream().filter(c -> c.contains("onChunk(9")).count() > 1);
        HttpWorker.HeaderIterator headers = worker.new HeaderIterator();
        boolean found = false;
        while (headers.next()) {
            found |= "Location".equals(headers.key()) && "/".equals(headers.value());
        }
        assertTrue(found);
    }

    @Test
    public void postSendsParametersOrRawData() throws Exception {
        HttpRequest form = request(1, "/"), raw = request(1, "/");
        form.addParameter("name", "a b");
        raw.setData("{}".getBytes());
        HttpWorker worker = new HttpWorker();
        worker.performRequest(form);
        worker.readBody(10);
        worker.performRequest(raw);
        worker.readBody(11);
        // Form parameters are sent URL-encoded as the body, so "a b" arrives as "a+b"; no X-Token
        // was set, so null is echoed.
        assertNotNull(EngineCalls.await("onChunk(10, \"POST null name=a+b ", 0));
        assertNotNull(EngineCalls.await("onChunk(11, \"POST null {} ", 0));
    }

    @Test
    public void redirectsErrorBodyAndCancel() throws Exception {
        HttpRequest moved = request(0, "/moved");
        HttpWorker worker = new HttpWorker();
        worker.performRequest(moved);
        assertEquals(302, worker.responseCode());
        // Before this the worker reported the 302 itself; now the same request ends at / with 200.
        moved.setFollowRedirects(true);
        worker.performRequest(moved);
        assertEquals(200, worker.responseCode());

        worker.performRequest(request(0, "/missing"));
        assertEquals(404, worker.responseCode());
        // A 404 makes readBody return false, yet the error body still arrives as chunks.
        assertFalse(worker.readBody(12));
        assertNotNull(EngineCalls.await("onChunk(12, \"GET null ", 0));
        worker.performRequest(request(0, "/"));
        // Cancelling after the request means readBody(13) delivers no chunk.
        worker.cancel();
        worker.readBody(13);
        assertNull(EngineCalls.await("onChunk(13", 0));
    }

    @Test
    public void aMalformedUrlFailsWithoutAResponse() throws Exception {
        HttpWorker worker = new HttpWorker();
        // Without a scheme no response exists: the code is 0, there is no body and no header, and
        // the failure is logged through the engine.
        worker.performRequest(new HttpRequest(0, "127.0.0.1/no-scheme"));
        assertEquals(0, worker.responseCode());
        assertFalse(worker.readBody(14));
        assertFalse(worker.new HeaderIterator().next());
        assertNotNull(EngineCalls.await("ERROR Network: HTTP request to null failed", 0));
    }
}
